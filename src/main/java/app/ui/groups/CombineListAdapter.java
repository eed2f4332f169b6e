package app.ui.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.data3.GatewayRepository;
import app.gateway.BaseGatewayActivity;
import app.pairing.CombineFragment;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import app.util4.AccessoryUtils;
import listeners.PauseResumeListener;
import listeners.SelectionValidator;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.List;
import java.util.Locale;

/**
 * The combine screen's rows (CombineFragment's GroupSet types): 1 the combined light's title, 2 the
 * combined light, 3 a light in it, 4 the hint shown while it holds at most one light, 5 the title
 * of the room's other lights of the same type, 6 such a light. Lights are dragged between the two
 * sections (a row above the second title is in the combined light); a light's menu removes it from
 * the gateway. While frozen (during a drag) the screen's updates do not redraw the list.
 */
public final class CombineListAdapter extends Refreshable implements SelectionValidator {
    public final Context context;
    public final LayoutInflater inflater;
    public final CombineFragment screen;
    public final BaseGatewayActivity navigator;
    public final GatewayRepository repository;
    public final Locale locale;
    public List items;
    public boolean frozen;
    public boolean isPopupShown;
    public PopupMenu popupMenu;

    public CombineListAdapter(Context context, List items, CombineFragment screen, BaseGatewayActivity navigator, GatewayRepository repository, Locale locale) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.screen = screen;
        this.navigator = navigator;
        this.repository = repository;
        this.locale = locale;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((GroupSet) items.get(position)).getType();
    }

    /** Only lights move. */
    @Override
    public boolean canSelect(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        int type = getItemViewType(position);
        return type == 3 || type == 6;
    }

    /** Moves a light one row; crossing the second title moves it into or out of the combined light. */
    @Override
    public boolean canSwap(int from, int to) {
        if (to < 2 || from < 0 || from >= items.size() || to >= items.size()) {
            return false;
        }
        GroupSet moved = (GroupSet) items.get(from);
        GroupSet other = (GroupSet) items.get(to);
        if (other.getType() == 2 || other.getType() == 1) {
            return false;
        }
        frozen = true;
        items.remove(from);
        items.add(to, moved);
        notifyItemMoved(from, to);
        updateSections();
        return true;
    }

    /** Gives each light the type of its section and keeps the hint row while the combined light holds at most one light. */
    public void updateSections() {
        int titleIndex = -1;
        int inGroup = 0;
        int hintIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            GroupSet set = (GroupSet) items.get(i);
            if (set.getType() == 5) {
                titleIndex = i;
            } else if (set.getType() == 4) {
                hintIndex = i;
            } else if (set.getType() == 3 || set.getType() == 6) {
                set.setType(titleIndex < 0 ? 3 : 6);
                if (titleIndex < 0) {
                    inGroup++;
                }
            }
        }
        if (inGroup <= 1 && hintIndex < 0 && titleIndex >= 0) {
            GroupSet hint = CombineFragment.createGroupSet(((GroupSet) items.get(1)).getHsGroup(), null, 4);
            items.add(titleIndex, hint);
            notifyItemInserted(titleIndex);
        } else if (inGroup > 1 && hintIndex >= 0) {
            items.remove(hintIndex);
            notifyItemRemoved(hintIndex);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 3 || viewType == 6 ? R.layout.row_device_detail_layout : R.layout.group_header_layout;
        return new RowHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        RowHolder holder = (RowHolder) baseViewHolder;
        GroupSet set = (GroupSet) items.get(position);
        switch (set.getType()) {
            case 1:
                holder.name.setText(R.string.combine);
                break;
            case 2:
                holder.name.setText(set.getHsGroup() == null ? "" : DeviceNameResolver.getDisplayGroupName(context, set.getHsGroup().getName()));
                break;
            case 4:
                holder.name.setText(R.string.add_more_devices_to_make_your_);
                break;
            case 5:
                holder.name.setText(set.getHsGroup() == null ? "" : DeviceNameResolver.getDisplayGroupName(context, set.getHsGroup().getName()));
                break;
            default:
                HSAccessory accessory = set.getHsAccessory();
                holder.name.setText(DeviceNameResolver.getAccessoryDisplayName(context, accessory));
                if (holder.icon != null) {
                    holder.icon.setImageResource(DeviceIcons.getDrawableResId(1, AccessoryUtils.getAccessoryType(accessory)));
                }
                break;
        }
        if (holder.menu != null) {
            boolean light = set.getType() == 3 || set.getType() == 6;
            holder.menu.setVisibility(light ? View.VISIBLE : View.GONE);
            holder.menu.setOnClickListener(light ? v -> showMenu(v, set.getHsAccessory()) : null);
        }
    }

    /** A light's menu: Remove asks to remove it from the gateway (dialog 15001). */
    public void showMenu(View anchor, HSAccessory accessory) {
        popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenu().add(0, R.id.item_remove, 0, R.string.remove);
        popupMenu.setOnMenuItemClickListener(item -> {
            screen.removeAccessoryId = accessory.getInstanceId();
            screen.showDialog(15001);
            return true;
        });
        popupMenu.setOnDismissListener(menu -> isPopupShown = false);
        isPopupShown = true;
        popupMenu.show();
    }

    /** A row; when a dragged light is let go, the list is drawn from the screen's rows again. */
    final class RowHolder extends BaseViewHolder implements PauseResumeListener {
        final TextView name;
        final ImageView icon;
        final View menu;

        RowHolder(View view) {
            super(view);
            TextView deviceName = view.findViewById(R.id.device_name);
            name = deviceName != null ? deviceName : (TextView) view.findViewById(R.id.groupName);
            icon = view.findViewById(R.id.device_icon);
            menu = view.findViewById(R.id.device_menu_icon);
        }

        @Override
        public void onPause() {
            frozen = false;
            refresh();
        }

        @Override
        public void onResume() {
        }
    }
}
