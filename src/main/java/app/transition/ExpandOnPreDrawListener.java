/*
 * One-shot pre-draw hook that, just before the dependent view's next draw, compares the behavior's
 * a field with expandedId. On a match it calls the behavior's r method with the callback view, the
 * dependent view and the button's x.a value.
 */
package app.transition;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableView;

public final class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   
   public final ExpandableBehavior expandableBehavior;
   public final View dependentView;
   public final int expandedId;
   public final ExpandableView expandableCallback;
   
   public ExpandOnPreDrawListener(ExpandableBehavior behavior, View view, int id, ExpandableView callback) {
      expandableBehavior = behavior;
      dependentView = view;
      expandedId = id;
      expandableCallback = callback;
   }
   
   @Override
   public final boolean onPreDraw() {
      View view = dependentView;
      ViewTreeObserver observer = view.getViewTreeObserver();
      // Removing itself first makes the check run only once.
      observer.removeOnPreDrawListener(this);
      ExpandableBehavior expandableBehavior = this.expandableBehavior;
      int currentState = expandableBehavior.a;
      int expectedState = expandedId;
      if (currentState == expectedState) {
         ExpandableView callback = expandableCallback;
         ExpandableView dependency = callback;
         // callback must be both a View and a FloatingActionButton, or these casts throw.
         expandableBehavior.r((View)dependency, view, ((FloatingActionButton)callback).x.a, false);
      }
      
      // Returning false cancels the current draw pass.
      return false;
   }
}
