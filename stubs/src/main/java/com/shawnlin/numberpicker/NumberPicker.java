package com.shawnlin.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Stands in for shawnlin's NumberPicker and hands on to android.widget.NumberPicker: the range and
 * value come from the layout's app:np_min, app:np_max and app:np_value (declared in stubs/res);
 * the wheel's text (typeface, size) and the divider distance are set on the framework picker's
 * own paint and fields, the selected value's size on its input field.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private static final int DEFAULT_MIN = 1;
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_VALUE = 1;

    public NumberPicker(Context context) {
        super(context);
        setRange(DEFAULT_MIN, DEFAULT_MAX, DEFAULT_VALUE);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs belong to the app's package (no library R here), so their ids are looked up.
        String pkg = context.getPackageName();
        int minId = context.getResources().getIdentifier("np_min", "attr", pkg);
        int maxId = context.getResources().getIdentifier("np_max", "attr", pkg);
        int valueId = context.getResources().getIdentifier("np_value", "attr", pkg);
        int[] ids = {minId, maxId, valueId};
        // obtainStyledAttributes needs the ids in ascending order.
        Arrays.sort(ids);
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        try {
            setRange(a.getInt(Arrays.binarySearch(ids, minId), DEFAULT_MIN),
                    a.getInt(Arrays.binarySearch(ids, maxId), DEFAULT_MAX),
                    a.getInt(Arrays.binarySearch(ids, valueId), DEFAULT_VALUE));
        } finally {
            a.recycle();
        }
    }

    private void setRange(int min, int max, int value) {
        setMinValue(min);
        setMaxValue(max);
        setValue(value);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /** Typeface of the wheel and of the selected value. */
    public void setTypeface(Typeface typeface) {
        Paint paint = (Paint) getHiddenField("mSelectorWheelPaint");
        if (paint != null) {
            paint.setTypeface(typeface);
        }
        EditText input = getInput();
        if (input != null) {
            input.setTypeface(typeface);
        }
        invalidate();
    }

    /** Size in pixels of the wheel's values above and below the selected one. */
    @Override
    public void setTextSize(float size) {
        Paint paint = (Paint) getHiddenField("mSelectorWheelPaint");
        if (paint != null) {
            paint.setTextSize(size);
        }
        invalidate();
    }

    /** Size in pixels of the selected value. */
    public void setSelectedTextSize(float size) {
        EditText input = getInput();
        if (input != null) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Distance in pixels between the two selection dividers. */
    public void setDividerDistance(int distance) {
        setHiddenField("mSelectionDividersDistance", distance);
        requestLayout();
        invalidate();
    }

    private EditText getInput() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    private Object getHiddenField(String name) {
        try {
            Field field = android.widget.NumberPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (Exception e) {
            return null;
        }
    }

    private void setHiddenField(String name, int value) {
        try {
            Field field = android.widget.NumberPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(this, value);
        } catch (Exception e) {
            // Left at the framework's distance where the field is not reachable.
        }
    }
}
