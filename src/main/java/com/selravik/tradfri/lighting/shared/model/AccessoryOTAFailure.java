package com.selravik.tradfri.lighting.shared.model;

/**
 * A device whose firmware update failed, as a log model (ProdLogModel) lists it.
 */
public class AccessoryOTAFailure {
}
