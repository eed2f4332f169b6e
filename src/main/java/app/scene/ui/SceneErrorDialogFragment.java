package app.scene.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

/**
 * Bottom sheet listing devices that failed when a scene was saved. The scene and the error list
 * come from the arguments.
 */
public class SceneErrorDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {
    public Scene scene;
    public ArrayList errorModels;

    /**
     * The window animation is set only when the dialog and its window both exist.
     */
    @Override
    public final void M(Bundle savedInstanceState) {
        M = true;
        if (this.o0 != null && this.o0.getWindow() != null) {
            this.o0.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

    }

    /**
     * Without arguments, the back stack is popped instead. r0 dereferences scene, so the arguments
     * must carry SCENE_BUNDLE.
     */
    @Override
    public final void P(Bundle savedInstanceState) {
        super.P(savedInstanceState);
        this.s0(0, R.style.AppBottomSheetDialogTheme);
        if (this.p != null) {
            this.scene = (Scene)this.p.getSerializable("SCENE_BUNDLE");
            this.errorModels = (ArrayList)this.p.getSerializable("SCENE_ERROR_MODEL_LIST");
        } else if (this.A() != null) {
            ((BaseGatewayActivity)this.A()).popBackStackSafely();
        }

    }

    /**
     * Closes through p0, so the back stack is popped as well.
     */
    @Override
    public final void V() {
        M = true;
        if (this.o0 != null && this.o0.isShowing()) {
            this.p0();
        }

    }

    /**
     * Cancelling takes the same path as the OK button.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.p0();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_textview_layout) {
            this.p0();
        } else {
            id = view.getId();
            Logger2.logDebug("ff.x");
        }
    }

    /**
     * Calls v0, then pops the back stack when A() is non-null.
     */
    @Override
    public final void p0() {
        this.v0();
        if (this.A() != null) {
            ((BaseGatewayActivity)this.A()).popBackStackSafely();
        }

    }

    @Override
    public final Dialog r0(Bundle savedInstanceState) {

        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = (com.google.android.material.bottomsheet.BottomSheetDialog) super.r0(savedInstanceState);
        View contentView = View.inflate(this.D(), R.layout.fragment_scene_error_list, null);

        RecyclerView errorRecyclerView = (RecyclerView)contentView.findViewById(R.id.rv_failure_device_list);

        TextView okBtn = (TextView)contentView.findViewById(R.id.ok_textview_layout);

        ImageButton sceneImage = contentView.findViewById(R.id.iv_scene_image);

        TextView saveTitle = contentView.findViewById(R.id.tv_scene_saved_errors_message_title);

        saveTitle.setText(String.format(G().getString(R.string.scene_saved_with_some_errors_message), scene.getName()));
        // The content description is the scene name followed by "_errorMessage".
        saveTitle.setContentDescription(scene.getName() + "_errorMessage");

        MultiTypeAdapter adapter = new MultiTypeAdapter(this.D(), new AccessoryListManager(28, AppComponents.getInstance(this.D().getApplicationContext()), errorModels));
        errorRecyclerView.setAdapter(adapter);

        okBtn.setOnClickListener(this);
        sceneImage.setElevation(G().getDimension(R.dimen.padding_3));
        sceneImage.setImageResource(DeviceIcons.getSceneNormalBigIcon(scene.getSceneIconId()));


        bottomSheetDialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.w((View)contentView.getParent());

        behavior.A(3);
        return bottomSheetDialog;
    }
}
