/*
 * Builds and holds the drawables behind a MaterialCardView: a main shape drawable styled from the
 * card's attributes, a shadow shape, and, on demand, a checked layer that stacks a ripple, the
 * shadow shape and a checked-state icon. setShapeAppearance pushes one shape model into every
 * shape drawable that exists, so their corners stay alike. Insets computed from that model's
 * corners feed the background and foreground insets in wrapWithInsets and the extra content
 * padding in updateContentPadding.
 */
package ui.card;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import ba.d_2;
import ba.g_2;
import ba.i;
import ba.j_2;

import com.google.android.material.card.MaterialCardView;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.k0_2;

import l8.q0_2;

/**
 * Helper for the MaterialCardView to handle background, checked icon and shape.
 */
public final class MaterialCardViewHelper {

  /**
   * Serves as the state of the icon entry in the state list, so the icon draws only while the card
   * is checked.
   */
  public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
  /**
   * About 0.7071, so 1 - COS_45 is about 0.2929, the factor applied below to a corner size or to
   * the card radius.
   */
  public static final double COS_45 = Math.cos(Math.toRadians(45.0));
  public final MaterialCardView cardView;
  public final Rect contentPaddingRect = new Rect();
  public final g_2 shadowShapeDrawable;
  public final g_2 materialShapeDrawable;
  public int checkedIconSize;
  public int checkedIconMargin;
  public int strokeWidth;
  public Drawable foregroundDrawable;
  public Drawable checkedIcon;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;
  public ColorStateList checkedIconTint;
  public j_2 shapeAppearanceModel;
  /**
   * Built once by createCheckedLayerDrawable and then reused; setCheckedIcon replaces only its
   * icon layer.
   */
  public LayerDrawable checkedLayer;
  public g_2 checkedLayerShape;
  public RippleDrawable rippleDrawable;
  public boolean backgroundLocked = false;
  public boolean isDirty;

  /**
   * Constructor.
   *
   * @param materialCardView the MaterialCardView instance
   * @param attrs            the attributes used to init the MaterialCardView
   */
  public MaterialCardViewHelper(MaterialCardView materialCardView, AttributeSet attrs) {
    cardView = materialCardView;
    materialShapeDrawable = new g_2(materialCardView.getContext(), attrs,
        R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
    materialShapeDrawable.i(materialCardView.getContext());
    materialShapeDrawable.m();
    k0_2 builder = materialShapeDrawable.i.a.d();

    // Check corner radius
    TypedArray a =
        materialCardView.getContext().obtainStyledAttributes(attrs, g9.a_2.c, R.attr.materialCardViewStyle,
            R.style.CardView);
    // When index 3 of the styled attributes is present, it is read as one dimension, and the
    // builder's fields e, f, g and h each get a corner size built from that same value.
    if (a.hasValue(3)) {
      float cornerRadius = a.getDimension(3, 0);
      builder.e = new ba.a_2(cornerRadius);
      builder.f = new ba.a_2(cornerRadius);
      builder.g = new ba.a_2(cornerRadius);
      builder.h = new ba.a_2(cornerRadius);
    }
    // This drawable is created before setShapeAppearance runs, so that method's null check finds
    // it and gives it the same model; checkedLayerShape is still null at this point.
    shadowShapeDrawable = new g_2();
    setShapeAppearance(builder.a());
    a.recycle();
  }

  /**
   * Approximate inset of a corner: rounded corners inset by (1 - cos 45°) of their size,
   * cut corners by half of it.
   */
  public static float getCornerInset(t8.a_2 cornerTreatment, float cornerSize) {
    // For a size of 20, an instance of i gives (1 - 0.7071) × 20 ≈ 5.86, an instance of d_2 gives
    // 10, and anything else, null included, gives 0.
    if (cornerTreatment instanceof i) {
      return (float) ((1 - COS_45) * cornerSize);
    } else if (cornerTreatment instanceof d_2) {
      return cornerSize / 2;
    }
    return 0;
  }

  public final float getMaxCornerInset() {
    // Returns the largest of the four corner insets, pairing each treatment a to d of the model
    // with a size read from the main drawable. The constructor sets the model, so it is present
    // here.
    return Math.max(Math.max(getCornerInset(shapeAppearanceModel.a,
        materialShapeDrawable.g()),
        getCornerInset(shapeAppearanceModel.b,
            materialShapeDrawable.i.a.f.a(materialShapeDrawable.f()))),
        Math.max(getCornerInset(shapeAppearanceModel.c,
            materialShapeDrawable.i.a.g.a(materialShapeDrawable.f())),
            getCornerInset(shapeAppearanceModel.d,
                materialShapeDrawable.i.a.h.a(materialShapeDrawable.f()))));
  }

  public final LayerDrawable createCheckedLayerDrawable() {
    // The ripple and its mask shape are made only once; after that, setShapeAppearance keeps the
    // mask in step with the model.
    if (rippleDrawable == null) {
      checkedLayerShape = new g_2(shapeAppearanceModel);
      rippleDrawable = new RippleDrawable(rippleColor, null, checkedLayerShape);
    }

    if (checkedLayer == null) {
      StateListDrawable stateListDrawable = new StateListDrawable();
      if (checkedIcon != null) {
        stateListDrawable.addState(CHECKED_STATE_SET, checkedIcon);
      }
      Drawable[] layers = {rippleDrawable, shadowShapeDrawable, stateListDrawable};
      checkedLayer = new LayerDrawable(layers);

      // Layer index 2 is the state list; this id lets setCheckedIcon swap it without rebuilding
      // the layer.
      checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
    }
    return checkedLayer;
  }

  public final InsetDrawableWrapper wrapWithInsets(Drawable drawable) {
    int horizontalInset = 0;
    int verticalInset = 0;
    // Without compat padding, both insets stay 0. With it, an elevation of 4 and a padded corner
    // inset of 5.86 give a vertical inset of ceil(4 × 1.5 + 5.86) = 12 and a horizontal inset of
    // ceil(4 + 5.86) = 10.
    if (cardView.getUseCompatPadding()) {
      // Insets from the card elevation, plus the corner inset when corners are padded.
      verticalInset = (int) Math.ceil(cardView.getMaxCardElevation() * 1.5f
          + (shouldPadCorners() ? getMaxCornerInset() : 0));
      horizontalInset = (int) Math.ceil(cardView.getMaxCardElevation() + (shouldPadCorners() ? getMaxCornerInset() : 0));
    }
    return new InsetDrawableWrapper(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
  }

  public final void setCheckedIcon(Drawable checkedIcon) {
    this.checkedIcon = checkedIcon;

    // Checked icon has been set, mutate and tint.
    if (checkedIcon != null) {
      // mutate() gives this drawable its own state, so the tint does not reach other users of the
      // same drawable.
      this.checkedIcon = checkedIcon.mutate();
      this.checkedIcon.setTintList(checkedIconTint);
    }

    // When the layer already exists, a fresh state list replaces its icon layer by id. Otherwise
    // createCheckedLayerDrawable reads the field when it first builds the layer.
    if (checkedLayer != null) {
      StateListDrawable stateListDrawable = new StateListDrawable();
      if (this.checkedIcon != null) {
        stateListDrawable.addState(CHECKED_STATE_SET, this.checkedIcon);
      }
      // Push update to the cached layer.
      checkedLayer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, stateListDrawable);
    }
  }

  public final void setShapeAppearance(j_2 shapeAppearanceModel) {
    this.shapeAppearanceModel = shapeAppearanceModel;

    materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);

    // E is recomputed from the new model, so this line must follow setShapeAppearanceModel.
    materialShapeDrawable.E = !materialShapeDrawable.i.a.c(materialShapeDrawable.f());

    if (shadowShapeDrawable != null) {
      shadowShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }
    if (checkedLayerShape != null) {
      checkedLayerShape.setShapeAppearanceModel(shapeAppearanceModel);
    }
  }

