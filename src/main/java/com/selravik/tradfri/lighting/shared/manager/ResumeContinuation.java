/*
 * On resume, stores the result, sets the top bit of state, and re-enters the delegate's execute,
 * passing four nulls and this object.
 */
package com.selravik.tradfri.lighting.shared.manager;

import jobs.SuspendFunction;

public final class ResumeContinuation extends mh.c_2 {

    public final SuspendFunction delegate;
    public Object result;
    public int state;

    public ResumeContinuation(SuspendFunction delegate, mh.c_2 completion) {
        super(completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= 0x80000000;
        return this.delegate.execute(null, null, null, null, this);
    }
}
