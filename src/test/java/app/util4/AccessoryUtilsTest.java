package app.util4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selravik.tradfri.lighting.ipso.Device;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import org.junit.Test;

import java.util.Arrays;

public class AccessoryUtilsTest {

    private static HSAccessory accessory(String model, int ipsoType) {
        HSAccessory accessory = new HSAccessory();
        Device device = new Device();
        device.setModelNumber(model);
        accessory.setDevice(device);
        accessory.setType(ipsoType);
        return accessory;
    }

    @Test
    public void typeCodeComesFromTheModelNumberThenTheIpsoType() {
        assertEquals("0", AccessoryUtils.getAccessoryType(accessory("TRADFRI bulb E27 CWS 806lm", 2)));
        assertEquals("1", AccessoryUtils.getAccessoryType(accessory("TRADFRI bulb E27 WS opal 980lm", 2)));
        assertEquals("2", AccessoryUtils.getAccessoryType(accessory("TRADFRI bulb E14 W op/ch 400lm", 2)));
        assertEquals("9", AccessoryUtils.getAccessoryType(accessory("TRADFRI bulb GU10 WS 400lm", 2)));
        assertEquals("35", AccessoryUtils.getAccessoryType(accessory("TRADFRI control outlet", 3)));
        assertEquals("23", AccessoryUtils.getAccessoryType(accessory("TRADFRI open/close remote", 0)));
        assertEquals("24", AccessoryUtils.getAccessoryType(accessory("FYRTUR block-out roller blind", 7)));
        assertEquals("14", AccessoryUtils.getAccessoryType(accessory("Another maker's lamp", 2)));
        assertEquals("16", AccessoryUtils.getAccessoryType(accessory("Another maker's switch", 0)));
        assertEquals("", AccessoryUtils.getAccessoryType(null));
    }

    @Test
    public void colourKindsAndListsFollowTheTypeCode() {
        assertTrue(AccessoryUtils.isHubAccessory(accessory("TRADFRI bulb E27 CWS 806lm", 2)));
        assertTrue(AccessoryUtils.isCctAccessory(accessory("TRADFRI panel WS 60x60", 2)));
        assertFalse(AccessoryUtils.isInputDevice(accessory("TRADFRI driver 30W", 2)));
        assertTrue(AccessoryUtils.isInputDevice(accessory("TRADFRI wireless dimmer", 0)));
        assertTrue(AccessoryUtils.allMatch(Arrays.asList(accessory("TRADFRI outlet", 3)), true));
        assertFalse(AccessoryUtils.allMatch(Arrays.asList(accessory("TRADFRI outlet", 3), accessory("TRADFRI control outlet", 3)), true));
        assertFalse(AccessoryUtils.allAccessoriesMatch(new String[]{"34", "38"}, Arrays.asList()));
    }
}
