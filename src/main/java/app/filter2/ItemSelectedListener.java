/*
 * Bridges a list dialog's item click to a StringCallback by looking up the clicked position in an
 * ArrayAdapter.
 */
package app.filter2;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public final class ItemSelectedListener implements DialogInterface.OnClickListener {

    public final ArrayAdapter adapter;
    public final StringCallback callback;

    public ItemSelectedListener(ArrayAdapter adapter, StringCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the clicked position. The adapter must hold Strings, or the cast throws.
        String data = (String) adapter.getItem(which);
        callback.onItemSelected(data);
    }
}
