package app.ui;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import app.adapter.MoodViewHolder;
import app.data3.GatewayController;
import app.scene.ui.MigrationMoodListFragment;

import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Scene;

/**
 * Holds the parts of one of five things, chosen by the constructor: the views of a label row
 * (root, header, label); the views of the country screen (root, dividers, the country's label);
 * three values (first, second, third), such as a country list's dialog, market info and chosen
 * country, or a resolved service's address, port and attributes; the moods picked for migration
 * (target the screen, source the gateway's data, items the picked "sceneId_groupId" keys); or the
 * scenes a screen waits on to be deleted (sceneKeys, with target the receiver of the deletions).
 */
public final class IncludedLayouts {

    /** At most this many moods are migrated to scenes. */
    public static final int MAX_MIGRATED_MOODS = 10;

    public int kind;
    public Object root;
    public Object headerView;
    public Object labelView;
    public Object countryDivider;
    public Object countryLabel;
    public Object languageDivider;
    public Object first;
    public Object second;
    public Object third;
    public Object target;
    public Object source;
    public Object items;
    public Object sceneKeys;

    public IncludedLayouts(int kind, View root, View headerView, View labelView) {
        this.kind = kind;
        this.root = root;
        this.headerView = headerView;
        this.labelView = labelView;
    }

    public IncludedLayouts(View root, View countryDivider, View countryLabel, View languageDivider) {
        this.root = root;
        this.countryDivider = countryDivider;
        this.countryLabel = countryLabel;
        this.languageDivider = languageDivider;
    }

    public IncludedLayouts(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** The mood selection; the screen sets target, source and items. */
    public IncludedLayouts(int kind, char unused) {
        this.kind = kind;
    }

    public IncludedLayouts(GatewayController gateway, ArrayList sceneKeys) {
        this.source = gateway;
        this.sceneKeys = sceneKeys;
    }

    // Moods picked for migration.

    private static String moodKey(Scene scene, HSGroup group) {
        return scene.getInstanceIdInt() + "_" + group.getInstanceId();
    }

    /**
     * Picks the mood; past the limit the row is unchecked again and the screen says how many may
     * be picked.
     */
    public void activateScene(Scene scene, HSGroup group, MoodViewHolder row) {
        ArrayList picked = (ArrayList) items;
        MigrationMoodListFragment screen = (MigrationMoodListFragment) target;
        String key = moodKey(scene, group);
        if (picked.size() >= MAX_MIGRATED_MOODS && !picked.contains(key)) {
            row.checkBox.setChecked(false);
            screen.selectedCountText.setVisibility(View.VISIBLE);
            return;
        }
        if (!picked.contains(key)) {
            picked.add(key);
        }
    }

    public void deactivateScene(Scene scene, HSGroup group) {
        ((ArrayList) items).remove(moodKey(scene, group));
        ((MigrationMoodListFragment) target).selectedCountText.setVisibility(View.GONE);
    }

    // Scenes waited on.

    public void update() {
        refresh();
    }

    /** Once none of the scenes is left, their deletions are no longer listened to. */
    public void refresh() {
        if (((ArrayList) sceneKeys).isEmpty() && target != null) {
            app.receiver.AppEventReceiver receiver = (app.receiver.AppEventReceiver) target;
            ((LocalBroadcastManager) receiver.owner).unregisterReceiver(receiver);
            target = null;
        }
    }
}
