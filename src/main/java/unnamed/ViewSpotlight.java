/*
 * Holds the geometry of a highlighted region, either a circle or a rounded rectangle, against a
 * bitmap the size of the display. The constructor measures the display and, when given a focus
 * view, takes its center, size and a scaled radius. setCircle and setRoundedRectangle replace that
 * geometry directly. The getAnimated methods push the radius or the edges outward by a target
 * amount times a ratio, starting from the focus bounds at ratio 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewSpotlight {
  private final int mBitmapWidth, mBitmapHeight;
  private int centerX, centerY;
  private int focusWidth, focusHeight;
  private int radius;
  private boolean focusSet;
  private HighlightShape shape;

  ViewSpotlight(Activity activity, HighlightShape shape, View focus, double radiusFactor, boolean noStatusBar) {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    this.mBitmapWidth = dm.widthPixels;
    // The bitmap height excludes the status bar unless noStatusBar is set.
    this.mBitmapHeight = dm.heightPixels - (noStatusBar ? 0 : StatusBarHelper.getStatusBarHeight(activity));

    if (focus != null) {
      int statusBarHeight;
      // The center offset is dropped only with noStatusBar on Lollipop or later. On older versions
      // it is still subtracted, although the bitmap height above ignores the version.
      if (noStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        statusBarHeight = 0;
      } else {
        statusBarHeight = StatusBarHelper.getStatusBarHeight(activity);
      }

      int[] pos = new int[2];
      focus.getLocationInWindow(pos);
      this.focusWidth = focus.getWidth();
      this.focusHeight = focus.getHeight();
      this.shape = shape;
      // The center comes from the position in the window. A 100x60 view at (40, 200) with a 24 px
      // status bar gives a center of (90, 206).
      this.centerX = pos[0] + focusWidth / 2;
      this.centerY = pos[1] + focusHeight / 2 - statusBarHeight;
      // The radius is half the diagonal times radiusFactor. For 100x60 the diagonal is about
      // 116.6, half truncates to 58, and a factor of 1.2 gives 69.
      int tmpRadius = (int) (Math.hypot(focus.getWidth(), focus.getHeight()) / 2D);
      this.radius = (int) (tmpRadius * radiusFactor);
      focusSet = true;
    } else {
      // Without a focus view the shape stays null, and hasFocus is false until a setter is called.
      focusSet = false;
    }
  }

  /**
   * left and top are stored as the center, so the animated edges extend half the width and half
   * the height on either side of that point. The radius is kept.
   */
  public void setRoundedRectangle(int left, int top, int width, int height) {
    centerX = left;
    centerY = top;
    focusWidth = width;
    focusHeight = height;
    shape = HighlightShape.ROUNDED_RECTANGLE;
    focusSet = true;
  }

  public void setCircle(int centerX, int centerY, int radius) {
    this.centerX = centerX;
    this.radius = radius;
    this.centerY = centerY;
    shape = HighlightShape.CIRCLE;
    focusSet = true;
  }

  public HighlightShape getShape() {
    return shape;
  }

  int getFocusWidth() {
    return focusWidth;
  }

  int getFocusHeight() {
    return focusHeight;
  }

  public int getCenterX() {
    return centerX;
  }

  public int getCenterY() {
    return centerY;
  }

  public boolean hasFocus() {
    return focusSet;
  }

  /**
   * For example, radius 69, originalRadius 50 and ratio 0.5 give 94.
   */
  public float getAnimatedRadius(int originalRadius, double ratio) {
    return (float) (radius + (originalRadius * ratio));
  }

  /**
   * Integer halving drops the odd pixel, so a width of 101 puts the edge 50 from the center.
   */
  public float getAnimatedLeft(int targetLeft, double ratio) {
    return (float) (centerX - (focusWidth / 2) - (targetLeft * ratio));
  }

  public float getAnimatedTop(int targetTop, double ratio) {
    return (float) (centerY - (focusHeight / 2) - (targetTop * ratio));
  }

  public float getAnimatedRight(int targetRight, double ratio) {
    return (float) (centerX + (focusWidth / 2) + (targetRight * ratio));
  }

  public float getAnimatedBottom(int targetBottom, double ratio) {
    return (float) (centerY + (focusHeight / 2) + (targetBottom * ratio));
  }
}
