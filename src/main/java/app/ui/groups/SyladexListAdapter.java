/*
 * RecyclerView adapter for the speaker management screen. It renders a flat list of
 * ManageSyladexModelList rows whose type picks both the view type and the holder class: group
 * headers, players, sound remotes, an empty state and several static layouts. The list, the
 * GatewayRepository, the AppComponent and the adapter itself are bundled in one
 * PlaybackEventHandler that row holders read back when clicked. Holders share the adapter's popup
 * and menuOpen fields, and the Events inner class forwards posted events to the
 * BaseGatewayActivity.
 */
package app.ui.groups;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.pairing.ManageSyladexFragment;

import app.ui.devicelist.SpeakerActionsViewHolder;
import app.ui.devicelist.UnreachableViewHolder;

import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.layout.LightingUtils;
import app.util4.AccessoryUtils;

import app.callback.DialogCallback;
import app.callback.EmptyStateCallback;
import app.callback.HeaderCallback;
import app.callback.PlayerCallback;

import app.data3.AppComponent;
import app.data3.GatewayRepository;

import app.gateway.BaseGatewayActivity;
import messaging.internal.PlaybackEventHandler;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.model.ManageSyladexModelList;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.syladex.controlapi.groups.Players;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SyladexListAdapter extends Adapter {
   /**
    * Popup of the most recently tapped sound remote row; SoundRemoteViewHolder replaces it on each
    * tap.
    */
   public androidx.appcompat.widget.PopupMenu popupMenu;
   public final ManageSyladexFragment controller;
   /**
    * The activity that receives events posted through Events.post.
    */
   public final BaseGatewayActivity listener;
   public final Context context;
   public final LayoutInflater inflater;
   /**
    * Set by SoundRemoteViewHolder just before a popup is shown; also read and written through
    * isPopupShown and setPopupShown.
    */
   public boolean menuOpen;
   /**
    * Shared state of the screen: target is the row list, listener the GatewayRepository, state the
    * AppComponent and session this adapter.
    */
   public final PlaybackEventHandler state;

   /**
    * The row list is held by reference, so changes the caller makes to it show up once the adapter
    * is notified.
    */
   public SyladexListAdapter(androidx.appcompat.app.AppCompatActivity context, ArrayList target, ManageSyladexFragment fragment, BaseGatewayActivity group, GatewayRepository room, AppComponent reference) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.controller = fragment;
      this.listener = group;
      PlaybackEventHandler instance = new PlaybackEventHandler();
      instance.target = target;
      instance.listener = room;
      instance.state = reference;
      instance.session = this;
      this.state = instance;
   }

   @Override
   public int getItemCount() {
      // The count is the list's size. The scan for a NO_SPEAKERS row ends in the same return
      // whether it finds one or not, so an empty list gives 0.
      Iterator iterator = ((List)this.state.target).iterator();

      ManageSyladexModelList manageSyladexModelList;
      do {
         if (!iterator.hasNext()) {
            return ((List)this.state.target).size();
         }

         manageSyladexModelList = (ManageSyladexModelList)iterator.next();
      } while(manageSyladexModelList.getType() != ManageSyladexModelList.NO_SPEAKERS);

      return ((List)this.state.target).size();
   }

   @Override
   public int getItemViewType(int position) {
      // The row's own type doubles as the view type, so onCreateViewHolder's switch needs a case
      // for each type that can appear in the list.
      ManageSyladexModelList manageSyladexModelList = (ManageSyladexModelList)((List)this.state.target).get(position);
      return manageSyladexModelList.getType();
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      // Binding dispatches on the holder class. The player and remote branches also check the row
      // type and leave the holder untouched when it doesn't match.
      if (holder instanceof SpeakersHeaderViewHolder) {
         HeaderCallback speakersHeaderViewHolder = (HeaderCallback)holder;
         ManageSyladexModelList manageSyladexModelList = (ManageSyladexModelList)((List)this.state.target).get(position);
         // Header rows carry a SyladexGroup. Its name is used both as the text and as the
         // accessibility description.
         String groupName = ((SyladexGroup)manageSyladexModelList.getData()).getGroupName();
         TextView headerText = ((SpeakersHeaderViewHolder)speakersHeaderViewHolder).headerText;
         headerText.setText(groupName);
         // Header text and description are both the bare group name with no suffix, unlike the
         // player and remote rows.
         headerText.setContentDescription(groupName);
      } else {
         PlayerCallback playerCallback;
         if (holder instanceof SpeakerViewHolder) {
            playerCallback = (PlayerCallback)holder;
            if (((ManageSyladexModelList)((List)this.state.target).get(position)).getType() == ManageSyladexModelList.SYLADEX_PLAYER) {
               ManageSyladexModelList item = (ManageSyladexModelList)((List)this.state.target).get(position);
               String name = ((Players)item.getData()).getName();
               SpeakerViewHolder speakerViewHolder = (SpeakerViewHolder)playerCallback;
               TextView headerText = speakerViewHolder.headerText;
               headerText.setText(name);
               headerText.setContentDescription(name);
               // Player descriptions add fixed suffixes to the name, e.g. "Kitchen_speakerIcon"
               // and "Kitchen_pairremote" for a player named Kitchen.
               speakerViewHolder.speakerIcon.setContentDescription(name + "_speakerIcon");
               speakerViewHolder.arrowIcon.setContentDescription(name + "_pairremote");
               // SpeakerViewHolder.onClick reads this tag, so it is set on every bind; otherwise a
               // recycled row would act on an earlier player.
               speakerViewHolder.itemView.setTag(item);
            }
         } else if (holder instanceof SoundRemoteViewHolder) {
            DialogCallback dialogCallback = (DialogCallback)holder;
            if (((ManageSyladexModelList)((List)this.state.target).get(position)).getType() == ManageSyladexModelList.SYLADEX_REMOTE) {
               ManageSyladexModelList item = (ManageSyladexModelList)((List)this.state.target).get(position);
               HSAccessory accessory = (HSAccessory)item.getData();
               String name = accessory.getName();
               String modelNumber = accessory.getDevice().getModelNumber();
               SoundRemoteViewHolder soundRemoteViewHolder = (SoundRemoteViewHolder)dialogCallback;
               TextView headerText = soundRemoteViewHolder.headerText;
               ImageView deviceIcon = soundRemoteViewHolder.deviceIcon;
               Context holderContext = soundRemoteViewHolder.context;
               TextView lastSeenText = soundRemoteViewHolder.lastSeenText;
               // The visible name comes from DeviceNameResolver with the remote's name and model
               // number; the same call is repeated below for the descriptions.
               headerText.setText(DeviceNameResolver.getDisplayName(holderContext, name, modelNumber));
               String accessoryName = accessory.getName();
               String accessoryModelNumber = accessory.getDevice().getModelNumber();
               String syladexPlayerName = item.getSyladexPlayerName();
               String displayName = DeviceNameResolver.getDisplayName(holderContext, accessoryName, accessoryModelNumber);
               // Descriptions join the linked player and the remote name, e.g.
               // "Kitchen_Remote_icon", "Kitchen_Remote" and "Kitchen_Remote_options"; a remote
               // linked to no speaker goes by its name alone.
               String playerPrefix = syladexPlayerName == null ? "" : syladexPlayerName + "_";
               deviceIcon.setContentDescription(playerPrefix + displayName + "_icon");
               headerText.setContentDescription(playerPrefix + displayName);
               soundRemoteViewHolder.optionsIcon.setContentDescription(playerPrefix + displayName + "_options");
               // SoundRemoteViewHolder.onClick reads this tag to find the remote behind a tapped
               // icon.
               soundRemoteViewHolder.itemView.setTag(item);
               // Three looks follow: broken and unseen for at least 50 hours, low battery, or
               // normal. The first two show the extra text line and the normal look hides it.
               int hoursSinceSeen = LightingUtils.hoursSince(accessory.getLastSeen());
               if (accessory.isBroken() && hoursSinceSeen >= 50) {
                  headerText.setTextColor(LightingUtils.getColor(holderContext, R.color.color_disabled_primary));
                  deviceIcon.setImageResource(DeviceIcons.getDrawableResId(89001, AccessoryUtils.getDeviceType(accessory)));
                  lastSeenText.setVisibility(View.VISIBLE);
                  lastSeenText.setTextColor(LightingUtils.getColor(holderContext, R.color.color_disabled_primary));
                  // Under 8760 hours a formatted age is shown when formatLastSeen returns one;
                  // otherwise, or at 8760 hours and beyond, the line reads unreachable. E.g. 60
                  // hours shows the formatted time and 9000 hours shows unreachable.
                  if (hoursSinceSeen < 8760) {
                     String lastSeen = LightingUtils.formatLastSeen(holderContext, accessory.getLastSeen());
                     if (lastSeen != null) {
                        lastSeenText.setText(String.format(holderContext.getResources().getString(R.string.last_seen_ago), lastSeen));
                        // Returning here skips the battery check below.
                        return;
                     }

                     lastSeenText.setText(R.string.unreachable);
                     return;
                  }

                  lastSeenText.setText(R.string.unreachable);
                  return;
               }

               String batteryLevel = accessory.getDevice().getBatteryLevel();
               int battery = 0;

               // A battery level that isn't an integer, or is null, leaves battery at 0 and so
               // takes the low-battery look. E.g. "11" counts as low and "12" as normal.
               try {
                  battery = Integer.parseInt(batteryLevel);
               } catch (NumberFormatException e) {
               }

               if (battery <= 11) {
                  AccessoryUtils.getDeviceType(accessory);
                  headerText.setTextColor(LightingUtils.getColor(holderContext, R.color.color_text_primary));
                  deviceIcon.setImageResource(R.drawable.ic_low_battery_normal);
                  lastSeenText.setVisibility(View.VISIBLE);
                  lastSeenText.setTextColor(LightingUtils.getColor(holderContext, R.color.color_disabled_primary));
                  lastSeenText.setText(holderContext.getString(R.string.low_battery, displayName));
               } else {
                  headerText.setTextColor(LightingUtils.getColor(holderContext, R.color.color_text_primary));
                  // A remote that is not broken, or was seen within 50 hours, and whose battery is
                  // above 11 gets this icon and no extra line.
                  deviceIcon.setImageResource(DeviceIcons.getDrawableResId(89003, AccessoryUtils.getDeviceType(accessory)));
                  lastSeenText.setVisibility(View.GONE);
               }
            }
         } else if (holder instanceof SpeakerActionsViewHolder) {
            EmptyStateCallback item = (EmptyStateCallback)holder;
            GatewayRepository room = (GatewayRepository)this.state.listener;
            if (((ManageSyladexModelList)((List)this.state.target).get(position)).getType() == ManageSyladexModelList.NO_SPEAKERS) {
               // The divider is hidden only when getRecentGroups returns an empty list; a null
               // list keeps it visible.
               if (room.getRecentGroups() != null && room.getRecentGroups().size() == 0) {
                  ((SpeakerActionsViewHolder)item).divider.setVisibility(View.GONE);
               } else {
                  ((SpeakerActionsViewHolder)item).divider.setVisibility(View.VISIBLE);
               }
            }
         }

      }
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object holder = null;
      Context context = this.context;
      LayoutInflater inflater = this.inflater;
      View view;
      // Each row type maps to one layout and holder; several static layouts share
      // UnreachableViewHolder.
      switch(viewType) {
      case ManageSyladexModelList.SYLADEX_GROUP:
         view = inflater.inflate(R.layout.manage_syladex_group_layout, parent, false);
         holder = new SpeakersHeaderViewHolder(view);
         break;
      case ManageSyladexModelList.SYLADEX_PLAYER:
         view = inflater.inflate(R.layout.manage_syladex_player_layout, parent, false);
         holder = new SpeakerViewHolder(view, this);
         break;
      case ManageSyladexModelList.SYLADEX_REMOTE:
         view = inflater.inflate(R.layout.manage_syladex_sound_remote_layout, parent, false);
         holder = new SoundRemoteViewHolder(context, view, this);
         break;
      case ManageSyladexModelList.INACTIVE_REMOTE_HEADER:
         view = inflater.inflate(R.layout.manage_inactive_syladex_header_layout, parent, false);
         holder = new IdleViewHolder(view, this);
         break;
      case ManageSyladexModelList.NO_SPEAKERS:
         view = inflater.inflate(R.layout.empty_syladex_layout, parent, false);
         holder = new SpeakerActionsViewHolder(context, view, this);
         break;
      case ManageSyladexModelList.DIVIDER:
         view = inflater.inflate(R.layout.divider_syladex, parent, false);
         holder = new UnreachableViewHolder(view, 0);
         break;
      case ManageSyladexModelList.UNREACHABLE_SPEAKERS:
         view = inflater.inflate(R.layout.unreachable_speakers_layout, parent, false);
         holder = new UnreachableViewHolder(view);
         break;
      case ManageSyladexModelList.UNREACHABLE_SPEAKERS_PAGE:
         view = inflater.inflate(R.layout.unreachable_speakers_page, parent, false);
         holder = new UnreachableViewHolder(view);
         break;
      case ManageSyladexModelList.EMPTY_LAYOUT:
         view = inflater.inflate(R.layout.initial_syladex_empty_layout, parent, false);
         UnreachableViewHolder emptyHolder = new UnreachableViewHolder(view, 0);
         ((ImageView)view.findViewById(R.id.illustration_img)).setImageResource(R.drawable.ic_new_sound_illustration);
         holder = emptyHolder;
         break;
      case ManageSyladexModelList.FOOTER:
         view = inflater.inflate(R.layout.item_list_footer, parent, false);
         UnreachableViewHolder footerHolder = new UnreachableViewHolder(view, 0);
         holder = footerHolder;
      }

      // A view type with no case leaves holder null, so requireNonNull throws a
      // NullPointerException rather than returning null to the RecyclerView.
      return (ViewHolder)Objects.requireNonNull(holder);
   }

   /** Whether a row's popup menu is open (menuOpen), under the name its dismiss listener clears. */
   public final boolean isPopupShown() {
      return menuOpen;
   }

   /**
    * Writes the same menuOpen flag that SoundRemoteViewHolder sets directly.
    */
   public final void setPopupShown(boolean popupShown) {
      menuOpen = popupShown;
   }

   /** The empty state's buttons (add speakers, add a sound remote) post their events to the screen's host. */
   public final Events host = new Events();
   /**
    * Both fields refer to the one Events instance, so posting through either reaches the same
    * activity.
    */
   public final Events soundRemoteEvents = host;

   public final class Events {
      /**
       * Another name for this same Events object.
       */
      public final Events onboardingEvents = this;

      public final void post(android.os.Bundle data, String event) {
         // Events are passed on unchanged to the BaseGatewayActivity given to the adapter's
         // constructor.
         listener.handleEvent(data, event);
      }
   }
}
