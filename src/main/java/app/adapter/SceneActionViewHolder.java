/*
 * Shows one action of a scene being edited and handles its delete button. A tap looks up the
 * action's accessory through the presenter's repository and picks a confirmation message. It then
 * builds and shows an alert dialog on the presenter's fragment, whose delete handler receives this
 * action.
 */
package app.adapter;

import app.data3.GatewayRepository;
import devicelist.DeviceListAdapter;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.scene.edit.SceneEditPresenter;
import app.scene.ui.ClickHandler;
import app.scene.ui.CreateSceneFragment;
import app.scene.ui.DialogClickListener;
import app.ui.BaseViewHolder;
import state.ActionInstance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

/**
 * This class represents the {@link RecyclerView.ViewHolder}  of the RecyclerView to show the rows of Scene Action
 */
public final class SceneActionViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final DeviceListAdapter host;
    public final TextView shortActionName;
    public final ImageView deleteButton;
    public final View divider;
    /**
     * Must be set before the delete button is tapped, because onClick reads its instance id and
     * event type.
     */
    public ActionInstance action;


    public SceneActionViewHolder(DeviceListAdapter adapter, View itemView) {
        super(itemView);
        host = adapter;
        shortActionName = itemView.findViewById(R.id.tv_short_action_name);
        divider = itemView.findViewById(R.id.divider_light);
        deleteButton = itemView.findViewById(R.id.btn_delete_scene_action);
        deleteButton.setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_delete_scene_action) {
            // The adapter's selection must be a SceneEditPresenter.
            SceneEditPresenter presenter = (SceneEditPresenter) host.selection;
            GatewayRepository repository = presenter.repository;
            // For example, a count of 2 with event type 2 gives the double press message, and a
            // count of 1 gives the general message whatever the type.
            HSAccessory accessory = repository.getAccessory(action.getInstanceId());
            // The message depends on whether this is the accessory's only action in the scene
            int messageId = repository.countSceneActions(presenter.scene.getInstanceIdInt(), accessory) == 1 ? R.string.sure_want_to_delete_this
                    : action.event.getEventType() == 1 ? R.string.sure_want_delete_single_press
                    : action.event.getEventType() == 2 ? R.string.sure_want_delete_double_press
                    : R.string.sure_want_delete_long_press;
            CreateSceneFragment fragment = presenter.view;
            // The dialog is stored on the fragment's dialog field. Cancel goes to
            // DialogClickListener and delete goes to ClickHandler, which carries the action.
            fragment.dialog = CommonHelpers.createAlertDialog(fragment.getString(R.string.delete_from_Scene), fragment.getString(messageId), fragment.host,
                    fragment.getString(R.string.cancel_), fragment.getString(R.string.delete),
                    new DialogClickListener(fragment, 3), new ClickHandler(0, fragment, action));
            // The dialog is shown through the fragment's current activity.
            LightingUtils.showDialog(fragment.getActivity(), fragment.dialog);
        }
    }

}
