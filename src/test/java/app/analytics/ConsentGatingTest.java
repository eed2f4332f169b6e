package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.selravik.tradfri.lighting.shared.model.LogModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util2.LogWriter;

/** Usage events reach the log only while the user's data-logging consent is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentGatingTest {

    @Test
    public void usageEventsAreLoggedOnlyWithConsent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The log writer as the application sets it up at start
        Logger2.logWriter = new LogWriter(context);
        File log = new File(context.getFilesDir(), "analytics.log");
        AnalyticsLogger logger = AnalyticsLogger.getInstance(context);

        AnalyticsLogger.enabled = false;
        LogModel refused = new LogModel(context);
        refused.setEventCode(1254);
        logger.sendLog(refused);

        AnalyticsLogger.enabled = true;
        LogModel given = new LogModel(context);
        given.setEventCode(1255);
        logger.sendLog(given);

        for (int i = 0; i < 50 && !log.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("1255"));
        AnalyticsLogger.enabled = false;
    }
}
