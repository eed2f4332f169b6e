/*
 * Resumable state for the suspending submitCreateRequest call: it keeps the service, request and
 * result across a suspension.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.shared.model.CreateRequest;

public final class CreateRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public TradfriRequestService createService;
	public CreateRequest request;
	public int state;
	public Object result;
	public final TradfriRequestService owner;

	public CreateRequestContinuation(TradfriRequestService client1, kotlin.coroutines.Continuation<Object> continuation) {
		super(continuation);
		this.owner = client1;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		this.state |= 0x80000000;
		// On resume it stores the value, sets the top bit of state, and re-enters
		// submitCreateRequest with a null request and this object, so the earlier arguments must
		// come from the saved fields.
		return this.owner.submitCreateRequest((CreateRequest)null, this);
	}
}
