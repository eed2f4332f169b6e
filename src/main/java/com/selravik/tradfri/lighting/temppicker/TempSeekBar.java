/*
 * Gradient slider that maps each progress step to a color sampled from its track, and maps a color
 * back to a step. onSizeChanged runs computeLayout, which sets the bounds and builds gradient
 * shaders from colors. It then runs updateColorBitmap, which renders the gradient, stores
 * maxProgress + 1 sampled colors in colorList and applies any color set before that first
 * sampling. onDraw paints the track, an optional border and the thumb, and onStateChanged shows,
 * moves or dismisses a popup through MultiRoleHolder. The listener is told whether each change
 * came from the user.
 */
package com.selravik.tradfri.lighting.temppicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import seek.SeekIndicator;

import app.speaker.MultiRoleHolder;
import app.theme.ThemeAttrs;

import java.util.ArrayList;
import java.util.List;

import slider.ColorChangeListener;
import slider.SliderBase;

public class TempSeekBar extends SliderBase {

  /**
   * Thirteen default stops, spread evenly along the track. A colors resource given in the XML
   * attributes replaces them.
   */
  public int[] colors = {
          Color.parseColor("#FF7900"),
          Color.parseColor("#FF9B3D"),
          Color.parseColor("#FFB475"),
          Color.parseColor("#FFC99D"),
          Color.parseColor("#FFDABB"),
          Color.parseColor("#FFE8D5"),
          Color.parseColor("#FFF4EA"),
          Color.parseColor("#FFFFFF"),
          Color.parseColor("#EAEDFF"),
          Color.parseColor("#DDE6FF"),
          Color.parseColor("#D5E1FF"),
          Color.parseColor("#CEDDFF"),
          Color.parseColor("#CADAFF")
  };

  /**
   * The index is the progress value. It is filled only by updateColorBitmap, so it stays empty
   * until the view first has a size.
   */
  public final ArrayList colorList;
  /**
   * Recycled after sampling but left non-null, so setColor uses it only as a marker that sampling
   * has happened.
   */
  public Bitmap gradientBitmap;
  public final RectF trackRect = new RectF();
  /**
   * Integer.MAX_VALUE means no color is waiting; getColor also returns it when progress has no
   * sampled color.
   */
  public int pendingColor = Integer.MAX_VALUE;
  public final Paint trackPaint;
  public final Context context;
  public MultiRoleHolder indicatorHelper;
  public ColorChangeListener colorChangeListener;

  public TempSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.colorList = new ArrayList();
    this.trackPaint = new Paint();

    new Canvas();
    if (indicatorHelper == null) {
      indicatorHelper = new MultiRoleHolder(context, this);
      // create the popup that shows the indicator above the bar
      if (indicatorHelper.popupWindow == null) {
        ((View) indicatorHelper.contentView).measure(0, 0);
        // -2 is wrap content for both sizes, and false keeps the popup unfocusable. The content is
        // measured unspecified first so the popup has a size.
        indicatorHelper.popupWindow = new PopupWindow((View) indicatorHelper.contentView, -2, -2, false);
      }
    }

