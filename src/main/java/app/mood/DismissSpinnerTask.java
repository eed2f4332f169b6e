package app.mood;

/**
 * Mode 0 always dismisses the spinner. Any other mode dismisses it only when getActivity() is non-null and
 * K() is true.
 */
public final class DismissSpinnerTask implements Runnable {
    public final CreateMoodFragment fragment;
    public final int mode;

    public DismissSpinnerTask(CreateMoodFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = mode;
        CreateMoodFragment createMoodFragment = fragment;
        switch (i) {
            case 0:
                createMoodFragment.dismissSpinner();
                return;
            default:
                if (createMoodFragment.getActivity() != null) {
                    if (createMoodFragment.isAdded()) {
                        createMoodFragment.dismissSpinner();
                    }
                }
        }
    }
}
