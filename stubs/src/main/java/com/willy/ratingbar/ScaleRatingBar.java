package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for willy's SimpleRatingBar ScaleRatingBar: a BaseRatingBar whose stars pop (grow a
 * little and settle back) as a new rating fills them.
 */
public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onStarFilled(View star) {
        star.setScaleX(1.2f);
        star.setScaleY(1.2f);
        star.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
