package com.selravik.tradfri.lighting;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The app's bindings' base. mapBindings, setRootTag and setContainedBinding are public here, since
 * DataBinderMapperImpl calls them from outside the bindings and the Kotlin bindings call mapBindings
 * before their constructor has run.
 */
public abstract class ViewDataBinding extends androidx.databinding.ViewDataBinding {
    /** The SDK the bindings run on, under the name they read it by. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** The root view (getRoot()), under the name the bindings read it by. */
    public final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        mRoot = root;
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        mRoot = root;
    }

    /** The same, with the arguments in the order the bindings give them. */
    protected ViewDataBinding(int localFieldCount, View root, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
        mRoot = root;
    }

    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    /**
     * safeUnbox of a LiveData value the view models hold as Object: the bindings read those as
     * flags, so a null or absent value is false.
     */
    public static boolean safeUnbox(Object boxed) {
        return boxed != null && (Boolean) boxed;
    }

    @Override
    public void setRootTag(View root) {
        super.setRootTag(root);
    }

    /** Runs this binding's pending bindings now, as a containing binding does for its includes. */
    public void executeBindingsInternal() {
        executeBindingsOn(this);
    }

    @Override
    public void setContainedBinding(androidx.databinding.ViewDataBinding included) {
        super.setContainedBinding(included);
    }
}
