/*
 * Serializable device summary holding a path, title, subtitle, integer type and count.
 */
package state;

import java.io.Serializable;

public final class DeviceSnapshot implements Serializable {
    public String path;
    public String title;
    public String subtitle;
    public int type;
    public int count;
}
