package app.cookies;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * An implementation of {@link android.widget.AdapterView.OnItemClickListener} that passes the
 * clicked entry to {@link NeedHelpFragment}.
 */
public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * A raw reference for {@link NeedHelpFragment}.
     */
    public final NeedHelpFragment screen;

    /**
     * The entries shown in the list.
     */
    public final ArrayList languages;

    /**
     * Constructs a new {@link LanguageItemClickListener}.
     *
     * @param screen    a non-null reference for {@link NeedHelpFragment}.
     * @param languages the entries shown in the list.
     */
    public LanguageItemClickListener(final NeedHelpFragment screen, final ArrayList languages) {
        this.screen = screen;
        this.languages = languages;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
                            final long id) {
        // position indexes languages directly, so this list must be the same one the adapter
        // shows. Every entry must be a String, or the cast throws ClassCastException.
        screen.dialNumber((String) languages.get(position));
        // Runs after dialNumber, so the dialog closes even after the selection has been handled.
        screen.dismissDialog();
    }
}
