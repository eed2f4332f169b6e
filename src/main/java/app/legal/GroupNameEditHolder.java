/*
 * Manages one group row whose shown name can be swapped for an inline editor. A tap on the edit
 * button hides the name layout, copies the shown name into the edit field, focuses it, opens the
 * keyboard and reports KEYBOARD_SHOW to the shared StartupGroupAdapter, whose animationShown and
 * selectedGroup fields it also sets. It then attaches fresh editor-action, text-watcher and
 * input-filter helpers. isNameValid checks the whole list by looking for visible error views
 * tagged per group.
 */
package app.legal;

import app.ui.BaseViewHolder;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaModel;
import com.selravik.tradfri.lighting.startup.widget.CustomEditText;

import app.analytics.Logger2;

import app.layout.LightingUtils;

import app.moods.MoodTouchListener;

import app.pairing.DispatchingTextWatcher;
import app.pairing.EditorActionListener;
import app.pairing.PercentInputFilter;


import java.util.List;

public final class GroupNameEditHolder extends BaseViewHolder implements View.OnClickListener{
    public final ImageButton editButton;
    public final CustomEditText groupNameEdit;
    public final RelativeLayout groupNameLayout;
    public final TextView groupNameErrorText;
    public final LinearLayout accessoryContainer;
    public final TextView groupNameText;
    public final View itemDivider;
    public final StartupGroupAdapter adapter;
    /**
     * Kept so the next edit tap can find and remove this watcher before adding a new one.
     */
    private DispatchingTextWatcher groupNameWatcher;
    public GroupNameEditHolder(StartupGroupAdapter adapter, View itemView) {
        super(itemView);
        this.adapter=adapter;
        editButton = itemView.findViewById(R.id.editGroupNameButton);
        groupNameText = itemView.findViewById(R.id.startupGroupNameTV);
        accessoryContainer = itemView.findViewById(R.id.accessoryContainerLayout);
        groupNameEdit = itemView.findViewById(R.id.groupNameEditText);
        groupNameLayout = itemView.findViewById(R.id.groupNameLayout);
        groupNameErrorText = itemView.findViewById(R.id.groupNameErrorTV);
        itemDivider = itemView.findViewById(R.id.itemDividerView);
        editButton.setOnClickListener(this);
        groupNameEdit.setSingleLine(true);
        groupNameEdit.setHint(R.string.group_name_);
        // Leaving the editor puts the keyboard away.
        groupNameEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                LightingUtils.hideKeyboard(view);
            }
        });
        groupNameEdit.setOnTouchListener(new MoodTouchListener(this, 3));
    }
    /**
     * Returns false if any group's error view under rootContainer is visible; a group with
     * instance id 12 is looked up by the tag error_12. Groups without an HSGroup and tags with no
     * matching view are skipped, so an empty list yields true.
     */
    public static boolean isNameValid(GroupNameEditHolder holder, View rootContainer) {
        boolean valid = true;
        // Unchecked cast: groupModels must hold ValneRiaModel items, or the loop throws
        // ClassCastException.
        List<ValneRiaModel> currentModels = (List<ValneRiaModel>) holder.adapter.groupModels;
        for (ValneRiaModel model : currentModels) {
            if(model.getHsGroup()!=null) {
                View view = rootContainer.findViewWithTag("error_" +model.getHsGroup().getInstanceId());
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    valid=false;
                }
            }
        }
        return valid;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editGroupNameButton:
                adapter.animationShown=true;
                // The button's tag must hold the HSGroup set during binding; any other non-null
                // object throws ClassCastException.
                adapter.selectedGroup = (HSGroup)v.getTag();
                // The display layout is hidden while the editor is shown.
                groupNameLayout.setVisibility(View.GONE);
                int dividerColor = adapter.context.getResources().getColor(R.color.color_divider, null);
                itemDivider.setBackgroundColor(dividerColor);
                // Editing starts from the text currently shown in the row, not from the model.
                groupNameEdit.setText(groupNameText.getText());
                groupNameEdit.setVisibility(View.VISIBLE);
                groupNameEdit.requestFocus();
                // The cursor goes to the end of the trimmed text, which is never past the full
                // length; for 'Kitchen ' (8 chars) it lands at 7, before the trailing space.
                groupNameEdit.setSelection(groupNameEdit.getText().toString().trim().length());
                LightingUtils.showKeyboard(groupNameEdit);
                adapter.handleAction("KEYBOARD_SHOW");
                // setOnEditorActionListener and setFilters replace earlier ones.
                // addTextChangedListener adds instead, so the previous watcher is removed first.
                groupNameEdit.setOnEditorActionListener(new EditorActionListener(this, 4));
                if (groupNameWatcher != null) {
                    groupNameEdit.removeTextChangedListener(groupNameWatcher);
                }
                groupNameWatcher = new DispatchingTextWatcher(this, 6);
                groupNameEdit.addTextChangedListener(groupNameWatcher);
                groupNameEdit.setFilters(new InputFilter[]{new PercentInputFilter(3)});
                break;
            default:
                // Clicks from any other view are only logged.
                Logger2.logDebug(adapter.logTag);
                break;
        }
    }
}
