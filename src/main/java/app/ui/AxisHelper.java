/*
 * Maps one set of axis-neutral layout queries onto either the horizontal or the vertical measures
 * of a CustomLayoutManager, so layout code can be written once for both orientations. The axis
 * field, fixed at construction, picks the branch in every method: 0 selects the horizontal
 * measures and any other value the vertical ones, except that the ortho and opposite queries read
 * the other axis. Sizes come from each view's RecyclerLayoutParams margins and decoration insets,
 * or from the manager's dimensions and padding. The bounds-based methods reuse the base class's
 * tempRect.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * An AxisHelper class that, based on given axis value, will conditionally interpret RecyclerView.LayoutManager information and apply it in a helpful way to either horizontal
 * or vertical scrolling.
 */

public final class AxisHelper extends AxisHelperBase {

    /**
     * 0 means horizontal and every other value vertical, because each switch below treats only 0
     * specially.
     */
    public final int axis;

    /**
     * A constructor to create an AxisHelper, supporting both horizontal and vertical scroll.
     *
     * @param layoutManager RecyclerView.LayoutManager object.
     * @param axis Main axis for scrolling, 0 for horizontal, any other value for vertical.
     */
    public AxisHelper(CustomLayoutManager layoutManager, int axis) {
        super(layoutManager);
        this.axis = axis;
    }

    /**
     * End edge plus trailing margin, mirroring getDecoratedStartWithMargin, which subtracts the
     * leading margin; together they span the item's full footprint on the axis.
     */
    @Override
    public final int getDecoratedEndWithMargin(View view) {
        switch (axis) {
            case 0:
                RecyclerLayoutParams paramsh = (RecyclerLayoutParams) view.getLayoutParams();
                return ((CustomLayoutManager) layoutManager).getDecoratedRight(view) + paramsh.rightMargin;
            default:
                RecyclerLayoutParams paramsv =
                        (RecyclerLayoutParams) view.getLayoutParams();
                return ((CustomLayoutManager) layoutManager).getDecoratedBottom(view) + paramsv.bottomMargin;
        }
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        switch (axis) {
            case 0:
                RecyclerLayoutParams paramsh = (RecyclerLayoutParams) view.getLayoutParams();
                // measured size plus the item decoration insets and the margins
                Rect insetsh = paramsh.decorInsets;
                // Example: width 100, insets 4 and 4 and margins 8 and 8 give 124 on a horizontal
                // axis.
                return view.getMeasuredWidth() + insetsh.left + insetsh.right + paramsh.leftMargin + paramsh.rightMargin;
            default:
                RecyclerLayoutParams paramsv = (RecyclerLayoutParams) view.getLayoutParams();
                Rect insetsv = paramsv.decorInsets;
                return view.getMeasuredHeight() + insetsv.top + insetsv.bottom + paramsv.topMargin + paramsv.bottomMargin;
        }
    }

    /**
     * Same sum as getDecoratedMeasurement but taken across the main axis, so axis 0 measures
     * height.
     */
    @Override
    public final int getDecoratedMeasurementInOrtho(View view) {
        switch (axis) {
            case 0:
                RecyclerLayoutParams paramsh = (RecyclerLayoutParams) view.getLayoutParams();
                Rect insetsh = paramsh.decorInsets;
                return view.getMeasuredHeight() + insetsh.top + insetsh.bottom + paramsh.topMargin + paramsh.bottomMargin;
            default:
                RecyclerLayoutParams paramsv = (RecyclerLayoutParams) view.getLayoutParams();
                Rect insetsv = paramsv.decorInsets;
                return view.getMeasuredWidth() + insetsv.left + insetsv.right + paramsv.leftMargin + paramsv.rightMargin;
        }
    }

    @Override
    public final int getDecoratedStartWithMargin(View view) {
        switch (axis) {
            case 0:
                RecyclerLayoutParams paramsh = (RecyclerLayoutParams) view.getLayoutParams();
                return ((CustomLayoutManager) layoutManager).getDecoratedLeft(view) - paramsh.leftMargin;
            default:
                RecyclerLayoutParams paramsv = (RecyclerLayoutParams) view.getLayoutParams();
                return ((CustomLayoutManager) layoutManager).getDecoratedTop(view) - paramsv.topMargin;
        }
    }

