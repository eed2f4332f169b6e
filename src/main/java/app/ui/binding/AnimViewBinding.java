/*
 * Binds a DeviceModel to an animated item, showing or hiding the title, the note container and the
 * subtitle by whether the model's resource ids are non-zero. Setters and invalidateAll() only
 * raise bits in mDirtyFlags and call requestRebind(). executeBindings() later takes the bits under
 * the lock, clears them and applies the model to the views. The view fields and viewModel are
 * inherited from AnimatedItemBinding. mDirtyFlags starts at 0, so nothing is pending until a view
 * model is set or invalidateAll() runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import app.model3.DeviceModel;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.tradfri.lighting.R;

public final class AnimViewBinding extends AnimatedItemBinding {

    /**
     * Maps the container, animation, refresh icon and the two note text ids to binding slots 4 to
     * 8.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.IdResources.ll_anim_view_container, 4);
        sViewsWithIds.put(R.IdResources.lav_image_json, 5);
        sViewsWithIds.put(R.IdResources.iv_refresh, 6);
        sViewsWithIds.put(R.IdResources.tv_anim_view_note_title, 7);
        sViewsWithIds.put(R.IdResources.tv_anim_view_note_desc, 8);
    }

    public AnimViewBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView refreshImage,
            LottieAnimationView animationView, TextView firstText, LinearLayout containerLayout,
            TextView secondText) {
        super(bindingComponent, root, refreshImage, animationView, firstText, containerLayout, secondText);
    }
    // whether any binding is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, whether it is 0x1 from setViewModel() or 0x2 from
            // invalidateAll(). The read uses the same lock as the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks every binding as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit. executeBindings() tests 0x3, so either this bit or a new viewModel
            // (0x1) updates the views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(DeviceModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll(), so a requested full refresh is not
            // lost.
            mDirtyFlags |= 0x1L;
        }
        // 21 is the same id that setVariable() routes here.
        notifyPropertyChanged(21);
        requestRebind();
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Other ids return false. A value of another type for id 21 fails the cast with a
        // ClassCastException.
        if (21 == variableId) {
            setViewModel((DeviceModel) variable);
            return true;
        }
        return false;
    }
    // pushes the pending values into the views
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and zeroed under one lock, so a setter that runs during this
            // pass raises its bit again and schedules another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceModel viewModel = this.viewModel;
        // Its fields are read directly, so the views are left as they are while no view model is
        // set.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            if (viewModel.descriptionResId != 0) {
                titleText.setVisibility(View.VISIBLE);
                if (viewModel.noteResId != 0) {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                    // setMargins(0, 0, 0, x) also zeroes the left, top and right margins. For
                    // example, a non-zero descriptionResId with noteResId 0 gives a visible title
                    // with the padding_150 gap below it and a GONE container.
                    layoutParams.setMargins(0, 0, 0, (int) titleText.getContext().getResources().getDimension(R.dimen.padding_12));
                    titleText.setLayoutParams(layoutParams);
                } else {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) titleText.getContext().getResources().getDimension(R.dimen.padding_150));
                    titleText.setLayoutParams(layoutParams);
                }
            } else {
                titleText.setVisibility(View.GONE);
            }
            // The description view is looked up inside container by id. If that id leaves the
            // container's layout, findViewById returns null and setText throws a
            // NullPointerException.
            if (viewModel.noteResId != 0) {
                container.setVisibility(View.VISIBLE);
                ((TextView) container.findViewById(R.IdResources.tv_anim_view_note_desc)).setText(viewModel.noteResId);
            } else {
                container.setVisibility(View.GONE);
            }
            // titleResId feeds subtitleText, not titleText. An id of 0 hides the view but leaves
            // its old text in place.
            if (viewModel.titleResId != 0) {
                subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setText(viewModel.titleResId);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