    // Must be set before loadColorsFromResource runs below, since that method reads resources
    // through this field.
    this.context = context;
    TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.seekBarAttrs, 0, 0);
    int customColors = a.getResourceId(3, 0);
    maxProgress = a.getInteger(4, 100);
    progress = a.getInteger(5, 1700);
    showIndicator = a.getBoolean(7, true);
    // The default height is 12 dp rounded to pixels; for example, density 2.0 gives 24.5 and so 24
    // px. The default corner radius is half of that.
    trackHeight = a.getDimensionPixelSize(0, (int) (12 * (this.context.getResources().getDisplayMetrics()).density + 0.5f));
    cornerRadius = a.getDimensionPixelSize(6, trackHeight / 2);
    borderColor = a.getColor(1, Color.BLACK);
    borderWidth = a.getDimensionPixelSize(2, 0);
    a.recycle();
    fillPaint.setAntiAlias(true);
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
    if (customColors != 0) {
      this.colors = this.loadColorsFromResource(customColors);
    }
  }

  /**
   * Both branches need the anchor enabled and visible. A showing popup is moved in place with its
   * size kept (-1, -1); otherwise it is shown as a drop-down. The y offset, minus the bar's
   * measured height, lifts it from the default spot under the bar.
   */
  private void setupIndicator(float position) {
    PopupWindow popup = (PopupWindow) indicatorHelper.popupWindow;
    if (popup != null && popup.isShowing()) {
      MultiRoleHolder helper = indicatorHelper;
      View anchor = (TempSeekBar) helper.anchor;
      if (anchor.isEnabled() && anchor.getVisibility() == VISIBLE) {
        helper.updateTemperatureLabel();
        PopupWindow currentPopup = (PopupWindow) helper.popupWindow;
        if (currentPopup != null) {
          currentPopup.getContentView().measure(0, 0);
          int x = helper.computeTooltipX(position);
          int y = -anchor.getMeasuredHeight();
          ((PopupWindow) helper.popupWindow).update((TempSeekBar) helper.anchor, x, y, -1, -1);
          return;
        }
      }
    } else {
      MultiRoleHolder helper = indicatorHelper;
      View anchor = (TempSeekBar) helper.anchor;
      if (anchor.isEnabled() && anchor.getVisibility() == VISIBLE) {
        helper.updateTemperatureLabel();
        PopupWindow currentPopup = (PopupWindow) helper.popupWindow;
        if (currentPopup != null) {
          currentPopup.getContentView().measure(0, 0);
          int x = helper.computeTooltipX(position);
          int y = -anchor.getMeasuredHeight();
          ((PopupWindow) helper.popupWindow).showAsDropDown(anchor, x, y);
        }
      }
    }
  }

  @Override
  public final void computeLayout() {
    // Clamped to half the track height so the rounded ends fit within the track.
    cornerRadius = (int) Math.min(trackHeight / 2.0F, cornerRadius);
    float thumbRadius = getThumbRadius();
    // Horizontal inset: trackHeight 24, thumbRadius 30 and cornerRadius 12 give 30 - 12 = 18.
    // Adding 5 makes the track run from 23 to 377 in a 400 px view.
    int extra = (int) (trackHeight > thumbRadius ? thumbRadius : thumbRadius - cornerRadius);
    int trackStart = extra + 5;
    getHeight();
    int trackEnd = getWidth() - trackStart;
    float centerY = (float) getHeight() / 2;

    this.trackBounds.set(trackStart, centerY - (float) trackHeight / 2, trackEnd, centerY + (float) trackHeight / 2);
    // A one-pixel-high line along the track's center. trackRect copies it at the origin, so the
    // sampled bitmap is one pixel high.
    this.activeBounds.set(trackStart, this.trackBounds.centerY(), this.trackBounds.right, this.trackBounds.centerY() + 1);
    int maxThickness = Math.max(trackHeight, ((SeekIndicator) indicator).height);
    this.outerBounds.set(trackStart, this.trackBounds.centerY() - maxThickness / 2.0f, trackEnd, this.trackBounds.centerY() + maxThickness / 2.0f);
    trackRect.set(this.activeBounds);
    trackRect.offsetTo(0.0F, 0.0F);
    // A null positions array spreads the stops evenly, and CLAMP repeats the end colors beyond the
    // gradient's ends.
    LinearGradient gradient = new LinearGradient(0.0F, 0.0F, this.trackBounds.width(), 0.0F, this.colors, (float[]) null, Shader.TileMode.CLAMP);
    this.fillPaint.setShader(gradient);
    this.fillPaint.setAntiAlias(true);
    LinearGradient trackGradient = new LinearGradient(0.0F, 0.0F, trackRect.width(), 0.0F, this.colors, (float[]) null, Shader.TileMode.CLAMP);

    this.trackPaint.setShader(trackGradient);
    this.trackPaint.setAntiAlias(true);
  }

  @Override
  public final void onStateChanged(int state) {
    // States 0 and 2 place the indicator at the thumb's x; states 1 and 3 dismiss a showing popup.
    switch (state) {
      case 0:
      case 2:
        if (this.showIndicator && this.indicator != null) {
          float progressPercent = (float) this.progress / (float) this.maxProgress;
          // Thumb's left edge: progress 50 of 100, active left 23, width 354 and indicator width
          // 40 give 177 + 23 - 20 = 180. Values past the right end, as when progress exceeds
          // maxProgress, fall back to the left end.
          float offsetX = this.activeBounds.width() * progressPercent + this.activeBounds.left - (float) ((SeekIndicator) this.indicator).width / 2.0F;
          if (offsetX > this.activeBounds.right) {
            offsetX = this.activeBounds.left;
          }
          setupIndicator(offsetX);
          return;
        }
        return;
      case 1:
      case 3:
        if (((PopupWindow) indicatorHelper.popupWindow).isShowing()) {
          ((PopupWindow) indicatorHelper.popupWindow).dismiss();
        }
      default:
    }
  }

  public final int[] loadColorsFromResource(int resId) {
    // In the layout editor the resource is read as strings and parsed. At run time each entry is
    // resolved as a color, with black where an entry is undefined.
    if (this.isInEditMode()) {
      String[] array = this.context.getResources().getStringArray(resId);
      int[] colors = new int[array.length];

      for (int i = 0; i < array.length; ++i) {
        colors[i] = Color.parseColor(array[i]);
      }

      return colors;
    } else {
      TypedArray array = this.context.getResources().obtainTypedArray(resId);
      int[] colors = new int[array.length()];

      for (int i = 0; i < array.length(); ++i) {
        colors[i] = array.getColor(i, Color.BLACK);
      }

      array.recycle();
      return colors;
    }
  }

  public final void updateColorBitmap() {
    // Needs a track at least one pixel wide and high, since createBitmap rejects zero sizes;
    // setColorSeeds and setMaxProgress check this before calling.
    this.gradientBitmap = Bitmap.createBitmap((int) this.trackRect.width(), (int) this.trackRect.height(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(this.gradientBitmap);
    canvas.drawRect(this.trackRect, this.trackPaint);
    this.colorList.clear();

    float percentage;
    int color;
    // Produces maxProgress + 1 entries. The ends take the first and last stops exactly, and each
    // step in between reads the bottom pixel row at x = fraction × width; for example, step 50 of
    // 100 on a 354 px track reads x 177.
    for (int i = 0; i <= this.maxProgress; ++i) {
      percentage = (float) i / (float) this.maxProgress;
      if (percentage <= 0.0F) {
        color = this.colors[0];
      } else if (percentage >= 1.0F) {
        color = this.colors[this.colors.length - 1];
      } else {
        int x = (int) (percentage * (float) this.gradientBitmap.getWidth());
        int y = this.gradientBitmap.getHeight() - 1;
        color = this.gradientBitmap.getPixel(x, y);
      }

      this.colorList.add(color);
    }

    // A color set before the first sampling is applied now that the list exists.
    if (this.pendingColor != Integer.MAX_VALUE) {
      this.setColor(this.pendingColor);
      this.pendingColor = Integer.MAX_VALUE;
    }

    // Only the sampled colors are kept, so the pixels are freed at once.
    this.gradientBitmap.recycle();
  }

  public int getColor() {
    // Returns Integer.MAX_VALUE when progress is outside 0..maxProgress or the list is still
    // shorter, as before the first sampling.
    return this.progress >= 0 && this.progress <= this.maxProgress && this.progress < this.getColors().size() ? this.getColors().get(this.progress) : Integer.MAX_VALUE;
  }

  public List<Integer> getColors() {
    return this.colorList;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(Color.TRANSPARENT);
    canvas.drawRoundRect(this.trackBounds, (float) this.cornerRadius, (float) this.cornerRadius, this.fillPaint);
    if (this.borderWidth > 0) {
      canvas.drawRoundRect(this.trackBounds, (float) this.cornerRadius, (float) this.cornerRadius, this.borderPaint);
    }

    if (this.showIndicator && this.indicator != null) {
      float progressPercent = (float) this.progress / (float) this.maxProgress;
      float offsetX = this.activeBounds.width() * progressPercent + this.activeBounds.left - (float) ((SeekIndicator) this.indicator).width / 2.0F;
      if (offsetX > this.activeBounds.right) {
        offsetX = this.activeBounds.left;
      }

      // Centers the thumb vertically on the track's center line, using the same x as the popup
      // indicator.
      float offsetY = this.activeBounds.top - (float) ((SeekIndicator) this.indicator).height / 2.0F;
      this.indicatorBounds.offsetTo(offsetX, offsetY);
      SeekIndicator thumb = (SeekIndicator) this.indicator;
      Rect rect = new Rect((int) this.indicatorBounds.left, (int) this.indicatorBounds.top, (int) this.indicatorBounds.right, (int) this.indicatorBounds.bottom);
      Drawable drawable = thumb.drawable;
      drawable.setBounds(rect);
      drawable.draw(canvas);
    }

  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Layout must run first, since sampling draws with the shader and trackRect that it sets.
    this.computeLayout();
    this.updateColorBitmap();
  }

  public void setColor(int color) {
    if (this.gradientBitmap == null) {
      this.pendingColor = color;
    } else {
      // Only an exact ARGB match in the sampled list moves the thumb; other colors are ignored
      // without notice.
      int index = this.getColors().indexOf(color);
      if (index != -1) {
        this.setProgress(index);
        if (this.colorChangeListener != null) {
          this.colorChangeListener.setColorTemperature(index, this.getColor(), false);
        }
      }

    }
  }

  public void setColorSeeds(int colors) {
    this.setColorSeeds(this.loadColorsFromResource(colors));
  }

  public void setColorSeeds(int[] colors) {
    // Shaders are rebuilt here, and colorList too once the track has a size.
    this.colors = colors;
    this.computeLayout();
    if ((int) this.trackRect.width() > 0 && (int) this.trackRect.height() > 0) {
      this.updateColorBitmap();
    }
    this.invalidate();
    if (this.colorChangeListener != null) {
      this.colorChangeListener.setColorTemperature(this.progress, this.getColor(), false);
    }

  }

  @Override
  public void setMaxProgress(int maxProgress) {
    super.setMaxProgress(maxProgress);
    // Resamples so colorList again holds one color per step up to the new maximum.
    if ((int) this.trackRect.width() > 0 && (int) this.trackRect.height() > 0) {
      this.updateColorBitmap();
    }
  }

  public void setOnColorChangeListener(ColorChangeListener colorChangeListener) {
    this.colorChangeListener = colorChangeListener;
  }

  @Override
  public void onUserProgress(int progress) {
    if (this.colorChangeListener != null) {
      // The color comes from the progress field through getColor, not from the argument.
      this.colorChangeListener.setColorTemperature(progress, this.getColor(), true);
    }
  }
}
