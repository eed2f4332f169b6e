package com.selravik.tradfri.lighting;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The app's bindings' base, with the members DataBinderMapperImpl calls them by: o maps a layout's
 * views (mapBindings), v tags the root with its binding (setRootTag), m marks every binding dirty
 * (invalidateAll), and s, written on an included binding, is the binding that contains it
 * (setContainedBinding, linked when the included binding first asks for a rebind). mapBindings is
 * public here, since the Kotlin bindings call it before their constructor has run.
 */
public abstract class ViewDataBinding extends androidx.databinding.ViewDataBinding {
    /** The SDK the bindings run on, under the name they read it by. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public ViewDataBinding s;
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

    public static Object[] o(View root, int numBindings, Object includes, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, (IncludedLayouts) includes, viewsWithIds);
    }

    public void v(View root) {
        setRootTag(root);
    }

    public void m() {
        invalidateAll();
    }

    /** Runs this binding's pending bindings now, as a containing binding does for its includes. */
    public void executeBindingsInternal() {
        executeBindingsOn(this);
    }

    @Override
    protected void requestRebind() {
        if (s != null) {
            s.setContainedBinding(this);
            s = null;
        }
        super.requestRebind();
    }
}
