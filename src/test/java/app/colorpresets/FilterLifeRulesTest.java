package app.colorpresets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableArrayList;
import app.filter2.FilterGuideNamesKt;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The air purifier's filter-life thresholds: a day for "expires today", two weeks for the red dot; the filter guide
 * pager's steps call no screen that is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterLifeRulesTest {

    private FilterLifeViewModel filterWithMinutesLeft(int minutes) {
        AppComponents store = AppComponents.getInstance(RuntimeEnvironment.getApplication());
        HSAccessory purifier = new Gson().fromJson("{\"9003\":65540,\"15025\":[{\"5905\":0,\"5906\":1,\"5910\":" + minutes + "}]}", HSAccessory.class);
        store.accessoriesById.put("65540", purifier);
        FilterLifeViewModel viewModel = new FilterLifeViewModel(store.getGatewayClient(), store);
        viewModel.mAccessoryId = "65540";
        viewModel.loadFilterState();
        return viewModel;
    }

    @Test
    public void expiryMessageFollowsTheRemainingDays() {
        FilterLifeViewModel overdue = filterWithMinutesLeft(-1441);
        assertEquals(R.string.you_have_not_changed, (int) overdue.getMessageLiveData().getValue());
        assertNull(overdue.getExpiryLiveData().getValue());
        assertEquals(R.string.expires_today, (int) filterWithMinutesLeft(-1440).getExpiryLiveData().getValue());
        assertEquals(R.string.expires_today, (int) filterWithMinutesLeft(1440).getExpiryLiveData().getValue());
        assertEquals(R.string.days_before_check, (int) filterWithMinutesLeft(1441).getMessageLiveData().getValue());
    }

    @Test
    public void redDotFromTwoWeeksLeft() {
        assertEquals(R.drawable.ic_filter_with_red_dot, (int) filterWithMinutesLeft(20160).getIconLiveData().getValue());
        assertEquals(R.drawable.ic_filter, (int) filterWithMinutesLeft(20161).getIconLiveData().getValue());
    }

    // A screen of the filter guide is called on its steps' changes until it is destroyed; the new screen still is
    @Test
    public void theGuidesStepsCallNoDestroyedScreen() {
        ObservableArrayList<String> steps = new ObservableArrayList<>();
        List<Object> calls = new ArrayList<>();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).create();
        FilterGuideNamesKt.observe(steps, screen.get(), calls::add);
        screen.destroy();
        FilterGuideNamesKt.observe(steps, Robolectric.buildActivity(AppCompatActivity.class).create().get(), calls::add);
        steps.add("Locate the four locks");
        assertEquals(3, calls.size());
    }
}
