/*
 * An empty class with no fields or methods of its own.
 */
package com.selravik.tradfri.lighting.shared.model;

public class AnalyticsModel {

}
