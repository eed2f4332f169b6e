package app.mood;

import app.ui.v_2;

public final class MoodSpanSizeLookup extends v_2 {

    public final MoodListFragment moodFragment;

    public MoodSpanSizeLookup(MoodListFragment fragment) {
        super(0);
        this.moodFragment = fragment;
    }

    /**
     * Returns 3 when the adapter's e(position) is 5, matching the 3 passed to the
     * GridLayoutManager in MoodListFragment, and 1 otherwise.
     */
    @Override
    public final int l(int position) {
        return moodFragment.moodListAdapter.e(position) == 5 ?
                3 : 1;
    }
}
