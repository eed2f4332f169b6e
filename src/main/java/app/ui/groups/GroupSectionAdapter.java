/*
 * Supplies list rows from SearchState entries. Each row shows a title read from the entry's
 * endIndex as a string resource, its sortKey as the product name, and its results in a horizontal
 * RecyclerView. Row views are reused through a GroupRowViewHolder kept in the view's tag.
 */
package app.ui.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.model.SearchState;
import app.adapter.MultiTypeAdapter2;
import app.ui.devices.DispatchClickListener;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public final class GroupSectionAdapter extends BaseAdapter {
  public final Context context;
  public final androidx.fragment.app.Fragment host;
  public final List groups;
  public final LayoutInflater inflater;

  /**
   * The callback must be a Fragment, because it is cast and kept as host.
   */
  public GroupSectionAdapter(AppCompatActivity host, ArrayList arrayList, PositionCallback callback) {
    this.inflater = LayoutInflater.from(host);
    this.groups = arrayList;
    this.context = host;
    this.host = (androidx.fragment.app.Fragment) callback;
  }

  /**
   * A null list counts as empty.
   */
  @Override
  public final int getCount() {
    int count = 0;
    List list = this.groups;
    if (list != null) {
      count = list.size();
    }
    return count;
  }

  /**
   * Returns null for every position; getView reads the entries from groups directly.
   */
  @Override
  public final Object getItem(int position) {

    return null;
  }


  @Override

  public final long getItemId(int position) {
    return 0;
  }



  @Override

  public final View getView(int idx, View view, ViewGroup parent) {
    GroupRowViewHolder holder;
    if (view == null) {
      view = this.inflater.inflate(R.layout.groups_list_item, parent, false);
      holder = new GroupRowViewHolder();
      holder.groupName = (TextView) view.findViewById(R.id.group_item_name);
      holder.deviceList = (RecyclerView) view.findViewById(R.id.rv_recycler);
      holder.productName = (TextView) view.findViewById(R.id.tvProductName);
      view.setTag(holder);
    } else {
      holder = (GroupRowViewHolder) view.getTag();
    }

    List searchies = this.groups;

    // A new MultiTypeAdapter2 and layout manager are made on every bind, so a reused row does not
    // keep the previous entry's results.
    MultiTypeAdapter2 adapter = new MultiTypeAdapter2(
      this.context,
      ((SearchState) searchies.get(idx)).results,
      this.context.getResources().getString(((SearchState) searchies.get(idx)).endIndex)
    );

    holder.deviceList.setAdapter(adapter);
    holder.deviceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    holder.groupName.setText(this.context.getResources().getString(((SearchState) searchies.get(idx)).endIndex));
    holder.productName.setText(((SearchState) searchies.get(idx)).sortKey);
    TextView productView = holder.productName;
    productView.setContentDescription(((SearchState) searchies.get(idx)).sortKey);
    holder.groupName.setContentDescription(this.context.getResources().getString(((SearchState) searchies.get(idx)).endIndex));
    // Clicks go to a DispatchClickListener that gets this adapter, the row index and the value 5.
    view.setOnClickListener(new DispatchClickListener(this, idx, 5));

    return view;
  }
}