  public final boolean shouldPadCorners() {
    return cardView.getPreventCornerOverlap() && materialShapeDrawable.i.a.c(materialShapeDrawable.f())
        && cardView.getUseCompatPadding();
  }

  public final void updateContentPadding() {
    // Extra padding for the corners when they would otherwise overlap the content.
    float offset = cardView.getPreventCornerOverlap() && !materialShapeDrawable.i.a.c(materialShapeDrawable.f())
        || shouldPadCorners() ? getMaxCornerInset() : 0;

    // Subtract the corner padding CardView already applies.
    offset -= (cardView.getPreventCornerOverlap() && cardView.getUseCompatPadding())
        ? (float) ((1 - COS_45) * cardView.getCardViewRadius()) : 0;

    // With corner overlap prevented and compat padding on, offset is the maximum corner inset
    // minus the card's own corner padding. A maximum inset of 10 and a radius of 20 give 10 -
    // 0.2929 × 20 ≈ 4.14, which the cast truncates to 4.
    int difference = (int) (offset);
    cardView.l.set(contentPaddingRect.left + difference, contentPaddingRect.top + difference,
        contentPaddingRect.right + difference, contentPaddingRect.bottom + difference);

    // Update the padding of the card view delegate.
    q0_2 delegate = cardView.n;
    CardView card = (CardView) delegate.l;
    // Without compat padding, the delegate gets all-zero padding and the method returns early.
    if (!card.getUseCompatPadding()) {
      delegate.u(0, 0, 0, 0);
      return;
    }
    q.a_2 background = (q.a_2) delegate.k;
    float elevation = background.e;
    float radius = background.a;
    // Both values come from q.b_2 using the background's e and a fields and are rounded up, so 3.2
    // becomes 4.
    int horizontalPadding = (int) Math.ceil(q.b_2.a(elevation, radius, card.getPreventCornerOverlap()));
    int verticalPadding = (int) Math.ceil(q.b_2.b(elevation, radius, card.getPreventCornerOverlap()));
    delegate.u(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
  }

  public final void updateCardBackground() {
    // A locked background keeps whatever was set before, while the foreground is always rewrapped
    // with the current insets.
    if (!backgroundLocked) {
      cardView.setBackgroundInternal(wrapWithInsets(materialShapeDrawable));
    }
    cardView.setForeground(wrapWithInsets(foregroundDrawable));
  }
}
