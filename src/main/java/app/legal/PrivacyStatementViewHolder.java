/*
 * Binds one privacy statement row by reading the statement at the same adapter position from the
 * shared state, putting its heading in the secondary text and its description in the primary text.
 */
package app.legal;


import app.ui.binding.DualTextBinding;
import app.itemholder.ItemViewHolder;

public final class PrivacyStatementViewHolder extends ItemViewHolder {

    public final PrivacyPolicyAdapter state;
    public final DualTextBinding binding;

    @Override
    public final void bindItem(int position) {
        binding.secondaryText.setText(state.privacyStatements.get(position).getHeading());
        binding.primaryText.setText(state.privacyStatements.get(position).getDescription());
    }

    public PrivacyStatementViewHolder(PrivacyPolicyAdapter centralPlug, DualTextBinding dualTextBinding) {
        super(dualTextBinding.getRoot());
        state = centralPlug;
        binding = dualTextBinding;
    }
}
