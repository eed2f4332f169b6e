/*
 * Shows a bottom sheet listing the devices that failed when a scene was saved, using the scene and
 * error-model list passed in the arguments. onCreateDialog inflates the layout, puts the scene
 * name into the title, shows the scene's icon and binds the errors through a MultiTypeAdapter
 * backed by an AccessoryListManager. The sheet opens fully expanded. OK, cancel and pause all
 * close it through the overridden dismiss, which also pops the host activity's back stack.
 */
package app.scene.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager;

import app.adapter.MultiTypeAdapter;
import app.state2.DeviceIcons;
import app.analytics.Logger2;
import app.gateway.BaseGatewayActivity;

import java.util.ArrayList;

public class SceneErrorDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {
    public Scene scene;
    /**
     * Error entries from SCENE_ERROR_MODEL_LIST, handed unchanged to the AccessoryListManager that
     * backs the list.
     */
    public ArrayList errorModels;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this point, so the animation style can be set on the
        // window attributes.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before onCreateDialog builds the dialog, for the
        // bottom-sheet theme to apply.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (getArguments() != null) {
            this.scene = (Scene)getArguments().getSerializable("SCENE_BUNDLE");
            this.errorModels = (ArrayList)getArguments().getSerializable("SCENE_ERROR_MODEL_LIST");
        } else if (this.getActivity() != null) {
            ((BaseGatewayActivity)this.getActivity()).popBackStackSafely();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing closes the sheet through dismiss, which also pops the back stack, so the sheet
        // is not restored later.
        if (getDialog() != null && getDialog().isShowing()) {
            this.dismiss();
        }

    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Back press or an outside tap goes through dismiss so the back stack is popped as well.
        this.dismiss();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_textview_layout) {
            this.dismiss();
        } else {
            id = view.getId();
            Logger2.logDebug("ff.x");
        }
    }

    /**
     * Calls v0, then pops the back stack when getActivity() is non-null.
     */
    @Override
    public final void dismiss() {
        // Using dismissAllowingStateLoss lets this run even after the state has been saved without
        // throwing.
        this.dismissAllowingStateLoss();
        if (this.getActivity() != null) {
            ((BaseGatewayActivity)this.getActivity()).popBackStackSafely();
        }

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = (com.google.android.material.bottomsheet.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(this.getContext(), R.layout.fragment_scene_error_list, null);

        RecyclerView errorRecyclerView = (RecyclerView)contentView.findViewById(R.id.rv_failure_device_list);

        TextView okBtn = (TextView)contentView.findViewById(R.id.ok_textview_layout);

        ImageButton sceneImage = contentView.findViewById(R.id.iv_scene_image);

        TextView saveTitle = contentView.findViewById(R.id.tv_scene_saved_errors_message_title);

        // The format string receives the scene name; the content description adds an _errorMessage
        // suffix to the same name.
        saveTitle.setText(String.format(getResources().getString(R.string.scene_saved_with_some_errors_message), scene.getName()));
        saveTitle.setContentDescription(scene.getName() + "_errorMessage");

        MultiTypeAdapter adapter = new MultiTypeAdapter(this.getContext(), new AccessoryListManager(28, AppComponents.getInstance(this.getContext().getApplicationContext()), errorModels));
        errorRecyclerView.setAdapter(adapter);

        okBtn.setOnClickListener(this);
        sceneImage.setElevation(getResources().getDimension(R.dimen.padding_3));
        sceneImage.setImageResource(DeviceIcons.getSceneNormalBigIcon(scene.getSceneIconId()));


        bottomSheetDialog.setContentView(contentView);
        // The sheet's parent view exists only after setContentView, so the behavior must be looked
        // up after that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View)contentView.getParent());

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return bottomSheetDialog;
    }
}
