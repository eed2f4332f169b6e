package app.ui.groups;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.PauseResumeListener;
import listeners.SelectionValidator;

import com.selravik.tradfri.lighting.R;

import androidx.core.view.ViewCompat;


/**
 * Drag and swipe handling for list rows. A dragged item is lifted above its siblings and restored
 * afterwards.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
   public final SelectionValidator callback;

   public ItemTouchCallback(SelectionValidator listener) {
      this.callback = listener;
   }

   /** A row may move where the validator lets the two positions swap. */
   @Override
   public boolean onMove(RecyclerView recyclerView, ViewHolder holder, ViewHolder target) {
      return this.callback.canSwap(holder.getAdapterPosition(), target.getAdapterPosition());
   }

   @Override
   public void onSwiped(ViewHolder holder, int direction) {
   }

   /** A row picked up to be moved: a PauseResumeListener holder hears the drag begin (clearView tells it the end). */
   @Override
   public void onSelectedChanged(ViewHolder holder, int actionState) {
      super.onSelectedChanged(holder, actionState);
      if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder instanceof PauseResumeListener) {
         ((PauseResumeListener) holder).onResume();
      }
   }

   /**
    * Ends a drag or swipe. It restores the elevation that onChildDraw saved in the tag, then resets the
    * offsets and alpha. Only after that does a PauseResumeListener holder get to persist its new
    * position.
    */
   @Override
   public void clearView(RecyclerView recyclerView, ViewHolder holder) {
      View itemView = holder.itemView;
      Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag instanceof Float) {
         float elevation = ((Float)tag).floatValue();
         ViewCompat.setElevation(itemView, elevation);
      }

      itemView.setTag(R.id.item_touch_helper_previous_elevation, (Object)null);
      itemView.setTranslationX(0.0F);
      itemView.setTranslationY(0.0F);
      holder.itemView.setAlpha(1.0F);
      if (holder instanceof PauseResumeListener) {
         ((PauseResumeListener)holder).onPause();
      }

   }

   /**
    * Grid layouts always get the fixed flag set. In other layouts the validator can refuse a
    * position, and 0 is returned for it.
    */
   @Override
   public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
      return recyclerView.getLayoutManager() instanceof GridLayoutManager ? 983055 : (!this.callback.canSelect(holder.getAdapterPosition()) ? 0 : 208947);
   }

   @Override
   public void onChildDraw(android.graphics.Canvas canvas, RecyclerView recyclerView, ViewHolder holder, float dX, float dY, int direction, boolean isActive) {
      if (direction != 1) {
         View itemView = holder.itemView;
         // Runs only while the tag is null, so once per drag. It saves the original elevation and
         // sets the item one above the highest sibling; e.g. siblings at 2 and 4 give 5.
         if (isActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            Float elevation = ViewCompat.getElevation(itemView);
            float maxElevation = 0.0F;
            int size = recyclerView.getChildCount();

            // Raise the dragged item above all of its siblings
            for(int i = 0; i < size; ++i) {
               View child = recyclerView.getChildAt(i);
               if (child != itemView) {
                  float elevationChild = ViewCompat.getElevation(child);
                  if (elevationChild > maxElevation) {
                     maxElevation = elevationChild;
                  }
               }
            }

            ViewCompat.setElevation(itemView, maxElevation + 1.0F);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, elevation);
         }

         itemView.setTranslationX(dX);
         itemView.setTranslationY(dY);
      } else {
         // Fades with horizontal offset: a dX of 150 on a row 600 wide gives alpha 0.75, and alpha
         // reaches 0 at the full width.
         float alpha = 1.0F - Math.abs(dX) / (float)holder.itemView.getWidth();
         holder.itemView.setAlpha(alpha);
         holder.itemView.setTranslationX(dX);
      }

   }
}
