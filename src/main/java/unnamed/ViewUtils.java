/*
 * View helpers for the game screens. Most sizes come from screen-height ratios in DisplayUtils and
 * feed text auto-sizing. The score, income and coin text views are wired to ExerciseShop currency
 * values, and the score and coin views are also registered as that shop's listeners. The class
 * also provides grey tint animations, a styled toast, a fade transition bundle and a size scaler.
 * A background task composes the player image from the selected clothes. showScore is the single
 * path for putting new values into the animated text views, so the score-animation setting applies
 * everywhere it is used.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.hanks.htextview.HTextView;

import java.math.BigDecimal;

public class ViewUtils {

    /**
     * Always sets auto-size presets from height/46 in 8 steps. Below Lollipop it also waits for
     * the first layout and shifts the text up by one seventh of the view height, so a 140 px view
     * gets -20 px top padding. The listener removes itself so the padding is applied only once.
     */
    public static void applyTopPadding(final TextView textView) {
        setAutoSizeRange(textView, 46, 8);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            textView.setPadding(0, -textView.getHeight() / 7, 0, 0);
                        }
                    });
        }
    }

    /**
     * The score text is height/18 px, with a shadow radius of a seventh of that, so a 1920 px
     * screen gives 106 px text and a 15 px shadow. Save is disabled so a recreated view does not
     * restore stale text. The current value is shown immediately, and later changes come through
     * the listener. The earned value is shown once here and is not updated by a listener.
     */
    public static void setupScoreViews(final HTextView score, final HTextView totalMoney, final HTextView earned, TextView totalMoneyLabel) {
        int textSize = DisplayUtils.heightRatio(18);
        score.setSaveEnabled(false);
        score.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        score.setShadowLayer(textSize / 7, 0, 0, ContextCompat.getColor(score.getContext(), R.color.game_score_color));
        score.setSpacing(0.1f);
        showScore(score, ExerciseShop.getInstance().getFormattedMainCurrency());
        ExerciseShop.getInstance().setMainListener(new ExerciseShop.MainCurrencyListener() {
            @Override
            public void onMainChanged(String amount) {
                showScore(score, amount);
            }
        });

        earned.setSaveEnabled(false);
        earned.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(47));
        showScore(earned, ExerciseShop.getInstance().getFormattedTotalIncome());

        setAutoSizeRange(totalMoneyLabel, 47, 4);
        setupCoinText(totalMoney);
    }

    /**
     * Shows a new score; it grows in only while the score animation is on (Settings ->
     * Performance).
     */
    public static void showScore(HTextView view, CharSequence text) {
        if (GameDataManager.getInstance().getSettingsData().getScoreAnimation()) {
            view.animateText(text);
        } else {
            view.setText(text);
        }
    }

    /**
     * Sets the text size for each new amount by its length, using the lengths seen on a 1920 px
     * screen. Shorter than 5 gives height/43 (44 px), exactly 5 gives height/50 (38 px), and
     * longer gives height/60 (32 px). Longer amounts are also reformatted with 2 decimals, so the
     * amount must parse as a BigDecimal.
     */
    public static void setupCoinText(final HTextView totalMoneyView) {
        final int coinTextSize = DisplayUtils.heightRatio(43);
        final int lengthForDeformat = 5;
        totalMoneyView.setShadowLayer(coinTextSize / 50, 0, 0, Color.parseColor("#464646"));
        totalMoneyView.setSaveEnabled(false);
        ExerciseShop.getInstance().setDonateListener(new ExerciseShop.DonateListener() {
            // Starts at 0, so the first amount always sets a size. After that, the size changes
            // only when the length changes.
            int lastLength = 0;

            @Override
            public void onDonateChanged(String amount) {
                int length = amount.length();
                if (lastLength != length) {
                    lastLength = length;
                    int textSize = coinTextSize;
                    if (length == lengthForDeformat) {
                        textSize = DisplayUtils.heightRatio(50);
                    } else if (length > lengthForDeformat) {
                        textSize = DisplayUtils.heightRatio(60);
                    }

                    totalMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                if (length > lengthForDeformat) {
                    amount = new NumberFormatter.DecimalFormatBuilder(new BigDecimal(amount)).setDecimals(2).build().toString();
                }

                showScore(totalMoneyView, amount);
            }
        });
    }

    /**
     * Multiplies the image by a grey that moves over 400 ms. Shading goes from 255 to 155,
     * darkening the image to about 61% of each channel. The reverse direction goes from 155 to 255
     * and clears the filter on the last frame.
     */
    public static void animateTint(final ImageView iv, final boolean asShading) {
        ValueAnimator colorAnimation = ObjectAnimator.ofFloat(0f, 1f);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                int value = (int) (100 * progress);
                if (asShading) {
                    value = 255 - value;
                } else {
                    value = 155 + value;
                }
                iv.setColorFilter(Color.rgb(value, value, value), PorterDuff.Mode.MULTIPLY);
                if (!asShading && progress == 1) iv.clearColorFilter();
            }
        });

        colorAnimation.setDuration(400);
        colorAnimation.start();
    }

    /**
     * Brightens from grey 120 to 255 over 400 ms. On the last frame it clears the filter and then
     * runs r, if r is given.
     */
    public static void animateTintThen(final ImageView iv, final Runnable r) {
        ValueAnimator colorAnimation = ObjectAnimator.ofFloat(0f, 1f);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                int value = (int) (135 * progress) + 120;
                iv.setColorFilter(Color.rgb(value, value, value), PorterDuff.Mode.MULTIPLY);
                if (progress == 1) {
                    iv.clearColorFilter();
                    if (r != null) r.run();
                }
            }
        });
        colorAnimation.setDuration(400);
        colorAnimation.start();
    }

    public static void showToastRes(final int resId) {
        showToast(Game.getInstance().getString(resId));
    }

    /**
     * Sets the shared toast style first: the font, and a text size of height/50 px divided by
     * scaledDensity to convert it from pixels. It then shows the message with a warning icon.
     */
    public static void showToast(String message) {
        Resources res = Game.getInstance().getContext().getResources();
        Toaster.ToastStyle.builder()
                .setFont(Fonts.FontFace.EXO2_SEMI_BOLD.getTypeface(Game.getInstance().getContext()))
                .setTextSize((int) (DisplayUtils.heightRatio(50) / res.getDisplayMetrics().scaledDensity))
                .apply();
        Toaster.make(Game.getInstance().getContext(), message,
                res.getDrawable(es.dmoral.toasty.R.drawable.ic_warning_white_48dp), 1, true).show();
    }

    /**
     * Pass this as the startActivity options to cross-fade between activities.
     */
    public static Bundle getFadeAnimationBundle(final Context context) {
        return ActivityOptionsCompat.makeCustomAnimation(context,
                R.anim.view_fade_in, R.anim.view_fade_out).toBundle();
    }

    /**
     * Entry i is height / (start + 2i), so the sizes fall as i grows. With start 46 and count 8 on
     * a 1920 px screen, the divisors run from 46 to 60 and the sizes from 41 px down to 32 px. A
     * count of 0 gives an empty array.
     */
    public static int[] buildSizes(int start, int count) {
        int[] sizes = new int[count];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = DisplayUtils.heightRatio(start + i * 2);
        }
        return sizes;
    }

    public static void setAutoSizeRange(TextView view, int start, int count) {
        setAutoSizeSizes(view, buildSizes(start, count));
    }

    /**
     * The sizes are in pixels, which matches the px values buildSizes produces.
     */
    public static void setAutoSizeSizes(TextView view, int[] sizes) {
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(view, sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Scales a size drawn for a 1920 px tall layout to the real screen and keeps its aspect ratio;
     * the width argument is used only for that ratio.
     */
    public static class ScaledSize {
        private final int width;
        private final int height;

        /**
         * height equals screenHeight * h / 1920. For example, 300x600 on a 1280 px screen gives a
         * divisor of 3.2 and a height of 400. The ratio of 2 then gives a width of 200.
         */
        public ScaledSize(int width, int height) {
            int defHeight = 1920;
            float ratio = (float) height / (float) width;
            this.height = DisplayUtils.heightRatio((float) defHeight / (float) height);
            this.width = (int) (this.height / ratio);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Receives the composed player image; PlayerImageTask calls it from onPostExecute, which runs
     * on the main thread.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Composes the player image off the main thread. The level-1 base body is drawn first, then
     * the shorts, the t-shirt and the boots. A set id of -1 means nothing is selected, and a
     * getIdentifier result of 0 means no drawable exists; both cases skip that layer.
     */
    public static class PlayerImageTask extends AsyncTask<Void, Void, Bitmap> {

        private final BitmapCallback callback;
        private final Resources resources;

        public PlayerImageTask(Resources resources, BitmapCallback callback) {
            this.resources = resources;
            this.callback = callback;
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected Bitmap doInBackground(Void... voids) {
            int topId = ClothesManager.getInstance().getSelectedSetId("t_shirts");
            int bottomId = ClothesManager.getInstance().getSelectedSetId("shorts");
            int botId = ClothesManager.getInstance().getSelectedSetId("boots");
            int level = 1;

            int resId = resources.getIdentifier(String.format("football_player_level_%d_%d", level, 0), "drawable",
                    AppConstants.PACKAGE_NAME);
            Bitmap pbMain = BitmapFactory.decodeResource(resources, resId);
            // The decoded resource is copied into a mutable bitmap because a Canvas can only draw
            // into a mutable one. A null config falls back to ARGB_8888.
            Bitmap.Config conf = pbMain.getConfig();
            if (conf == null) conf = Bitmap.Config.ARGB_8888;
            pbMain = pbMain.copy(conf, true);
            int height = pbMain.getHeight();

            Canvas canvas = new Canvas(pbMain);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            if (bottomId != -1) {
                int shorts = resources.getIdentifier(String.format("clothes_shorts_%d", bottomId), "drawable",
                        AppConstants.PACKAGE_NAME);
                if (shorts != 0) {
                    Bitmap shortsBitmap = BitmapFactory.decodeResource(resources, shorts);
                    // The layers are placed at fractions of the base height. On a 1000 px base,
                    // the shorts start at y=440 and the t-shirt at y=176.5, so the t-shirt is
                    // drawn over the shorts. Each layer bitmap is recycled once it has been drawn.
                    canvas.drawBitmap(shortsBitmap, 0, height * 0.44f, paint);
                    shortsBitmap.recycle();
                }
            }

            if (topId != -1) {
                int tshirt = resources.getIdentifier(String.format("clothes_tshirt_%d", topId), "drawable",
                        AppConstants.PACKAGE_NAME);
                if (tshirt != 0) {
                    Bitmap tshirtBitmap = BitmapFactory.decodeResource(resources, tshirt);
                    canvas.drawBitmap(tshirtBitmap, 0, height * 0.1765f, paint);
                    tshirtBitmap.recycle();
                }
            }

            if (botId != -1) {
                int boots = resources.getIdentifier(String.format("clothes_boots_%d", botId), "drawable",
                        AppConstants.PACKAGE_NAME);
                if (boots != 0) {
                    Bitmap bootsBitmap = BitmapFactory.decodeResource(resources, boots);
                    // The boots are bottom-aligned, 1.6% of the base height above its bottom edge.
                    // For example, 200 px boots on a 1000 px base land at y=784.
                    canvas.drawBitmap(bootsBitmap, 0, height - bootsBitmap.getHeight() - height * 0.016f, paint);
                    bootsBitmap.recycle();
                }
            }

            return pbMain;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            this.callback.onBitmapReady(result);
        }
    }
}
