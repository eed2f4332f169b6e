package listeners;

import android.widget.RadioGroup;

/**
 * A binding's radio-group callback (the data-binding compiler's generated callback): each change
 * reaches the binding with the id the listener was created with.
 */
public final class IndexedListener implements RadioGroup.OnCheckedChangeListener {

    /** Receives the listener's id with every change. */
    public interface Handler {
        void onCheckedChanged(int sourceId, RadioGroup group, int checkedId);
    }

    public final Handler handler;
    public final int sourceId;

    public IndexedListener(Handler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        handler.onCheckedChanged(sourceId, group, checkedId);
    }
}
