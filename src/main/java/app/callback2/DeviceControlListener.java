/*
 * Declares callbacks only, with no behavior of their own: two boolean setters, four argument-free
 * actions, and five calls that each pass a view holder of a different type, four of them together
 * with an int.
 */
package app.callback2;

import app.passcode.ui.ActiveIntegrationViewHolder;
import app.passcode.ui.EnableSupportViewHolder;
import app.passcode.ui.IntegrationHeaderViewHolder;
import app.passcode.ui.LinkToAlexaViewHolder;
import app.passcode.ui.IntegrationSigningViewHolder;

public interface DeviceControlListener {
    void setSelectionEnabled(boolean b);
    void clearSelection();

    void bindItem(EnableSupportViewHolder enableSupportViewHolder, int i);

    void refresh();
    void showItem(LinkToAlexaViewHolder linkToAlexaViewHolder, int i);
    void showOptions(IntegrationSigningViewHolder signingViewHolder, int i);
    void selectAll();

    void onGroupChanged(IntegrationHeaderViewHolder integrationHeaderViewHolder);
    void setLoading(boolean b);

    void updateItem(ActiveIntegrationViewHolder activeIntegrationViewHolder, int i);
    void dismiss();
}
