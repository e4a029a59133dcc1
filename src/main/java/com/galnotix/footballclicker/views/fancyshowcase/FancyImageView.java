/*
 * Draws a full-view overlay in the fill colour with a transparent hole punched at the target view,
 * shaped as a circle or rounded rectangle and optionally outlined. The overlay bitmap is made once
 * on the first draw. Each draw copies it, then clears the hole with a CLEAR paint, which relies on
 * the view's own layer so the cleared pixels turn transparent. While the target has focus and
 * animation is on, each frame moves the hole's size offset by one step and requests another frame,
 * bouncing between 0 and the range limit until the bounces run out.
 */
package com.galnotix.footballclicker.views.fancyshowcase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ViewSpotlight;
import unnamed.HighlightShape;

public class FancyImageView extends AppCompatImageView {

    private Bitmap mBitmap;
    private Path path;
    private Paint fillPaint;
    private Paint clearPaint;
    private Paint strokePaint;
    private RectF bounds;

    private int fillColor = 0;
    private int strokeWidth;
    private int strokeColor = 0;
    private int cornerRadius = 20;

    private ViewSpotlight target;

    /**
     * Signed per-frame change to animOffset; the 1 is replaced by plus or minus offsetStep at the
     * first end reached.
     */
    private int animDirection = 1;
    private int offsetStep;
    private int maxOffset;
    private int animOffset;
    private double scale = 1;
    private boolean animated = true;
    /**
     * Counts how often animOffset lands on 0 or maxOffset; animation stops once it passes 5.
     */
    private int cycleCount;

    public FancyImageView(Context context) {
        super(context);
        cycleCount = 0;
        init();
    }

    public FancyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cycleCount = 0;
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // fillColor is still 0 here; this paint only supplies full opacity when the bitmap is
        // copied.
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(255);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAlpha(255);
        clearPaint.setAntiAlias(true);

        path = new Path();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        bounds = new RectF();
    }

    /**
     * Must run before the first draw, since onDraw reads target; the colour takes effect only if
     * the overlay bitmap has not been made yet.
     */
    public void setHighlight(int color, ViewSpotlight target) {
        fillColor = color;
        scale = 1;
        this.target = target;
    }

    public void setStroke(int strokeColor, int strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
        // Starts the offset at 20, which counts as the top end only when the range limit is 20.
        animOffset = this.animated ? 20 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap == null) {
            // Sized to the view at its first draw and reused afterwards; later size or colour
            // changes do not rebuild it.
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(fillColor);
        }

        canvas.drawBitmap(mBitmap, 0, 0, fillPaint);

        if (target.hasFocus()) {
            if (target.getShape().equals(HighlightShape.CIRCLE)) drawCircleHighlight(canvas);
            else drawRectHighlight(canvas);

            if (animated && (cycleCount <= 5)) {
                // The direction turns only when the offset lands exactly on 0 or maxOffset; with
                // limit 20, step 2 and a start of 20 it runs 20, 18 … 0, 2 … 20, and frames stop
                // one frame after the sixth end.
                if (animOffset == maxOffset) {
                    cycleCount++;
                    animDirection = -1 * offsetStep;
                } else if (animOffset == 0) {
                    cycleCount++;
                    animDirection = offsetStep;
                }

                animOffset += animDirection;
                // Schedules the next frame, so the loop runs without a timer.
                postInvalidate();
            }
        }
    }

    private void drawCircleHighlight(Canvas canvas) {
        // The CLEAR paint wipes overlay pixels inside the circle, making the target visible
        // through it.
        canvas.drawCircle(target.getCenterX(), target.getCenterY(),
                target.getAnimatedRadius(animOffset, scale), clearPaint);

        if (strokeWidth > 0) {
            path.reset();
            path.moveTo(target.getCenterX(), target.getCenterY());
            path.addCircle(target.getCenterX(), target.getCenterY(),
                    target.getAnimatedRadius(animOffset, scale), Path.Direction.CW);
            canvas.drawPath(path, strokePaint);
        }
    }

    private void drawRectHighlight(Canvas canvas) {
        float left = target.getAnimatedLeft(animOffset, scale);
        float top = target.getAnimatedTop(animOffset, scale);
        float right = target.getAnimatedRight(animOffset, scale);
        float bottom = target.getAnimatedBottom(animOffset, scale);

        bounds.set(left, top, right, bottom);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, clearPaint);

        if (strokeWidth > 0) {
            path.reset();
            path.moveTo(target.getCenterX(), target.getCenterY());
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * limit becomes the largest offset and step the per-frame step, which should be positive.
     */
    public void setAnimationRange(int limit, int step) {
        maxOffset = limit;
        offsetStep = step;
    }
}
