/*
 * Builds each toast's view in code from density-scaled sizes: at density 2.0 the padding is 24 px
 * (48 px on the right), and the corner radius and the icon are each 48 px.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stands in for Toasty (renamed copy; ToastStyle is its Config): make(...) returns a Toast whose
 * view is a dark rounded box with the icon and the white text in the style last applied.
 */
public class Toaster {

    private static final int BACKGROUND_COLOR = 0xFF353A3E;

    private static Typeface currentFont;
    private static int currentTextSize = 16;

    public static Toast make(Context context, String message, Drawable icon, int duration, boolean withIcon) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND_COLOR);
        background.setCornerRadius(24 * density);
        layout.setBackground(background);

        if (withIcon && icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            int size = Math.round(24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = padding;
            layout.addView(iconView, params);
        }

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTextSize);
        if (currentFont != null) {
            text.setTypeface(currentFont);
        }
        layout.addView(text);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }

    /** The text style of the toasts made from now on: builder(), the setters, then apply(). */
    public static class ToastStyle {
        /**
         * Starts from the style last applied, so a field left unset keeps that style's value, and
         * a style that is never applied changes nothing.
         */
        private Typeface font = currentFont;
        private int textSize = currentTextSize;

        public static ToastStyle builder() {
            return new ToastStyle();
        }

        public ToastStyle setFont(Typeface font) {
            this.font = font;
            return this;
        }

        /** Text size in sp. */
        public ToastStyle setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public void apply() {
            currentFont = font;
            currentTextSize = textSize;
        }
    }
}
