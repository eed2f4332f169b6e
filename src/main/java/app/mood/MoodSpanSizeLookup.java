package app.mood;

import androidx.recyclerview.widget.GridLayoutManager;

public final class MoodSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final MoodListFragment moodFragment;

    public MoodSpanSizeLookup(MoodListFragment fragment) {
        this.moodFragment = fragment;
    }

    /**
     * Returns 3 when the adapter's view type at the position is 5 (the divider row), matching the 3 passed to the
     * GridLayoutManager in MoodListFragment, and 1 otherwise.
     */
    @Override
    public final int getSpanSize(int position) {
        return moodFragment.moodListAdapter.getItemViewType(position) == 5 ?
                3 : 1;
    }
}
