package app.ui.groups;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.callback.HeaderCallback;

/**
 * Header row showing the group name set by SyladexListAdapter.i. It registers no click listener.
 */
public final class SpeakersHeaderViewHolder extends ViewHolder implements HeaderCallback, View.OnClickListener {
   public final View itemView;
   public final TextView headerText;

   public SpeakersHeaderViewHolder(View view) {
      super(view);
      this.itemView = view;
      this.headerText = (TextView)view.findViewById(R.id.speakers_header_text);
   }

   @Override
   public void onClick(View view) {
   }
}
