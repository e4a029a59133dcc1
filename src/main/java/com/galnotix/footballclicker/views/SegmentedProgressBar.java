/*
 * Draws a rounded bar with a dark gradient fill, a light border and a row of equal green segments,
 * of which the first activeSegments are filled. onMeasure works out segment geometry and both
 * gradients from the view size, the two ratios and the segment count, and caches them. onDraw only
 * reads those cached values, so a count change needs a new layout while an active-count change
 * needs only a redraw. The ratios and both counts come from XML attributes read in the
 * constructor.
 */
package com.galnotix.footballclicker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.galnotix.footballclicker.R;

public class SegmentedProgressBar extends View {

    private final Paint paint;
    private final Paint segmentPaint;
    private final RectF bounds;
    /**
     * The 6 is replaced in the constructor, since readStyleAttributes writes the attribute value
     * or 0.
     */
    private int segmentAmount = 6;
    private int activeSegments;
    private float widthRatio;
    private float heightRatio;
    private float segmentWidth;
    private int segmentHeight;
    private int segmentTop;
    private int segmentBottom;
    private float segmentGap;
    private float startX;

    private LinearGradient backgroundGradient;
    private LinearGradient segmentGradient;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readStyleAttributes(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        segmentPaint = new Paint();
        segmentPaint.setAntiAlias(true);
        segmentPaint.setDither(true);
        // SRC_ATOP paints segments only where pixels already exist, keeping them within what the
        // background drew.
        segmentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        bounds = new RectF();
    }

    public void setSegmentAmount(int newSegmentAmount) {
        segmentAmount = newSegmentAmount;
        // Layout is requested because segment width and gap are computed in onMeasure.
        requestLayout();
    }

    /**
     * The count changes no geometry, only what onDraw fills, so the view is redrawn.
     */
    public void setActiveSegments(int newActiveSegments) {
        activeSegments = newActiveSegments;
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        segmentHeight = (int) (viewHeight * heightRatio);
        float availableWidth = (viewWidth * widthRatio);
        segmentGap = availableWidth * 0.015f;
        startX = (viewWidth - availableWidth) / 2;
        // Example: width 300 and widthRatio 0.9 give 270 available, a 4.05 gap, startX 15 and six
        // segments of (270 - 5 * 4.05) / 6 ≈ 41.6; height 40 with heightRatio 0.5 gives a segment
        // 20 high from 10 to 30.
        segmentWidth = (availableWidth - (segmentGap * (segmentAmount - 1))) / segmentAmount;
        segmentTop = (getMeasuredHeight() - segmentHeight) / 2;
        segmentBottom = segmentTop + segmentHeight;

        backgroundGradient = new LinearGradient(0, 0, viewWidth, viewHeight, Color.parseColor("#014c7b"), Color.parseColor("#011728"), Shader.TileMode.CLAMP);
        // MIRROR repeats the shading across the row, reversing every segment width.
        segmentGradient = new LinearGradient(0, 0, segmentWidth, segmentHeight, Color.parseColor("#189f04"), Color.parseColor("#70b909"), Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Draw background
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(backgroundGradient);
        float radius = height / 2.5f;
        bounds.set(0, 0, width, height);
        canvas.drawRoundRect(bounds, radius, radius, paint);

        // Draw border
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // Integer division: height 40 gives a stroke of 4 and, below, an inset of 2.
        paint.setStrokeWidth(height / 10);
        paint.setColor(Color.parseColor("#fff8d5"));
        float delta = height / 15;
        // Insetting by about half the stroke width keeps the border inside the view; at height 40
        // both are 2.
        bounds.inset(delta, delta);
        radius = bounds.height() / 3f;
        canvas.drawRoundRect(bounds, radius, radius, paint);

        // Draw filled segments
        for (int i = 0; i < activeSegments; i++) {
            float left = startX + (segmentGap * i) + (i * segmentWidth);
            float right = left + segmentWidth;
            bounds.set(left, segmentTop, right, segmentBottom);
            segmentPaint.setShader(segmentGradient);

            // End segments are drawn rounded, then a plain rectangle over their inner half squares
            // the corners facing the neighbour; the last segment gets this only when
            // activeSegments reaches segmentAmount.
            if (i == 0 || i == segmentAmount - 1) {
                canvas.drawRoundRect(bounds, segmentHeight / 4f, segmentHeight / 4f, segmentPaint);

                if (i == 0) bounds.left += segmentWidth / 2f;
                else bounds.right -= segmentWidth / 2f;

                canvas.drawRect(bounds, segmentPaint);
            } else {
                canvas.drawRect(bounds, segmentPaint);
            }
        }
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Obtain a typed array of attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SegmentedProgressBar, 0, 0);

        // Extract attributes
        try {
            // Missing ratios default to 1 and counts to 0.
            widthRatio = a.getFloat(R.styleable.SegmentedProgressBar_spb_widthRatio, 1f);
            heightRatio = a.getFloat(R.styleable.SegmentedProgressBar_spb_heightRatio, 1f);
            segmentAmount = a.getInteger(R.styleable.SegmentedProgressBar_spb_segmentsCount, 0);
            activeSegments = a.getInteger(R.styleable.SegmentedProgressBar_spb_segmentsActive, 0);
        } finally {
            a.recycle();
        }
    }
}
