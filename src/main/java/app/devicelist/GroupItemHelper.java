/*
 * Keeps a list of group entries with the gateway repository, controller and group list adapter,
 * and offers helpers for a device or group list. Static helpers count broken accessories, find a
 * string case-insensitively and style a DeviceViewHolder as connected or offline. toTypeCode turns
 * the type of the GroupSet at a position into a view type code. canRemoveGroup reads a group's
 * accessories and lights from the repository and decides by the given accessory's type.
 */
package app.devicelist;

import android.content.Context;
import android.view.View;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.GroupSet;
import com.selravik.tradfri.lighting.shared.model.OrderedGroup;

import app.analytics.Logger2;
import app.state2.DeviceIcons;
import app.ui.devicelist.DeviceViewHolder;
import app.callback.MenuCallback;
import app.util4.AccessoryUtils;
import app.layout.LightingUtils;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.ui.groups.GroupListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupItemHelper
{

    /**
     * The constructor assigns the same GatewayRepository to both repository and host.
     */
    public final GatewayRepository repository;
    public List groups;
    public int currentPosition;
    public int lastIndex;
    public String key;
    public boolean dirty;
    public int sortOrder;
    public boolean isDragging;
    public final GatewayRepository host;
    public final GroupListAdapter resolver;
    public final GatewayController controller;

    public GroupItemHelper(List list, GatewayRepository gatewayRepository, GatewayController gatewayController, GroupListAdapter groupListAdapter)
    {
        // Both start at -1, outside any valid list index.
        currentPosition = -1;
        lastIndex = -1;
        groups = list;
        repository = gatewayRepository;
        host = gatewayRepository;
        resolver = groupListAdapter;
        controller = gatewayController;
    }

    /**
     * Returns 0 for a null or empty list; otherwise each element is cast to HSAccessory, so other
     * element types throw ClassCastException.
     */
    public static int countBroken(List list)
    {
        int i = 0;
        if (list != null && list.size() > 0)
        {
            for (HSAccessory accessory : (List<HSAccessory>) list)
            {
                if (accessory.isBroken())
                {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * j advances in step with i, so the result is the first matching index. With no match the
     * result is the list size, not -1: "b" in ["a","B"] gives 1, and "c" gives 2. Callers must
     * therefore compare the result with the size.
     */
    public static int indexOf(String s, ArrayList arraylist)
    {
        int i = 0;
        int k = arraylist.size();
        int j = 0;
        for (; i < k; j++)
        {
            if (((String)arraylist.get(i)).equalsIgnoreCase(s))
            {
                break;
            }
            i++;
        }

        return j;
    }

    public static void bindConnected(MenuCallback callback, HSAccessory accessory)
    {
        // The callback must be a DeviceViewHolder, or this cast throws ClassCastException.
        DeviceViewHolder holder = (DeviceViewHolder) callback;
        holder.setNameColor(R.color.color_text_primary);
        int iconRes = DeviceIcons.getDrawableResId(89003, AccessoryUtils.getAccessoryType(accessory));
        holder.iconView.setImageResource(iconRes);
        holder.setLastSeenVisibility(View.GONE);
    }

    public static void bindOffline(MenuCallback callback, HSAccessory accessory, int hoursOffline)
    {
        DeviceViewHolder holder = (DeviceViewHolder) callback;
        holder.setNameColor(R.color.color_disabled_primary);
        int iconRes = DeviceIcons.getDrawableResId(89001, AccessoryUtils.getAccessoryType(accessory));
        holder.iconView.setImageResource(iconRes);
        holder.setLastSeenVisibility(View.VISIBLE);
        holder.setLastSeenDisabledColor();
        // 8760 hours is 365 days. At or past that, or when getTimeAgo returns null, the row shows
        // the unreachable text instead of last_seen_ago filled with the relative time of
        // getLastSeen.
        if (hoursOffline < 8760)
        {
            long lastSeen = accessory.getLastSeen();
            Context context = holder.context;
            String timeAgo = LightingUtils.getTimeAgo(context, lastSeen);
            if (timeAgo != null)
            {
                holder.lastSeenView.setText(String.format(context.getResources().getString(R.string.last_seen_ago), timeAgo));
                return;
            } else
            {
                holder.setLastSeenText(R.string.unreachable);
                return;
            }
        } else
        {
            holder.setLastSeenText(R.string.unreachable);
            return;
        }
    }

    /**
     * Positions outside 0..size-1 give 15 without reading the list. GroupSet types 0 to 5 map to
     * 11, 14, 12, 13, 16 and 17, and type 18 stays 18. Any other type flushes Logger2 and gives
     * 15, so type 3 gives 13 and type 7 gives 15.
     */
    public final int toTypeCode(int position)
    {
        if (position < groups.size() && position >= 0)
        {
            int type = ((GroupSet)groups.get(position)).getType();
            switch (type)
            {
            case 0:
                return 11;

            case 1:
                return 14;

            case 2:
                return 12;

            case 3:
                return 13;

            case 4:
                return 16;

            case 5:
                return 17;
            }

            if (type != 18)
            {
                Logger2.flush();
                return 15;
            } else
            {
                return 18;
            }
        } else
        {
            return 15;
        }
    }

    /**
     * Type "24" and types that are neither "24" nor a Starkvind model return true only when the
     * group has no lights and its accessory list is empty or passes a type check. "24" needs a
     * "23" in the list; the others need an accessory that is not "23". A light-free group holding
     * only "23" accessories therefore gives true for "24" and false for the others.
     */
    public final boolean canRemoveGroup(HSGroup group, String accessoryId)
    {
        List accessories = repository.getGroupAccessoriesList(group);
        List list = repository.getGroupLights(group);
        if (AccessoryUtils.getAccessoryType(repository.getAccessoryById(accessoryId)).equals("24"))
        {
            boolean flag1 = AccessoryUtils.containsAccessoryType("23", accessories);
            if (list.isEmpty() && (accessories.isEmpty() || flag1))
            {
                return true;
            }
        } else
        {
            if (AccessoryUtils.isStarkvindModel(AccessoryUtils.getAccessoryType(repository.getAccessoryById(accessoryId))))
            {
                OrderedGroup orderedGroup;
                List list1;
                // A missing ordered-group set, ordered group or accessory list all become an empty
                // list, which leads to true.
                if (repository.getOrderedGroups() != null)
                {
                    orderedGroup = repository.getOrderedGroups().getOrderedGroup(group.getInstanceId());
                } else
                {
                    orderedGroup = null;
                }
                if (orderedGroup == null || orderedGroup.getAccessories() == null)
                {
                    list1 = new ArrayList();
                } else
                {
                    list1 = orderedGroup.getAccessories();
                }
                // Starkvind models return false only when the group has no lights but the ordered
                // group lists accessories; a group with lights always gives true.
                if (list.isEmpty() && !list1.isEmpty())
                {
                    return false;
                } else
                {
                    return true;
                }
            }
            // Set when the group holds any accessory whose type is not "23"
            boolean flag = false;
            // A null list leaves the flag false, and the loop stops at the first accessory whose
            // type is not "23".
            if (accessories != null)
            {
                Iterator iterator = accessories.iterator();
                while (iterator.hasNext())
                {
                    if (!AccessoryUtils.getAccessoryType((HSAccessory)iterator.next()).equals("23"))
                    {
                        flag = true;
                        break;
                    }
                }
            }
            if (list.isEmpty() && (accessories.isEmpty() || flag))
            {
                return true;
            }
        }
        return false;
    }
}
