/*
 * Passes a tile's views unchanged to MediaCardBinding: two text buttons, a LinearLayout, a Lottie
 * animation view, an image, an ExoPlayer PlayerView, a CardView, and header and detail texts. It
 * keeps one dirty bit, which hasPendingBindings() reports until the next bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selravik.tradfri.lighting.R;

/**
 * Binding with no variables and no observed fields. invalidateAll() sets bit 0 and executeBindings() only clears it, so the
 * binding never writes to any of the tile's views.
 */
public final class VideoTileBinding extends MediaCardBinding {

    /**
     * Maps nine layout ids to slots 1 to 9.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_container, 1);
        sViewsWithIds.put(R.id.tile_animation_view, 2);
        sViewsWithIds.put(R.id.tile_image, 3);
        sViewsWithIds.put(R.id.tileVideoView, 4);
        sViewsWithIds.put(R.id.tile_video, 5);
        sViewsWithIds.put(R.id.tvHeader, 6);
        sViewsWithIds.put(R.id.tvDetails, 7);
        sViewsWithIds.put(R.id.btLater, 8);
        sViewsWithIds.put(R.id.btSeeNow, 9);
    }
    /**
     * Stays 0 until invalidateAll() runs, because the constructor does not call it, so a new tile
     * reports no pending bind.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns 0x1 outright, since a single flag leaves nothing to merge.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Returns true for any id and stores nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
            return true;
    }

    /**
     * Four parameters are TextView, so btLater, btSeeNow, tvDetails and tvHeader must keep the
     * superclass's order; swapping two still compiles but binds the wrong view.
     */
    public VideoTileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView btLater, TextView btSeeNow,
            LinearLayout imgContainer, LottieAnimationView tileAnimationView, ImageView tileImage, PlayerView tileVideo,
            CardView tileVideoView, TextView tvDetails, TextView tvHeader) {
        super(bindingComponent, root, btLater, btSeeNow, imgContainer, tileAnimationView, tileImage, tileVideo,
                tileVideoView, tvDetails, tvHeader);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
