/*
 * Empty base type that ResponseHeader extends.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

public class ResponseBody {
}
