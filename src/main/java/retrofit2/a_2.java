/*
 * Packages a call outcome for a Callback as a Runnable. The stored kind selects the path: run
 * casts the stored result to a Response and passes the call, callback and response to static
 * method b, or casts it to a Throwable and passes it to a. A result that does not match its kind
 * fails the cast with a ClassCastException.
 */
package retrofit2;

public final class a_2 implements Runnable {

    // 0 delivers a response, any other value delivers a failure
    public final int i;

    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 k;

    public final Callback l;

    /**
     * Holds either the Response or the Throwable, matching i.
     */
    public final Object m;

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall, Callback callback, Object result, int kind) {
        this.i = kind;
        this.k = callbackCall;
        this.l = callback;
        this.m = result;
    }

    @Override
    public final void run() {
        switch (this.i) {
            case 0:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1 call = this.k;
                Callback callback = this.l;
                Response response = (Response) this.m;
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(call, callback, response);
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1 failedCall = this.k;
                Callback failedCallback = this.l;
                Throwable throwable = (Throwable) this.m;
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(failedCall, failedCallback, throwable);
                return;
        }
    }
}
