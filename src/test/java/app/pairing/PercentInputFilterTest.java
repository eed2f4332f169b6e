package app.pairing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Naming rule of the pairing and room screens: a typed or pasted name loses its "%" signs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PercentInputFilterTest {

    @Test
    public void deviceAndRoomNamesLosePercentSigns() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        name.setFilters(new InputFilter[]{new PercentInputFilter(3)});
        name.setText("Lamp 50%");
        name.append("% kitchen");
        assertEquals("Lamp 50 kitchen", name.getText().toString());
    }
}
