/*
 * One holder serves three footer kinds, fixed by the constructor that built it. owner holds the
 * TimerAdapter for kinds 0 and 1 and the image binding for kind 2, and bindItem casts it back by
 * kind. TimerAdapter creates kind 0 for the new-timer footer and kind 1 for the maximum-timers
 * footer.
 */
package app.timer;

import app.itemholder.ItemViewHolder;
import app.syladex.NavigationClickListener;
import app.ui.binding.AbstractImageBinding;
import app.ui.binding.ListItemBaseBinding;
import app.ui.binding.ModelBinding;

public final class FooterViewHolder extends ItemViewHolder {
    public final int kind;
    public final Object owner;

    public FooterViewHolder(TimerAdapter adapter, ListItemBaseBinding binding) {
        super(binding.getRoot());
        kind = 0;
        owner = adapter;
    }

    public FooterViewHolder(TimerAdapter adapter, ModelBinding binding) {
        super(binding.getRoot());
        kind = 1;
        owner = adapter;
    }

    public FooterViewHolder(AbstractImageBinding binding) {
        super(binding.getRoot());
        kind = 2;
        owner = binding;
    }

    @Override
    public final void bindItem(int position) {
        switch (kind) {
            // Kind 0 shows the fragment's layout view (setHintVisible(false) makes it VISIBLE);
            // kind 1 hides it.
            case 0:
                ((TimerAdapter) owner).footerListener.setHintVisible(false);
                return;
            case 1:
                ((TimerAdapter) owner).footerListener.setHintVisible(true);
                return;
            default:
                AbstractImageBinding binding = (AbstractImageBinding) owner;
                binding.imageView.setOnClickListener(new NavigationClickListener(binding, this));
                binding.executePendingBindings();
                return;
        }
    }
}
