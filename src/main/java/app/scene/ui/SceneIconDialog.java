/*
 * Lets the user pick a scene icon from a five-column grid. onViewCreated reads the Scene from the
 * "SCENE_DETAILS" argument, takes the selected icon id from saved state or else from the scene,
 * and gives the icon set, the selection and this dialog as controller to a SceneIconAdapter.
 * updateDoneButtonState records a new choice and toggles the done button. Done writes the choice
 * into the scene and redraws the image of the target CreateSceneFragment, which must be set as
 * target fragment; close only dismisses.
 */
package app.scene.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SceneIconAdapter;
import app.analytics.Logger2;
import app.filter2.BaseDialogFragment;
import app.layout.LightingUtils;
import app.state2.DeviceIcons;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;

public class SceneIconDialog extends BaseDialogFragment implements View.OnClickListener {

    public Scene scene;
    /**
     * The canonical class name, logged around saving state.
     */
    public final String logTag = SceneIconDialog.class.getCanonicalName();
    public RecyclerView iconRecyclerView;
    /**
     * Tablets get the big scene icons and other devices the list icons; the adapter draws from
     * this map.
     */
    public SparseIntArray iconResources;
    /**
     * The icon currently chosen; saved under "SCENE_ICON_ID" so a recreated dialog keeps the
     * choice.
     */
    public int selectedIconId;
    public Button doneButton;
    public ImageView closeButton;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window is made transparent and untitled before the content is inflated, because a
        // window feature has to be requested before content is added.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
        return inflater.inflate(R.layout.fragment_scene_icon_dialog, container, false);
    }

    /**
     * The width is fixed from a dimension only on tablets; phones keep the window's default
     * layout.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (LightingUtils.isTablet(getContext())) {
                int width = getResources().getDimensionPixelSize(R.dimen.scene_icon_dialog_width);
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.logDebug(logTag);
        outState.putInt("SCENE_ICON_ID", selectedIconId);
        Logger2.logDebug(logTag);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        scene = (Scene) getArguments().getSerializable("SCENE_DETAILS");
        // On recreation the saved choice wins over the scene's stored icon, so a selection not yet
        // confirmed survives a rotation.
        selectedIconId = savedInstanceState != null ? savedInstanceState.getInt("SCENE_ICON_ID") : scene.getSceneIconId();
        iconResources = new SparseIntArray();
        if (LightingUtils.isTablet(getContext())) {
            iconResources = DeviceIcons.sceneNormalBigIcons;
        } else {
            iconResources = DeviceIcons.sceneListIcons;
        }
        doneButton = view.findViewById(R.id.btn_done);
        closeButton = view.findViewById(R.id.iv_close);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Starts disabled, then updateDoneButtonState decides from the restored id; e.g. a
        // restored choice that differs from the scene's icon enables it again.
        doneButton.setEnabled(false);
        iconRecyclerView = view.findViewById(R.id.rv_scene_icon);
        iconRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        SceneIconAdapter adapter = new SceneIconAdapter();
        adapter.context = getContext();
        adapter.sceneIcons = iconResources;
        adapter.selectedScene = selectedIconId;
        adapter.controller = this;
        iconRecyclerView.setAdapter(adapter);
        // Back presses and outside touches do not cancel the dialog, so it closes only through
        // done or close.
        setCancelable(false);
        updateDoneButtonState(selectedIconId);
    }

    // The done button is only enabled when an icon other than the scene's current one is selected.
    public final void updateDoneButtonState(int newSceneIconId) {
        this.selectedIconId = newSceneIconId;
        int sceneIconId = scene.getSceneIconId();
        SceneIconDialog target = this;
        if (newSceneIconId != sceneIconId) {
            target.doneButton.setEnabled(true);
            target.doneButton.setTextColor(target.getContext().getColor(R.color.color_text_CTA));
            return;
        }
        target.doneButton.setEnabled(false);
        target.doneButton.setTextColor(target.getContext().getColor(R.color.color_disabled_primary));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // Saves the choice into this dialog's scene, then redraws the target fragment's
                // image from that fragment's own scene.
                scene.setSceneIconId(selectedIconId);
                CreateSceneFragment createSceneFragment = (CreateSceneFragment) getTargetFragment();
                createSceneFragment.sceneImage.setImageResource(DeviceIcons.getSceneNormalBigIcon(createSceneFragment.scene.getSceneIconId()));
                // falls through to dismiss the dialog
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
