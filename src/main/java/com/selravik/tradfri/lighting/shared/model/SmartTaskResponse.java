/*
 * Concrete list of SmartTask objects whose element type stays readable at runtime through the
 * subclass.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.SmartTask;

import java.util.ArrayList;

public class SmartTaskResponse extends ArrayList<SmartTask> {}
