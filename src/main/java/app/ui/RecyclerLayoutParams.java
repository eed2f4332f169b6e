/*
 * Margin layout params carrying per-child recycler state: decoration insets, a dirty flag for
 * them, an invalidate flag and the bound view holder. Each constructor forwards its size or source
 * to the superclass and then starts the extra state fresh.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
	/**
	 * The Rect reference never changes after construction; only its contents can.
	 */
	public final Rect decorInsets;
	public boolean insetsDirty;
	public boolean pendingInvalidate;
	/**
	 * Starts null in every constructor.
	 */
	public androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder;

	public RecyclerLayoutParams(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.decorInsets = new Rect();
		this.insetsDirty = true;
		this.pendingInvalidate = false;
	}

	public RecyclerLayoutParams(final int width, final int height) {
		super(width, height);
		this.decorInsets = new Rect();
		this.insetsDirty = true;
		this.pendingInvalidate = false;
	}

	public RecyclerLayoutParams(final ViewGroup.LayoutParams source) {
		super(source);
		this.decorInsets = new Rect();
		this.insetsDirty = true;
		this.pendingInvalidate = false;
	}

	/**
	 * The cast selects the plain LayoutParams superclass constructor, so only width and height are
	 * copied. Margins, insets, flags and viewHolder start fresh.
	 */
	public RecyclerLayoutParams(final RecyclerLayoutParams recyclerLayoutParams) {
		super((ViewGroup.LayoutParams) recyclerLayoutParams);
		this.decorInsets = new Rect();
		this.insetsDirty = true;
		this.pendingInvalidate = false;
	}

	public RecyclerLayoutParams(final ViewGroup.MarginLayoutParams source) {
		super(source);
		this.decorInsets = new Rect();
		this.insetsDirty = true;
		this.pendingInvalidate = false;
	}
}
