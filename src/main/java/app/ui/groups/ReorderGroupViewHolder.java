/*
 * Row of the group reordering list that reacts to drags from ItemTouchCallback. It dims to half
 * opacity when picked up. When dropped it refreshes its row and saves the adapter's current group
 * order through the GatewayRepository held as the adapter's tag.
 */
package app.ui.groups;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import listeners.PauseResumeListener;
import app.devicelist2.MultiViewAdapter;
import app.data3.GatewayRepository;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.OrderedGroupAndAccessory;

import java.util.ArrayList;

public final class ReorderGroupViewHolder extends BaseViewHolder implements PauseResumeListener {
   public final View itemView;
   public final TextView groupNameText;
   public final MultiViewAdapter presenter;

   public ReorderGroupViewHolder(MultiViewAdapter adapter, View view) {
      super(view);
      this.presenter = adapter;
      this.itemView = view;
      this.groupNameText = (TextView)view.findViewById(R.id.reordergroupName);
   }

   @Override
   public void onPause() {
      // This runs after clearView has reset the offsets and alpha. The dropdown items, already in
      // their new order, are written into the helper before the helper is saved.
      int index = this.getAdapterPosition();
      this.presenter.notifyItemChanged(index);
      ((OrderedGroupAndAccessory)this.presenter.getHelper()).setOrderedGroups((ArrayList)this.presenter.getDropdownItems());
      ((GatewayRepository)this.presenter.getTag()).saveGroupOrder((OrderedGroupAndAccessory)this.presenter.getHelper());
   }

   @Override
   public void onResume() {
      this.itemView.setAlpha(0.5F);
   }
}
