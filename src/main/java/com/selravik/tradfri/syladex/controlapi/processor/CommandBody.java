/*
 * Base type for outgoing command bodies; CommandHeader and EmptyBody extend it.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

public class CommandBody {
}
