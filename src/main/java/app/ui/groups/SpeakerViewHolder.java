/*
 * Row for a speaker (player) in the speaker management list. The adapter binds the player's name
 * and stores the row model in the item view tag. A tap on the background layout reads that model
 * back and, through the fragment's host, navigates to CONTROL_SPEAKER_WITH_SOUND_REMOTE or
 * SELECT_SOUND_REMOTE_FRAGMENT depending on whether the gateway is ready.
 */
package app.ui.groups;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.ManageSyladexModelList;
import com.selravik.tradfri.syladex.controlapi.groups.Players;

import app.pairing.ManageSyladexFragment;
import app.callback.PlayerCallback;
import app.data3.GatewayRepository;
import messaging.internal.PlaybackEventHandler;

public final class SpeakerViewHolder extends ViewHolder implements PlayerCallback, View.OnClickListener {
   public final ImageView arrowIcon;
   public final View itemView;
   public final ImageView speakerIcon;
   public final SyladexListAdapter adapter;
   public final TextView headerText;

   public SpeakerViewHolder(View view, SyladexListAdapter mAdapter) {
      super(view);
      this.itemView = view;
      this.adapter = mAdapter;
      this.headerText = (TextView)view.findViewById(R.id.speakers_header_text);
      LinearLayout bgLayout = (LinearLayout)view.findViewById(R.id.player_bg_layout);
      this.speakerIcon = (ImageView)view.findViewById(R.id.speaker_icon);
      this.arrowIcon = (ImageView)view.findViewById(R.id.arrow_icon);
      bgLayout.setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      // The tag is the ManageSyladexModelList that SyladexListAdapter.i sets for type 2 rows.
      Object speakerItem = this.itemView.getTag();
      PlaybackEventHandler state = this.adapter.state;
      // session holds the adapter itself, as set in SyladexListAdapter's constructor, so this is
      // the same fragment as adapter.controller.
      ManageSyladexFragment fragment = ((SyladexListAdapter)state.session).controller;
      Players player = (Players)((ManageSyladexModelList)speakerItem).getData();
      // While the gateway isn't ready only a back-button flag is sent; the player's id and name go
      // along only when it is ready.
      if (!((GatewayRepository)state.listener).isGatewayReady()) {
         Bundle bundle = new Bundle();
         bundle.putBoolean("SHOW_BACK_BUTTON", true);
         fragment.host.navigate(bundle, "CONTROL_SPEAKER_WITH_SOUND_REMOTE");
      } else {
         Bundle bundle = new Bundle();
         bundle.putString("SYLADEX_PLAYER_ID", player.getId());
         bundle.putString("SYLADEX_PLAYER_NAME", player.getName());
         fragment.host.navigate(bundle, "SELECT_SOUND_REMOTE_FRAGMENT");
      }

   }
}
