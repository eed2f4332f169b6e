/*
 * Binding for a layout that holds a Lottie animation, a reload image and a Compose description
 * view, with no data variables: each bind pass only clears the pending flag. viewIds maps layout
 * view ids to binding indices so the views can be located when the binding is built.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.tradfri.lighting.R;

public final class AnimationLayoutBinding extends LottieComposeBinding {

    /**
     * Keys are view resource ids and values are binding indices 1 to 6, including the two
     * guidelines, which get no field here.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.guideline_start, 1);
        viewIds.put(R.id.guideline_end, 2);
        viewIds.put(R.id.animationLayout, 3);
        viewIds.put(R.id.lottieAnimationView, 4);
        viewIds.put(R.id.reloadAnimation, 5);
        viewIds.put(R.id.descriptionComposeView, 6);
    }

    public long dirtyFlags;

    public AnimationLayoutBinding(DataBindingComponent component, @NonNull View root,
                                  @NonNull ComposeView descriptionComposeView,
                                  @NonNull LottieAnimationView lottieAnimationView,
                                  @NonNull ImageView reloadAnimation) {
        super(component, root, descriptionComposeView, lottieAnimationView, reloadAnimation);
    }

    @Override
    public final void executeBindings() {
        // There is nothing to push into the views; the pass only marks the binding clean so
        // hasPendingBindings turns false.
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    /**
     * Returns true for any id, so callers never learn that a variable was ignored.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
