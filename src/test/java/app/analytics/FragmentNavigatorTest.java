package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.layout.LightingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentNavigatorTest {

    @Test
    public void versionsCompareNumberByNumberAndGateTheGatewayFeatures() {
        assertTrue(FragmentNavigator.compareVersions("1.10.3", "1.9.28") > 0);
        assertEquals(0, FragmentNavigator.compareVersions("1.17", "1.17.0"));
        assertTrue(FragmentNavigator.compareVersions("1.21.31-rc", "1.21.32") < 0);
        assertTrue(FragmentNavigator.compareVersions(null, "1.0") < 0);

        assertFalse(LightingUtils.isVersionNewer("1.17.3", "1.17"));
        assertTrue(LightingUtils.isVersionNewer("1.9", "1.17"));
        assertFalse(LightingUtils.isVersionNewer("", "1.17"));
    }
}
