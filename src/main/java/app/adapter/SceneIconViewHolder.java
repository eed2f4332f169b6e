/*
 * A single tappable scene icon that remembers the scene id it was bound to and, when tapped, makes
 * that id the adapter's selection.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

public final class SceneIconViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final SceneIconAdapter parentAdapter;
    public final ImageView imageView;
    public int sceneId;

    public SceneIconViewHolder(SceneIconAdapter parentAdapter, View itemView) {
        super(itemView);
        this.parentAdapter = parentAdapter;
        imageView = itemView.findViewById(R.id.img_scene_view);
        RelativeLayout main = itemView.findViewById(R.id.fl_main);
        imageView.setOnClickListener(this);
        // Stays 0 until the row is bound, which is the adapter's value for no selection.
        sceneId = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scene_view:
                SceneIconAdapter adapter = parentAdapter;
                adapter.selectedScene = sceneId;
                // Rebinds every row so only the tapped icon gets the blue background, then passes
                // the new id to the dialog so it can update its done button.
                adapter.notifyDataSetChanged();
                adapter.controller.updateDoneButtonState(adapter.selectedScene);
                break;
        }
    }
}
