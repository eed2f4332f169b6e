package app.palette;

/**
 * The preset colours offered for a light: hex colour, colour temperature in mireds (0 for a
 * colour), and hue and saturation on the gateway's 0 to 65279 scale. The first three presets are
 * whites (cool, neutral, warm); the alternate set holds five whites for white-spectrum lights.
 */
public final class ColorPalette {
    public static final String[] names = {"ffcea6", "ffa758", "ff9227", "ff0000", "ff8000", "ffff00", "80ff00", "00ff00", "00ff80", "00ffff", "0080ff", "0000ff", "8000ff", "ff00ff", "ff0080", "ff8080", "ffff80", "80ff80", "80d4ff", "d580ff"};
    public static final int[] temps = {250, 370, 454, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] hues = {4890, 5147, 5390, 0, 5461, 10880, 16298, 21760, 27221, 32640, 38058, 43519, 48981, 54399, 59818, 0, 10880, 21760, 36323, 50801};
    public static final int[] sats = {22784, 42751, 55295, 65279, 65279, 65279, 65279, 65279, 65279, 65279, 65279, 65279, 65279, 65279, 65279, 32512, 32512, 32512, 32512, 32512};

    public static final String[] alternateNames = {"ffcea6", "ffbb81", "ffa758", "ff9f46", "ff9227"};
    public static final int[] alternateTemps = {250, 303, 370, 400, 454};
    public static final int[] alternateHues = {4890, 5008, 5147, 5234, 5390};
    public static final int[] alternateSats = {22784, 32256, 42751, 47359, 55295};

    /** The whites of a white-spectrum light, labelled by their colour, before and after gateway 1.17. */
    public static final String[] oldNames = {"ffcea6", "ffa758", "ff9227"};
    public static final int[] oldValues = {250, 370, 454};
    public static final String[] newNames = oldNames;
    public static final int[] newValues = oldValues;
    /** The cool and warm ends of the white presets. */
    public static final int[] temperatures = {250, 454};
}