    @Override
    public final int getTotalSpace() {
        switch (axis) {
            case 0:
                return ((CustomLayoutManager) layoutManager).width;
            default:
                return ((CustomLayoutManager) layoutManager).height;
        }
    }

    /**
     * Only the start padding is removed: width 1080 with paddingLeft 16 gives 1064, whereas
     * getTotalSpaceWithoutPadding also removes the end padding.
     */
    @Override
    public final int getAvailableSpace() {
        switch (axis) {
            case 0:
                return ((CustomLayoutManager) layoutManager).width - ((CustomLayoutManager) layoutManager).paddingLeft();
            default:
                return ((CustomLayoutManager) layoutManager).height - ((CustomLayoutManager) layoutManager).paddingTop();
        }
    }

    @Override
    public final int getPaddingStart() {
        switch (axis) {
            case 0:
                return ((CustomLayoutManager) layoutManager).paddingLeft();
            default:
                return ((CustomLayoutManager) layoutManager).paddingTop();
        }
    }

    /**
     * Returns the manager's position field for the main axis, while getOppositePosition returns
     * the other one.
     */
    @Override
    public final int getPosition() {
        switch (axis) {
            case 0:
                return ((CustomLayoutManager) layoutManager).horizontalPosition;
            default:
                return ((CustomLayoutManager) layoutManager).verticalPosition;
        }
    }

    @Override
    public final int getOppositePosition() {
        switch (axis) {
            case 0:
                return ((CustomLayoutManager) layoutManager).verticalPosition;
            default:
                return ((CustomLayoutManager) layoutManager).horizontalPosition;
        }
    }

    @Override
    public final int getPaddingEnd() {
        switch (axis) {
            case 0:
                return ((CustomLayoutManager) layoutManager).paddingRight();
            default:
                return ((CustomLayoutManager) layoutManager).paddingBottom();
        }
    }

    @Override
    public final int getTotalSpaceWithoutPadding() {
        switch (axis) {
            case 0:
                // With width 1080 and 16 padding on each side this yields 1048.
                return ((CustomLayoutManager) layoutManager).width - ((CustomLayoutManager) layoutManager).paddingRight() - ((CustomLayoutManager) layoutManager).paddingLeft();
            default:
                return ((CustomLayoutManager) layoutManager).height - ((CustomLayoutManager) layoutManager).paddingBottom() - ((CustomLayoutManager) layoutManager).paddingTop();
        }
    }

    /**
     * Fills the shared tempRect with the view's decorated bounds and reads one edge straight away;
     * every getDecoratedStart or getDecoratedEnd call overwrites the rect, so the edge must be
     * read before the next such call.
     */
    @Override
    public final int getDecoratedEnd(View view) {
        switch (axis) {
            case 0:
                ((CustomLayoutManager) layoutManager).getDecoratedBoundsInto(view, (Rect) tempRect);
                return ((Rect) tempRect).right;
            default:
                ((CustomLayoutManager) layoutManager).getDecoratedBoundsInto(view, (Rect) tempRect);
                return ((Rect) tempRect).bottom;
        }
    }

    @Override
    public final int getDecoratedStart(View view) {
        switch (axis) {
            case 0:
                ((CustomLayoutManager) layoutManager).getDecoratedBoundsInto(view, (Rect) tempRect);
                return ((Rect) tempRect).left;
            default:
                ((CustomLayoutManager) layoutManager).getDecoratedBoundsInto(view, (Rect) tempRect);
                return ((Rect) tempRect).top;
        }
    }

    /**
     * Delegates to the manager's horizontal or vertical child offset, so children move along the
     * main axis only.
     */
    @Override
    public final void offsetChildren(int amount) {
        switch (axis) {
            case 0:
                ((CustomLayoutManager) layoutManager).offsetChildrenHorizontal(amount);
                break;
            default:
                ((CustomLayoutManager) layoutManager).offsetChildrenVertical(amount);
                break;
        }
    }
}
