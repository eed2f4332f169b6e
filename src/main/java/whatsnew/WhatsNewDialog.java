package whatsnew;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * <p>Shows a dialog for whats new feature. </p>
 */
public final class WhatsNewDialog extends Dialog {

    /**
     * Read on every back press, so the fragment's type decides what back does; it is set in the
     * fragment's onCreate, before the dialog is created.
     */
    public final WhatsNewFragment fragment;

    /**
     * Constructor
     */
    public WhatsNewDialog(WhatsNewFragment whatsNewFragment, AppCompatActivity activityHost, int theme) {
        super(activityHost, theme);
        this.fragment = whatsNewFragment;
    }

    @Override
    public final void onBackPressed() {
        WhatsNewFragment whatsNewFragment = this.fragment;
        // this type is not cancelable, so back leaves the whole activity
        if (whatsNewFragment.fragmentType == 10111) {
            whatsNewFragment.getActivity().finish();
        } else {
            dismiss();
        }
    }
}
