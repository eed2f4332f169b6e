/*
 * Fills one list row from a Group. setGroup(), called directly or through setVariable(), stores
 * the group and marks the row dirty. The next executeBindings() takes and clears the flags under
 * the lock, then writes the group's name and the number of its player ids into two TextViews. It
 * also derives content descriptions for the name, count and icon views. The constructor locates
 * its views from the root itself rather than receiving them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selravik.tradfri.syladex.controlapi.groups.Group;

import app.layout.CommonHelpers;
import app.support.TextHelpers;

/**
 * Binds one Group to a row showing its name, player count and icon. Flag bits: 1 means setGroup
 * was called and 2 means a full rebind from invalidateAll().
 */
public final class GroupItemBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public static final int NO_FLAGS = 0;
  public final TextView nameView;
  public final TextView countView;
  public final ImageView iconView;

  public GroupItemBinding(final View root) {
    // mapBindings collects four views with no id table; the private constructor reads index 0 as
    // the ConstraintLayout, 1 as the name, 2 as the icon and 3 as the count.
    this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 4, null, null));
  }

  private GroupItemBinding(final View root, final Object[] bindings) {
    super(0, root, null);
    final TextView nameViewTemp = (TextView) bindings[1];
    this.nameView = nameViewTemp;
    final ImageView iconViewTemp = (ImageView) bindings[2];
    this.iconView = iconViewTemp;
    this.dirtyFlags = -1L;
    this.nameView.setTag(null);
    final ConstraintLayout layoutTmp = (ConstraintLayout) bindings[0];
    layoutTmp.setTag(null);
    final TextView countViewTemp = (TextView) bindings[3];
    this.countView = countViewTemp;
    this.countView.setTag(null);
    this.iconView.setTag(null);
    this.setRootTag(root);
    // invalidateAll() replaces the -1 set above with bit 2 alone.
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlag;
    synchronized (this) {
      // Snapshot then clear under the lock, so a setGroup() that lands after this line keeps its
      // bit for the following pass instead of being wiped.
      dirtyFlag = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String name = null;
    String nameDescription = null;
    String iconDescription = null;
    String countDescription = null;
    String countText = null;
    // The group is read once into a local, so every block below works on the same object even if
    // setGroup() runs meanwhile.
    final Group model = this.group;

    // Mask 3 covers both bits, so either a new group or a full rebind recomputes every value.
    if ((dirtyFlag & 3) != 0) {
      int groupPlayerLengthTemp;
      // A null group or a null playerIds array counts as 0 players; for example ids {"a","b","c"}
      // give countText "3", while a null group leaves name null and countText "0".
      if (model != null) {
        name = model.getName();
        final String[] playerIds = model.getPlayerIds();
        // read group.playerIds.length
        groupPlayerLengthTemp = playerIds != null ? playerIds.length : 0;
      } else {
        groupPlayerLengthTemp = 0;
      }

      // The descriptions are built from name even when it is still null because no group is set.
      nameDescription = TextHelpers.concat(name, "_name");
      iconDescription = TextHelpers.concat(name, "_icon");
      countDescription = TextHelpers.concat(name, "_count");
      countText = Integer.toString(groupPlayerLengthTemp);
    }
    if ((dirtyFlag & 3) != 0) {
      CommonHelpers.setTextIfChanged(this.nameView, name);
      CommonHelpers.setTextIfChanged(this.countView, countText);
    }
    if ((dirtyFlag & 3) != 0) {
      // Descriptions are applied only when getBuildSdkInt() reports at least 4; the text updates
      // above do not depend on it.
      if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
        this.nameView.setContentDescription(nameDescription);
        this.countView.setContentDescription(countDescription);
        this.iconView.setContentDescription(iconDescription);
      }
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public long dirtyFlags;
  /**
   * A direct write to this public field raises no flag and requests no rebind; setGroup() does
   * both.
   */
  public Group group;

  /**
   * Stores the group before setting bit 1, so the next pass reads it. Id 16 matches the one
   * accepted in setVariable().
   */
  public final void setGroup(final Group group) {
    this.group = group;
    synchronized(this) {
      dirtyFlags |= 1;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    boolean variableSet = true;
    if (16 == variableId) {
      // A non-Group value fails the cast with ClassCastException; null is stored and yields a
      // count of "0".
      setGroup((Group) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No observable field is registered, so no field change is handled.
    return false;
  }
}
