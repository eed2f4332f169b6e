package registry;

/** One kind of device the app can add: its type (a type code or a product family) and whether it controls (input) or is controlled (output). */
public final class DeviceEntry {
    public final String type;
    public final String direction;

    public DeviceEntry(String type, String direction) {
        this.type = type;
        this.direction = direction;
    }
}
