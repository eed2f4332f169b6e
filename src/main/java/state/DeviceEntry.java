/*
 * Serializable entry that pairs an IPSO device with integer flags and an index.
 */
package state;

import com.selravik.tradfri.lighting.ipso.IPSODevice;

import java.io.Serializable;

public final class DeviceEntry implements Serializable {
    public IPSODevice device;
    public int flags;
    public int index;
}
