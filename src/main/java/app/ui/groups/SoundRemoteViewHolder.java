/*
 * Row for a sound remote in the speaker management list. SyladexListAdapter binds it and puts the
 * row's model in the item view tag. Tapping the icon area builds a popup menu whose variant
 * depends on the repository's state, the number of players and whether the remote is already
 * linked. The popup and its open flag are kept on the adapter. A chosen item goes to
 * onLinkMenuItemClick, which hands it to the owning fragment's host or to its remove dialog.
 */
package app.ui.groups;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.ManageSyladexModelList;

import app.callback.DialogCallback;
import app.data3.AppComponent;
import app.data3.GatewayRepository;
import messaging.internal.PlaybackEventHandler;
import android.os.Bundle;
import app.scene.DispatchingListener;
import androidx.core.internal.view.SupportMenuItem;

public final class SoundRemoteViewHolder extends ViewHolder implements DialogCallback, View.OnClickListener {
   public final ImageView optionsIcon;
   public final View itemView;
   public final Context context;
   public final ImageView deviceIcon;
   public final SyladexListAdapter adapter;
   public final TextView lastSeenText;
   public final TextView headerText;

   public SoundRemoteViewHolder(Context context, View view, SyladexListAdapter adapter) {
      super(view);
      this.context = context;
      this.itemView = view;
      this.adapter = adapter;
      this.headerText = (TextView)view.findViewById(R.id.speakers_header_text);
      ViewGroup linearLayout = (ViewGroup)view.findViewById(R.id.manage_sound_remote_icon);
      this.optionsIcon = (ImageView)view.findViewById(R.id.manage_sound_remote_options);
      LinearLayout bgLayout = (LinearLayout)view.findViewById(R.id.sound_remote_bg_layout);
      this.lastSeenText = (TextView)view.findViewById(R.id.device_lastseen);
      this.deviceIcon = (ImageView)view.findViewById(R.id.device_icon);
      // Only the icon container opens the menu; no other view of the row gets a click listener
      // here.
      linearLayout.setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      // The tag is the ManageSyladexModelList that SyladexListAdapter.i binds for type 3 rows; its
      // data is the HSAccessory.
      Object speakerItem = this.itemView.getTag();
      SyladexListAdapter listener = this.adapter;
      PlaybackEventHandler reference = listener.state;
      AppComponent state = (AppComponent)reference.state;
      HSAccessory accessory = (HSAccessory)((ManageSyladexModelList)speakerItem).getData();
      GatewayRepository target = (GatewayRepository)reference.listener;
      SyladexGroupManager groupManager;
      int menu;
      // The assignment inside the condition runs only when isDirty is true, and the later branches
      // are reached only then, so they can use groupManager. Example: a dirty repository, two
      // players and a linked remote pick the change-link menu; with exactly one player the
      // disabled change-link variant is used instead.
      if (!target.isDirty() || (groupManager = (SyladexGroupManager)state).getPlayers() == null) {
         menu = R.menu.menu_disbaled_link_sound_remote;
      } else if (!GatewayRepository.linkedPlayerIds(accessory).isEmpty()) {
         if (groupManager.getPlayers().length == 1) {
            menu = R.menu.menu_disabled_change_link_sound_remote;
         } else {
            menu = R.menu.menu_change_link_sound_remote;
         }
      } else {
         menu = R.menu.menu_link_sound_remote;
      }

      // The popup is anchored to the tapped view at its end edge and stored on the adapter,
      // replacing any earlier popup in that field.
      listener.popupMenu = new androidx.appcompat.widget.PopupMenu(listener.context, v, Gravity.END);
      listener.popupMenu.getMenuInflater().inflate(menu, listener.popupMenu.getMenu());
      // Menus without a link_speaker item return null here and keep their default descriptions;
      // otherwise the description tells the enabled state from the disabled one.
      MenuItem linkSpeakers = listener.popupMenu.getMenu().findItem(R.id.link_speaker);
      if (linkSpeakers != null) {
         if (linkSpeakers.isEnabled()) {
            if (linkSpeakers instanceof SupportMenuItem) {
               ((SupportMenuItem)linkSpeakers).setContentDescription("Link a speaker_enabled");
            } else {
               linkSpeakers.setContentDescription("Link a speaker_enabled");
            }
         } else if (linkSpeakers instanceof SupportMenuItem) {
            ((SupportMenuItem)linkSpeakers).setContentDescription("Link a speaker_disabled");
         } else {
            linkSpeakers.setContentDescription("Link a speaker_disabled");
         }
      }

      listener.popupMenu.setOnDismissListener(popup -> new DispatchingListener(listener, 26).onDismiss());
      // The model is captured at click time, so a later rebind of this row to another item does
      // not change which remote the choice applies to.
      listener.popupMenu.setOnMenuItemClickListener(item -> onLinkMenuItemClick(item, (ManageSyladexModelList) speakerItem));
      // menuOpen is set before show(), so isPopupShown already reports true while the popup is
      // appearing.
      listener.menuOpen = true;
      listener.popupMenu.show();
   }

   /**
    * The link menu of a sound remote: link and change-link open the speaker linking for the remote,
    * rename opens the remote's rename screen (remotes only, type 3), remove asks to remove it from
    * the gateway (the screen's remove dialog).
    */
   public final boolean onLinkMenuItemClick(MenuItem item, ManageSyladexModelList model) {
      app.pairing.ManageSyladexFragment fragment = this.adapter.controller;
      int itemId = item.getItemId();
      if (itemId == R.id.link_speaker || itemId == R.id.change_link_speaker) {
         Bundle bundle = new Bundle();
         bundle.putInt("INSTANCE_ID", ((HSAccessory) model.getData()).getInstanceIdInt());
         fragment.host.handleEvent(bundle, "SHOW_SC_TO_SYLADEX_FRAGNMENT");
      } else if (itemId == R.id.item_rename) {
         // A rename on any other row type does nothing but still counts as handled.
         if (model.getType() == ManageSyladexModelList.SYLADEX_REMOTE) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SELECTED_HSACCESSORY", (HSAccessory) model.getData());
            fragment.host.handleEvent(bundle, "RENAME_SOUND_REMOTE");
         }
      } else if (itemId == R.id.item_remove) {
         // The remote's id is stored on the fragment's speakerModel before the dialog opens.
         fragment.speakerModel.accessoryId = ((HSAccessory) model.getData()).getInstanceId();
         fragment.showRemoveSoundRemoteDialog();
      }
      // Every item, including ids not matched above, is reported as handled.
      return true;
   }
}
