/*
 * A RequestBase subclass that only reports request type 6 and declares a static instance slot.
 */
package network.requests;

public class ControlRequests extends RequestBase {

    public final String tag =  ControlRequests.class.getCanonicalName();

    public static ControlRequests instance;

    @Override
    public int getRequestType() {
        return 6;
    }

}
