/*
 * Handles the keyboard action key for several text fields, choosing the behavior by kind and
 * casting target to the matching type. The kinds cover submitting a group name, hiding the
 * keyboard, renaming, resubmitting a search and renaming a group inline in a list. Each kind must
 * be paired with the right target type, since a mismatch fails with ClassCastException. Returning
 * true consumes the action, while false lets the field's default handling run.
 */
package app.pairing;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.layout.LightingUtils;
import app.legal.GroupNameEditHolder;
import app.legal.StartupGroupAdapter;
import app.state2.DeviceNameResolver;
import feature.RenameFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Selects the branch in onEditorAction; any value other than 0 to 3 takes the inline group
     * rename path.
     */
    public final int kind;
    public final Object target;

    public EditorActionListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                // A hardware Enter key or the Done action submits the name; false is returned
                // either way, so default action handling still runs.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    CreateGroupFragment.submitGroupName((CreateGroupFragment) target);
                }
                return false;

            case 1:
                // Done only hides the target view's keyboard and is consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LightingUtils.hideKeyboard((View) target);
                    return true;
                }
                return false;

            case 2:
                RenameFragment fragment = (RenameFragment) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // While the error text shows, Done is consumed and the rename is skipped,
                    // leaving the field open for correction.
                    if (fragment.errorText.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    RenameFragment.applyRename(fragment);
                    return false;
                }
                return false;

            case 3:
                ((SearchView) target).setQuery(((SearchView) target).getQuery(), true);
                return true;

            default:
                GroupNameEditHolder holder = (GroupNameEditHolder) target;
                View groupNameErrorText = holder.groupNameErrorText;
                StartupGroupAdapter adapter = holder.adapter;
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HSGroup hsGroup;
                    String editedName = ((EditText) v).getText().toString().trim();

                    // A rename needs a trimmed, non-empty name that differs from the shown name,
                    // ignoring case. Example: shown "Kitchen" and typed " kitchen " count as
                    // unchanged and only refresh. The name must also not be in titles, and that
                    // check is case sensitive.
                    if (!editedName.equalsIgnoreCase("")
                            && !editedName.equalsIgnoreCase(DeviceNameResolver.getGroupDisplayName(adapter.context, adapter.selectedGroup))) {
                        if (!adapter.titles.contains(editedName)) {
                            adapter.handleAction("KEYBOARD_HIDE");
                            LightingUtils.hideKeyboard(v);
                            v.setVisibility(View.GONE);
                            holder.groupNameLayout.setVisibility(View.VISIBLE);
                            holder.itemDivider.setBackgroundColor(adapter.context.getResources().getColor(R.color.color_divider, null));
                            adapter.buttonEnabled = GroupNameEditHolder.isNameValid(holder, (View) holder.groupNameEdit.getParent().getParent().getParent().getParent());

                            // A clone carries the new name, and the previous name is passed along
                            // with it. A RuntimeException from any of these steps is only logged,
                            // and the list is refreshed in either case.
                            try {
                                hsGroup = adapter.selectedGroup.clone();
                                hsGroup.setName(editedName);
                                String prevName = adapter.selectedGroup.getName();
                                adapter.navigator.renameGroup(hsGroup, prevName);
                                AnalyticsLogger.getInstance(adapter.context).logEvent(1110, adapter.selectedGroup.getInstanceId(), adapter.logTag);
                                Intent intent = new Intent("device_man_rename");
                                intent.putExtra("HS_GROUP", hsGroup);
                                intent.putExtra("DISPLAY_NAME", editedName);
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                            } catch (RuntimeException ex) {
                                Logger2.logInfo(adapter.logTag);
                            }

                            adapter.refresh();
                        } else {
                            groupNameErrorText.setVisibility(View.GONE);
                            adapter.refresh();
                        }
                    } else if (editedName.equalsIgnoreCase("")) {
                        // Empty name: consume the action and keep editing
                        handled = true;
                    } else {
                        groupNameErrorText.setVisibility(View.GONE);
                        adapter.refresh();
                    }
                }
                return handled;
        }
    }
}
