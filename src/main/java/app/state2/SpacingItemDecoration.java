/*
 * Gives every RecyclerView item the same fixed spacing on all sides.
 */
package app.state2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public SpacingItemDecoration(final int horizontalSpacing, final int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        final int n = this.horizontalSpacing;
        rect.left = n;
        final int n2 = this.verticalSpacing;
        rect.top = n2;
        rect.right = n;
        rect.bottom = n2;
    }
}
