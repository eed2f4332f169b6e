package app.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.scene.SceneController;
import app.ui.Refreshable;

/**
 * The scene's device list (AccessoryAdapter) as its speaker card knows it: the context it shows
 * from, the categories it lists and the scene whose speakers it changes.
 */
public abstract class SpeakerGroupAdapter extends Refreshable {
    public Context context;
    public ArrayList items;
    public SceneController selection;
}
