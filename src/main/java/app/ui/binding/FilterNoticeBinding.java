/*
 * Shows a fixed HTML string in titleText and makes subtitleText clickable, sending each click to
 * the FilterInstructionViewModel as a null value on its clickEvent. The views depend only on the
 * full-rebind bit 2. setVariable with id 41 stores the view model and sets bit 1, which
 * executeBindings ignores, because onClick reads mViewModel only at click time.
 */
package app.ui.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.selravik.tradfri.lighting.R;

import app.filter.viewmodel.FilterInstructionViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

public final class FilterNoticeBinding extends DualTextBindingBase implements ClickHandler
{
    /**
     * Four layout-only views (two guidelines, the main layout and an image) found by id at slots 3
     * to 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final ItemClickListener mCallback8;
    public FilterInstructionViewModel mViewModel;
    
    static {
        sViewsWithIds.put(R.id.guideline_start, 3);
        sViewsWithIds.put(R.id.guideline_end, 4);
        sViewsWithIds.put(R.id.cl_main, 5);
        sViewsWithIds.put(R.id.iv_generic, 6);
    }
    
    public FilterNoticeBinding(final View view) {
        // Seven slots: 0 is the root ConstraintLayout, 1 and 2 are the two texts, and 3 to 6 are
        // the id-mapped views.
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds));
    }

    private FilterNoticeBinding(final View view, final Object[] os) {
        super(null, view, (TextView) os[1], (TextView) os[2]);
        final ConstraintLayout mainLayout = (ConstraintLayout) os[5];
        final Guideline guidelineEnd = (Guideline) os[4];
        final Guideline guidelineStart = (Guideline) os[3];
        final AppCompatImageView genericImage = (AppCompatImageView) os[6];
        ((ConstraintLayout) os[0]).setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.setRootTag(view);
        // Created before invalidateAll() so that the full-rebind pass can attach it to titleSecondary.
        this.mCallback8 = new ItemClickListener(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public final void onClick(final int sourceId) {
        final FilterInstructionViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            // setValue(null) still notifies observers, so the null works as a plain click signal.
            // With no view model, the click is dropped.
            viewModel.clickEvent.setValue(null);
        }
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only bit 2 matters, so this runs once after invalidateAll() and runs again only if
        // invalidateAll() is called anew.
        if ((dirtyFlags & 2L) != 0L) {
            final TextView view = this.titleText;
            // Flags 0 parse the string resource in legacy HTML mode, and the text is read from the
            // view's own resources.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(view, Html.fromHtml(view.getResources().getString(R.string.your_pr_has_three_filters_), 0));
            this.subtitleText.setOnClickListener(this.mCallback8);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        if (41 == variableId) {
            this.mViewModel = (FilterInstructionViewModel) variable;
            synchronized (this) {
                // Bit 1 alone leaves executeBindings with nothing to do, yet hasPendingBindings()
                // reports true until the next pass clears it.
                this.mDirtyFlags |= 1L;
            }
            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        }
        return false;
    }
}
