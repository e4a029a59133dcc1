/*
 * Unlike the library, layout attributes are not read, so the star count, rating and star drawables
 * set in XML have no effect: there are always five 36dp drawn stars starting at rating 0.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stands in for willy's SimpleRatingBar BaseRatingBar: a row of five stars (drawn, no images);
 * touching star k sets the rating to k and tells the listener when the rating changed.
 */
public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;
    private static final int FILLED_COLOR = 0xFFFFC107;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;

    private final ImageView[] stars = new ImageView[NUM_STARS];
    private int rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < NUM_STARS; i++) {
            stars[i] = new ImageView(context);
            stars[i].setImageDrawable(new StarDrawable(EMPTY_COLOR));
            addView(stars[i], new LayoutParams(size, size));
        }
    }

    public void setStarWidth(int width) {
        for (ImageView star : stars) {
            star.getLayoutParams().width = width;
        }
        requestLayout();
    }

    public void setStarHeight(int height) {
        for (ImageView star : stars) {
            star.getLayoutParams().height = height;
        }
        requestLayout();
    }

    /** Space in pixels on each side of every star. */
    public void setStarPadding(int padding) {
        for (ImageView star : stars) {
            star.setPadding(padding, padding, padding, padding);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        for (int i = 0; i < NUM_STARS; i++) {
            View star = stars[i];
            if (event.getX() >= star.getLeft() && event.getX() < star.getRight()) {
                setRatingFromTouch(i + 1);
                break;
            }
        }
        return true;
    }

    /**
     * Ratings here are whole stars from 1 to 5; the library's step sizes and partly filled stars
     * are not modelled.
     */
    private void setRatingFromTouch(int newRating) {
        if (newRating == rating) {
            return;
        }
        for (int i = 0; i < NUM_STARS; i++) {
            boolean filled = i < newRating;
            if (filled != (i < rating)) {
                ((StarDrawable) stars[i].getDrawable()).setColor(filled ? FILLED_COLOR : EMPTY_COLOR);
                if (filled) {
                    onStarFilled(stars[i]);
                }
            }
        }
        rating = newRating;
        if (listener != null) {
            listener.onRatingChange(this, rating);
        }
    }

    /** Called for each star that the new rating fills. */
    protected void onStarFilled(View star) {
    }

    /** A five-pointed star filling its bounds. */
    private static class StarDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        StarDrawable(int color) {
            paint.setColor(color);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            path.reset();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float outer = Math.min(bounds.width(), bounds.height()) / 2f;
            float inner = outer * 0.4f;
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
