package app.scene.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.LightingController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.coap.CoapManager;
import standin.GatewayStandIn;

/**
 * The home host as the app opens it once the gateway's data is in: WelcomeActivity against the gateway stand-in, whose
 * events open the scene and timer screens.
 */
public abstract class HomeScreens {
    protected AppComponents store;
    protected ActivityController<WelcomeActivity> controller;
    protected WelcomeActivity home;
    /** Scenes made by a test, for close to remove. */
    protected final List<String> made = new ArrayList<>();

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        store = AppComponents.getInstance(app);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        await(() -> store.getSceneForGroup("131073", "196608") != null && store.getAccessoryById("65536") != null);
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        home = controller.get();
    }

    /** The stand-in is shared by the run: the scenes made here leave it again. */
    @After
    public void close() throws Exception {
        for (String id : made) {
            LightingController.getInstance(RuntimeEnvironment.getApplication()).applyScene("131073", id);
            await(() -> GatewayStandIn.get().at("15005/131073/" + id) == null);
        }
        controller.pause().stop().destroy();
        CoapManager.reset();
    }

    protected Fragment open(String event, Bundle data) throws Exception {
        home.handleEvent(data, event);
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    /** The screen the host shows. */
    protected Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(com.selravik.tradfri.lighting.R.id.base_fragment);
    }

    /** The view whose content description the screen gives it (the scene rows name their icons and menus). */
    public static View described(View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text view showing the text. */
    public static View showing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
