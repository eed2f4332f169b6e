package app.adapter;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.ui.AssignSceneFragment;
import app.scene.ui.HomeScreens;
import app.scene2.ShortcutButtonListFragment;

/** D6 from the home screen: the shortcut-button list (list 4 of MultiTypeAdapter2, under its header row). */
@RunWith(RobolectricTestRunner.class)
public class ShortcutButtonListTest extends HomeScreens {

    // D6: the scene list's manage link shows the gateway's shortcut button; its single press opens the assign screen
    @Test
    public void theListShowsTheButtonAndItsPressOpensTheAssignScreen() throws Exception {
        await(() -> store.getAccessoryById("65543") != null);
        String name = store.getAccessoryById("65543").getName();
        ShortcutButtonListFragment screen = (ShortcutButtonListFragment) open("MANAGE_SHORTCUT_SECTION", null);
        await(() -> described(screen.getView(), name + "_SP_add") != null);
        described(screen.getView(), name + "_SP_add").performClick();
        await(() -> shown() instanceof AssignSceneFragment);
    }
}
