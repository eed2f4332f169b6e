/*
 * Adds spacing around RecyclerView items as if they sat in two columns, choosing the column from
 * whether the layout position is even or odd. Horizontal offsets come from spanCount, and
 * verticalSpacing goes above every item after the first two.
 */
package app.state2;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item spacing for a two-column grid.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int spanCount;

  public final int verticalSpacing;

  public final boolean includeEdge;

  public GridSpacingDecoration(int spanCount, int verticalSpacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.verticalSpacing = verticalSpacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    ViewHolder holder = parent.getChildViewHolder(view);
    int position = holder != null ? holder.getLayoutPosition() : -1;
    int column = position % 2;
    // With spanCount 16, leftItemOffset is 8 for column 0 and 0 for column 1, and rightItemOffset
    // is the reverse; includeEdge decides which of the two goes on the left.
    int leftItemOffset = spanCount - (column + 1) * spanCount / 2;
    int rightItemOffset = column * spanCount / 2;

    if (includeEdge) {
      outRect.left = leftItemOffset;
      outRect.right = rightItemOffset;
    } else {
      outRect.left = rightItemOffset;
      outRect.right = leftItemOffset;
    }

    if (position >= 2) {
      outRect.top = verticalSpacing;
    }
  }
}
