/*
 * Request controller with type code 5; it adds only a tag and the static instance holder.
 */
package network.requests;

public class SettingsRequester extends RequestBase {

	public final String tag = SettingsRequester.class.getCanonicalName();

	public static SettingsRequester instance;

	@Override
	public int getRequestType() {
		return 5;
	}
}
