package app.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "en-rUS")
public class LightingUtilsTest {

    @Test
    public void sunTimerOffsetsMoveTheTimeRoundTheClockInItsOwnFormat() {
        assertEquals("06:45", LightingUtils.addMinutesToTime(30, "06:15", true));
        assertEquals("00:10", LightingUtils.addMinutesToTime(20, "23:50", true));
        assertEquals("11:45 PM", LightingUtils.addMinutesToTime(-30, "12:15 AM", false));
        assertEquals("7:05 PM", LightingUtils.localizeAmPm(RuntimeEnvironment.getApplication(), "19:05"));
        assertEquals("12:30 AM", LightingUtils.localizeAmPm(RuntimeEnvironment.getApplication(), "00:30"));
    }
}
