/*
 * Binds a FilterExpiryViewModel to a scrolling card with an action button, a title text and an
 * illustration, and turns clicks on the button and title into filter runtime and lifetime actions.
 * Changes to four view-model observables set bits through onFieldChange, and setVariable sets a
 * bit for a new model. executeBindings then reads and clears the bits, re-reading and
 * re-registering only the observables whose bits are set. Only invalidateAll sets the bit that
 * attaches the click listeners, so the constructor's call to it is required.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.filter.viewmodel.FilterExpiryViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.state2.ToggleState;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.util.List;

public final class FilterSelectionBinding extends ScrollCardBinding implements ClickHandler {

    /**
     * Maps layout view ids to slots of the 12-entry array that mapBindings fills; only slots 4 to
     * 11 are listed, while the constructor reads slots 0 to 3 directly by index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Built with id 2 and attached to titleText, so a title click reaches onClick case 2.
     */
    public final ItemClickListener mCallback35;
    /**
     * Built with id 1 and attached to actionButton, so a button click reaches onClick case 1.
     */
    public final ItemClickListener mCallback34;
    /**
     * Bits: 0x1 okLabel, 0x2 illustrationIcon, 0x4 toggleState, 0x8 changeSelectionLabel, 0x10 new
     * view model, 0x20 full rebind. The starting value is replaced by 0x20 once the constructor
     * calls invalidateAll, and every read or write of the field happens under synchronized (this).
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.IdResources.shadow_view_inspect_filter_selection, 4);
        sViewsWithIds.put(R.IdResources.sv_inspect_filter_selection, 5);
        sViewsWithIds.put(R.IdResources.rl_header_filter_selection, 6);
        sViewsWithIds.put(R.IdResources.fl_inspect_filter_selection, 7);
        sViewsWithIds.put(R.IdResources.iv_inspect_filter_selection_tick, 8);
        sViewsWithIds.put(R.IdResources.tv_slider_snooze_date, 9);
        sViewsWithIds.put(R.IdResources.cv_inspect_filter_selection, 10);
        sViewsWithIds.put(R.IdResources.rl_inspect_filter_selection_footer, 11);
    }

    public FilterSelectionBinding(final View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 12, null, sViewsWithIds));
    }

    private FilterSelectionBinding(final View view, final Object[] array) {
        // Each slot index is tied to one layout view, for example 10 the card, 6 the header, 5 the
        // scroll view and 9 the date text; casting a slot to the wrong view type throws
        // ClassCastException.
        super((DataBindingComponent) null, view, (AppCompatButton) array[2], (CardView) array[10], (AppCompatImageView) array[1], (RelativeLayout) array[6], (View) array[4], (ScrollView) array[5], (AppCompatTextView) array[3], (AppCompatTextView) array[9]);
        final FrameLayout selectionFrame = (FrameLayout) array[7];
        final AppCompatImageView tickIcon = (AppCompatImageView) array[8];
        final RelativeLayout footerLayout = (RelativeLayout) array[11];
        actionButton.setTag((Object) null);
        imageView.setTag((Object) null);
        ((RelativeLayout) array[0]).setTag((Object) null);
        titleText.setTag((Object) null);
        this.setRootTag(view);
        // Both listeners exist before invalidateAll, so they are ready when the rebind it requests
        // attaches them.
        mCallback35 = new ItemClickListener(this, 2);
        mCallback34 = new ItemClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(final int viewId) {
        switch (viewId) {
            case 2:
                // Title click: below 5 months of use the manager flag becomes true and
                // filterRuntimeDays gets setValue(null); from 5 up the flag becomes false and
                // lifetimeDays gets setValue(null). For example, 4 takes the first branch and 5
                // the second.
                final FilterExpiryViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    final AppDataManager appDataManager = viewModel.appDataManager;
                    if (viewModel.filterMonthsUsed < 5) {
                        appDataManager.setValueFlag(true);
                        viewModel.filterRuntimeDays.setValue(null);
                        break;
                    } else {
                        appDataManager.setValueFlag(false);
                        viewModel.lifetimeDays.setValue(null);
                        break;
                    }
                }
                break;
            case 1:
                // Button click: below 5 months it acts on the accessory's first Stv entry; from 5
                // up it passes a title text or a fixed message to the view model.
                final FilterExpiryViewModel viewModel2 = mViewModel;
                if (viewModel2 != null) {
                    if (viewModel2.filterMonthsUsed < 5) {
                        final HSAccessory mAccessory = viewModel2.mAccessory;
                        // stv stays null when there is no accessory or its list is null or empty,
                        // and the click then does nothing.
                        Stv stv = null;
                        if (mAccessory != null) {
                            final List<Stv> stvList = mAccessory.getStvList();
                            if (stvList != null && !stvList.isEmpty()) {
                                stv = stvList.get(0);
                            }
                        }
                        if (stv != null) {
                            // Filter not expired: usage is loaded with 0 and replaceHint gets
                            // setValue(null).
                            if (!stv.isFilterLifetimeExpired()) {
                                viewModel2.loadFilterUsage(0);
                                viewModel2.replaceHint.setValue(null);
                                break;
                            } else {
                                int n;
                                // n is 86400 below 3 months and 43200 from 3 up, so n / 43200 is 2
                                // or 1. For example, filterMonthsUsed 2 with runtime 1000 loads
                                // usage 2 and sends 87400 to setFilterRuntime, while 4 with the
                                // same runtime loads 1 and sends 44200.
                                if (viewModel2.filterMonthsUsed < 3) {
                                    n = 86400;
                                } else {
                                    n = 43200;
                                }
                                final int n2 = stv.getFilterRuntime() + n;
                                if (viewModel2.filterMonthsUsed >= 3) {
                                    n = 43200;
                                } else {
                                    n = 86400;
                                }
                                viewModel2.loadFilterUsage(n / 43200);
                                viewModel2.apiManager.setFilterRuntime(n2, viewModel2.mAccessory);
                                break;
                            }
                        }
                    } else {
                        // A non-empty title from the ToggleState instance goes to expiredState; a
                        // null or empty one sends the fixed message to stepLabel instead.
                        final String executeToTextAccessibility = ToggleState.getInstance().title;
                        if (executeToTextAccessibility != null && executeToTextAccessibility.length() != 0) {
                            viewModel2.expiredState.setValue(executeToTextAccessibility);
                            break;
                        } else {
                            viewModel2.stepLabel.setValue("View Online Link Empty or not valid url");
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change reported while this pass runs
            // sets bits that the next pass sees, rather than bits this pass wipes.
            mDirtyFlags = FilterSelectionBinding.this.mDirtyFlags;
            FilterSelectionBinding.this.mDirtyFlags = 0L;
        }
        final FilterExpiryViewModel viewModel = mViewModel;
        int changeSelectionLabel = 0;
        int okLabel;
        int illustrationIcon;
        String contentDescription;
        String s;
        // 0x3F covers every bit; with none set, no observable is read and every view update below
        // is skipped, because each of their masks lies inside 0x3F.
        if ((mDirtyFlags & 0x3FL) != 0x0L) {
            // Each value is re-read when its own bit, 0x10 or 0x20 is set: 0x31 for okLabel, 0x32
            // for the icon, 0x34 for the toggle, 0x38 for the selection label. For example, after
            // setVariable (0x10) all four are re-read, while after an okLabel change (0x1) only
            // this one is.
            if ((mDirtyFlags & 0x31L) != 0x0L) {
                ObservableInt okLabel2;
                if (viewModel != null) {
                    okLabel2 = viewModel.okLabel;
                } else {
                    okLabel2 = null;
                }
                // Slot 0 is the slot onFieldChange turns into bit 0x1; the other three observables
                // use slots 1 to 3 for bits 0x2, 0x4 and 0x8.
                this.updateRegistration(0, okLabel2);
                if (okLabel2 != null) {
                    okLabel = okLabel2.get();
                } else {
                    okLabel = 0;
                }
            } else {
                okLabel = 0;
            }
            if ((mDirtyFlags & 0x32L) != 0x0L) {
                ObservableInt illustrationIcon2;
                if (viewModel != null) {
                    illustrationIcon2 = viewModel.illustrationIcon;
                } else {
                    illustrationIcon2 = null;
                }
                this.updateRegistration(1, illustrationIcon2);
                if (illustrationIcon2 != null) {
                    illustrationIcon = illustrationIcon2.get();
                } else {
                    illustrationIcon = 0;
                }
            } else {
                illustrationIcon = 0;
            }
            if ((mDirtyFlags & 0x34L) != 0x0L) {
                ObservableBoolean observableBoolean;
                if (viewModel != null) {
                    observableBoolean = viewModel.toggleState;
                } else {
                    observableBoolean = null;
                }
                this.updateRegistration(2, observableBoolean);
                boolean b2;
                if (observableBoolean != null) {
                    b2 = observableBoolean.get();
                } else {
                    b2 = false;
                }
                // The toggle chooses both descriptions: true puts view_online on the button and
                // order_later on the title, while false puts ok and change_selection.
                if (b2) {
                    mDirtyFlags |= 0x280L;
                } else {
                    mDirtyFlags |= 0x140L;
                }
                if (b2) {
                    s = "order_later";
                    contentDescription = "view_online";
                } else {
                    s = "change_selection";
                    contentDescription = "ok";
                }
            } else {
                s = null;
                contentDescription = null;
            }
            if ((mDirtyFlags & 0x38L) != 0x0L) {
                ObservableInt changeSelectionLabel2;
                if (viewModel != null) {
                    changeSelectionLabel2 = viewModel.changeSelectionLabel;
                } else {
                    changeSelectionLabel2 = null;
                }
                this.updateRegistration(3, changeSelectionLabel2);
                if (changeSelectionLabel2 != null) {
                    changeSelectionLabel = changeSelectionLabel2.get();
                }
            }
        } else {
            okLabel = 0;
            illustrationIcon = 0;
            contentDescription = null;
            s = null;
        }
        if (((mDirtyFlags & 0x34L) != 0x0L) && ViewDataBinding.SDK_INT >= 4) {
            actionButton.setContentDescription((CharSequence) contentDescription);
            titleText.setContentDescription((CharSequence) s);
        }
        // Only 0x20 attaches the listeners; onClick reads mViewModel at click time, so a new view
        // model needs no re-attaching.
        if ((mDirtyFlags & 0x20L) != 0x0L) {
            actionButton.setOnClickListener(mCallback34);
            titleText.setOnClickListener(mCallback35);
        }
        if ((mDirtyFlags & 0x31L) != 0x0L) {
            actionButton.setText(okLabel);
        }
        if ((mDirtyFlags & 0x32L) != 0x0L) {
            imageView.setImageResource(illustrationIcon);
        }
        if ((mDirtyFlags & 0x38L) != 0x0L) {
            titleText.setText(changeSelectionLabel);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits instead of adding to them, which loses nothing because 0x20
            // matches every mask in executeBindings.
            mDirtyFlags = 32L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the registration slot from executeBindings; a change reported with n2 other than 0,
        // or for an unknown slot, sets no bit and returns false.
        switch (n) {
            default: {
                return false;
            }
            case 3: {
                final ObservableInt changeSelectionLabel = (ObservableInt) o;
                if (n2 == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 8L;
                        return true;
                    }
                }
                return false;
            }
            case 2: {
                final ObservableBoolean toggleState = (ObservableBoolean) o;
                if (n2 == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                final ObservableInt illustrationIcon = (ObservableInt) o;
                if (n2 == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                        return true;
                    }
                }
                return false;
            }
            case 0: {
                final ObservableInt okLabel = (ObservableInt) o;
                if (n2 == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final boolean setVariable(final int n, final Object mViewModel) {
        // 41 is the binding variable id of the view model
        if (41 == n) {
            // The cast throws ClassCastException for any other type. Null is accepted, after which
            // the next pass binds defaults of 0 and false and clicks do nothing.
            this.mViewModel = (FilterExpiryViewModel) mViewModel;
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        }
        return false;
    }

}
