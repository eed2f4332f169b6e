/*
 * Lists scene icons from sceneIcons, where each key is a scene id and each value is a drawable
 * resource id, and highlights the icon whose id matches selectedScene. Taps in SceneIconViewHolder
 * change selectedScene. context and sceneIcons must be set before the list is laid out.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.scene.ui.SceneIconDialog;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;

import com.selravik.tradfri.lighting.R;

public final class SceneIconAdapter extends Refreshable {

    public SceneIconDialog controller;
    /**
     * Scene id currently chosen; 0 means none is chosen, so no icon is highlighted.
     */
    public int selectedScene;
    public SparseIntArray sceneIcons;
    public Context context;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.scene_icon_list_item, parent, false);
        return new SceneIconViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SceneIconViewHolder sceneHolder = (SceneIconViewHolder) holder;
        sceneHolder.imageView.setImageResource(sceneIcons.valueAt(position));
        sceneHolder.sceneId = sceneIcons.keyAt(position);

        // With keys 5 and 9 and selectedScene 9, position 1 gets the blue background and position
        // 0 gets grey; every bind sets a background, so a recycled view never keeps an old
        // highlight.
        if (selectedScene != 0 && sceneHolder.sceneId == selectedScene) {
            sceneHolder.imageView.setBackground(context.getDrawable(R.drawable.scene_icon_circle_background_blue));
        } else {
            sceneHolder.imageView.setBackground(context.getDrawable(R.drawable.scene_icon_circle_background_grey));
        }
    }

    @Override
    public int getItemCount() {
        return sceneIcons.size();
    }
}
