package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonHelpersTest {

    @Test
    public void twoButtonDialogShowsItsTextsAndHandsEachButtonToItsOwnListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        AlertDialog dialog = CommonHelpers.showTimerNotSetDialog("Update available", "Update the gateway", activity,
                "Later", "Update", v -> clicks.add("later"), v -> clicks.add("update"));

        assertTrue(dialog.isShowing());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("update"), clicks);
    }

    @Test
    public void setTextIfChangedLeavesAnEqualTextAlone() {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setText("Kitchen");
        CharSequence before = view.getText();
        CommonHelpers.setTextIfChanged(view, "Kitchen");
        assertTrue(before == view.getText());
        CommonHelpers.setTextIfChanged(view, "Hall");
        assertEquals("Hall", view.getText().toString());
    }
}
