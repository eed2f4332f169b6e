/*
 * Request controller with type code 3 and no request methods of its own.
 */
package network.requests;

public class RuleRequester extends RequestBase {
	public final String tag = RuleRequester.class.getCanonicalName();

	public static RuleRequester instance;

	@Override
	public int getRequestType() {
		return 3;
	}
}
