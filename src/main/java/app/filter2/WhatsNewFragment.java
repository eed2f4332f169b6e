/*
 * Horizontally paging list of what's-new items from WhatsNewRepository. The list is loaded in
 * onCreateView, bound in onViewCreated with a snap helper, and reloaded into the same adapter on
 * every onResume. onResume also registers receiver4 for ACTION_WHATS_NEW_CONFIG_COMPLETED until
 * onPause. The static savedPosition keeps the last settled page across instances, so a recreated
 * screen scrolls back to it; only while it is -1 does onViewCreated log an analytics event for the
 * first item.
 */
package app.filter2;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter2;
import app.analytics.AnalyticsLogger;
import app.content.WhatsNewRepository;
import app.qualadex.FeatureData;
import app.ui.binding.RecyclerOnlyBinding;
import pairing.ScreenBroadcastReceiver;

public class WhatsNewFragment
extends ActionBarFragment {

   /**
    * Static, so every instance shares it and it outlives each fragment; -1 means no page has been
    * recorded.
    */
   public static int savedPosition = -1;
   public MultiTypeAdapter2 adapter;
   public RecyclerOnlyBinding binding;
   public boolean isLoaded;
   public ArrayList list;
   public final ScreenBroadcastReceiver receiver4 = new ScreenBroadcastReceiver(this, 27);

   /**
    * The adapter keeps this list until onResume() reloads it and hands the new list to the same adapter.
    */
   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      this.list = WhatsNewRepository.getInstance().getWhatsNewItems(getActivity(), false);
      this.adapter = new MultiTypeAdapter2(this.list, (Fragment)this, this.host);
      this.binding = (RecyclerOnlyBinding)DataBindingUtil.inflate(layoutInflater, R.layout.fragment_whats_new_home, viewGroup, false);
      return this.binding.getRoot();
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Detaching the adapter means the adapter, kept in a field past the view's life, no longer
      // refers to the destroyed RecyclerView.
      this.binding.list.setAdapter(null);
   }

   /**
    * receiver4 is separate from the inherited receiver, so super.onPause() handles one and this line
    * handles the other.
    */
   @Override
   public final void onPause() {
      super.onPause();
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.host).unregisterReceiver(this.receiver4);
   }

   @Override
   public final void onResume() {
      super.onResume();
      IntentFilter intentFilter = new IntentFilter("ACTION_WHATS_NEW_CONFIG_COMPLETED");
      // Uses host as the context, so onAttach must have set it.
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.host).registerReceiver(this.receiver4, intentFilter);
      this.list = WhatsNewRepository.getInstance().getWhatsNewItems(getActivity(), false);
      MultiTypeAdapter2 multiTypeAdapter = this.adapter;
      // The new list replaces the adapter's items directly, and notifyDataSetChanged redraws every
      // row.
      multiTypeAdapter.items = this.list;
      multiTypeAdapter.notifyDataSetChanged();
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // PagerSnapHelper makes each fling settle on one whole item.
      new PagerSnapHelper().attachToRecyclerView(this.binding.list);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
      this.binding.list.setLayoutManager(layoutManager);
      this.binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible,
               // which also resets the saved page.
               savedPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
         }
      });
      int n = savedPosition;
      if (n != -1) {
         // Scrolling before setAdapter is allowed: the layout manager keeps the pending position
         // and applies it on the first layout.
         this.binding.list.scrollToPosition(n);
      } else if (!this.list.isEmpty()) {
         AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance(this.getContext());
         FeatureData featureData = (FeatureData)this.list.get(0);
         // Reached only with no saved page and a non-empty list, so get(0) cannot fail.
         analyticsLogger.logWhatsNew(1267, 1, 0, featureData.featureKey);
      }
      this.binding.list.setAdapter(this.adapter);
   }

   /** The items and their adapter, under the names the config receiver reloads them by. */
   public final ArrayList getWhatsNewItems() {
      return list;
   }

   public final void setWhatsNewItems(ArrayList items) {
      list = items;
   }

   public final MultiTypeAdapter2 getWhatsNewAdapter() {
      return adapter;
   }
}
