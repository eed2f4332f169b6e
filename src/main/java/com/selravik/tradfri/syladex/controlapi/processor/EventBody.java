/*
 * Base for incoming event bodies. Its Jackson annotations skip unknown JSON fields on read and
 * omit null fields on write.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventBody {
}
