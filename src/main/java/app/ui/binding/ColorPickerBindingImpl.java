/*
 * Shows or hides the color picker's three preset icons and its preview image and label, driven by
 * two ObservableBoolean flags on a ColorPickerModel. setVariable stores the model and marks bit 4,
 * and onFieldChange marks bit 1 or 2 when either flag changes. executeBindings takes those bits,
 * re-registers the flags it reads and sets visibility only on the views whose inputs changed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.colorpresets.ColorPickerModel;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.colorpicker.ColorPickerView;

public final class ColorPickerBindingImpl extends ColorPickerBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 1 hideSingle changed, 2 hideRgb changed, 4 new model, 8 full refresh. Starts at 0,
     * since the constructor neither sets bits nor calls invalidateAll.
     */
    public long dirtyFlags;

    public ColorPickerBindingImpl(DataBindingComponent component,
            View view, AppCompatImageView leftIcon, AppCompatImageView centerIcon,
            AppCompatImageView rightIcon, ImageView previewImage,
            ColorPickerView colorPickerView, TextView reminderTime) {
        super(component, view, leftIcon, centerIcon, rightIcon, previewImage, colorPickerView, reminderTime);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ColorPickerModel model = this.viewModel;
        int rgbVisibility = 0;
        int singleVisibility;
        if ((flags & 15L) != 0L) {
            // Mask 13 is bits 8, 4 and 1, which drive the preview image and label.
            long singleFlags = flags & 13L;
            ObservableBoolean rgbState = null;
            if (singleFlags != 0L) {
                ObservableBoolean singleState;
                if (model != null) {
                    singleState = model.hideSingle;
                } else {
                    singleState = null;
                }

                // Slot 0 follows the current model's flag. A missing model or flag counts as not
                // hidden.
                updateRegistration(0, singleState);
                boolean hideSingle;
                if (singleState != null) {
                    hideSingle = singleState.get();
                } else {
                    hideSingle = false;
                }

                if (singleFlags != 0L) {
                    // Bits 16 and 32 go only into the local copy, never into dirtyFlags, and no
                    // later test reads them.
                    flags |= hideSingle ? 32L : 16L;
                }

                if (hideSingle) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so hideSingle true removes the preview
                    // and label.
                    singleVisibility = 8;
                } else {
                    singleVisibility = 0;
                }
            } else {
                singleVisibility = 0;
            }

            // Mask 14 is bits 8, 4 and 2, which drive the three preset icons.
            long rgbFlags = flags & 14L;
            if (rgbFlags != 0L) {
                if (model != null) {
                    rgbState = model.hideRgb;
                }

                updateRegistration(1, rgbState);
                boolean rgbFlag;
                if (rgbState != null) {
                    rgbFlag = rgbState.get();
                } else {
                    rgbFlag = false;
                }

                if (rgbFlags != 0L) {
                    flags |= rgbFlag ? 128L : 64L;
                }

                // The icons stay VISIBLE only when hideRgb is true. A false value or a missing
                // flag gives 8 (GONE); for example, hideRgb false hides all three icons.
                if (!rgbFlag) {
                    rgbVisibility = 8;
                }
            }
        } else {
            singleVisibility = 0;
        }

        if ((flags & 14L) != 0L) {
            this.leftIcon.setVisibility(rgbVisibility);
            this.centerIcon.setVisibility(rgbVisibility);
            this.rightIcon.setVisibility(rgbVisibility);
        }

        if ((flags & 13L) != 0L) {
            this.previewImage.setVisibility(singleVisibility);
            this.labelText.setVisibility(singleVisibility);
        }

    }

    /**
     * Bit 8 is in both masks 13 and 14, so one pass sets all five views.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    /**
     * Slot 0 (hideSingle) marks bit 1 and slot 1 (hideRgb) marks bit 2. Only fieldId 0 counts.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }

            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
        } else if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    static {
        // Maps views that have no bound values to binding indexes 6 and 7.
        sViewsWithIds.put(R.id.rl_selected_color_container, 6);
        sViewsWithIds.put(R.id.rgb_picker_view, 7);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only id 41, the model, is accepted. It sets bit 4, which both masks include.
        if (41 == variableId) {
            this.viewModel = (ColorPickerModel) variable;
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        }

        return false;
    }
}
