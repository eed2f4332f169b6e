/*
 * Binds a message card to a LoginViewModel and turns clicks on its link and button into
 * submitEvents values. The constructor builds two ItemClickListener objects with ids 1 and 2, then
 * calls invalidateAll; executeBindings attaches them to the views and onClick maps each id to a
 * view-model field.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.LoginViewModel;

import com.selravik.tradfri.lighting.R;

public final class ItemMessageBindingImpl extends ItemMessageBinding implements ClickHandler {
    public final ItemClickListener firstCallback;
    public final ItemClickListener secondCallback;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Bit 1 marks a new view model and bit 2 a full rebind.
     */
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind attaches listeners: after construction the flags are 2 and 2 & 2 is
        // nonzero, but after setVariable alone they are 1 and 1 & 2 is 0.
        if ((dirtyFlags2 & 2) != 0) {
            this.button.setOnClickListener(this.secondCallback);
            this.linkText.setOnClickListener(this.firstCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        VIEW_IDS.put(R.id.image, 3);
        VIEW_IDS.put(R.id.message, 4);
        VIEW_IDS.put(R.id.message_2, 5);
    }

    public ItemMessageBindingImpl(View view) {
        // mapBindings fills 6 slots; VIEW_IDS supplies slots 3 to 5, and the constructor reads
        // slot 0 as the root, 1 as the link and 2 as the button.
        this(null, view, ViewDataBinding.mapBindings(null, view, 6, null, VIEW_IDS));
    }

    private ItemMessageBindingImpl(DataBindingComponent bindings, View root, Object[] views) {
        super(bindings, root, (AppCompatImageView) views[3], (TextView) views[4], (TextView) views[5], (AppCompatButton) views[2], (TextView) views[1]);
        this.dirtyFlags = -1;
        ((RelativeLayout) views[0]).setTag(null);
        this.button.setTag(null);
        this.linkText.setTag(null);
        setRootTag(root);
        // Id 1 belongs to the link and id 2 to the button; onClick branches on these numbers.
        this.firstCallback = new ItemClickListener(this, 1);
        this.secondCallback = new ItemClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids other than 41 return false and leave the view model as it was.
        if (41 != variableId) {
            return false;
        }
        this.viewModel = (LoginViewModel) variable;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(41);
        requestRebind();
        return true;
    }

    @Override // app.listener2.ClickHandler
    public final void onClick(int id) {
        if (id == 1) {
            LoginViewModel loginViewModel = this.viewModel;
            if (loginViewModel != null) {
                // With no view model set, a click does nothing.
                loginViewModel.submitEvents.setValue(loginViewModel.password);
            }
        } else if (id == 2) {
            LoginViewModel loginViewModel2 = this.viewModel;
            if (loginViewModel2 != null) {
                loginViewModel2.submitEvents.setValue(loginViewModel2.email);
            }
        }
    }
}
