package app.model;

import java.util.Locale;

import app.util4.AccessoryUtils;

/** Device-type codes of the model numbers the gateway reports. */
public final class ModelUtils {

    /** Whether the model number is one of the device type (its code, such as "31"). */
    public static boolean matches(String modelNumber, String type) {
        return modelNumber != null && type.equals(AccessoryUtils.getModelType(modelNumber.toLowerCase(Locale.ROOT)));
    }
}
