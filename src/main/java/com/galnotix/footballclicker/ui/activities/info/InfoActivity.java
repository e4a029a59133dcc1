/*
 * Builds the info screen: a darkened main background with the version, a staff credits block,
 * special thanks, a support button that composes an email, and a FAQ button that opens FaqFragment
 * as a dialog. onCreate binds views, starts ad setup on a background thread, then styles each text
 * with spans. That styling relies on each staff, thanks and support string holding a newline. The
 * text before it is styled as a heading, and for two staff entries the text after it becomes a
 * tracked link. faqOpening is the only state kept between taps, and it makes the FAQ button ignore
 * taps until it is reset.
 */
package com.galnotix.footballclicker.ui.activities.info;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;

import unnamed.AnimationChain;
import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.Fonts;
import unnamed.InterstitialAdListener;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.ViewUtils;

public class InfoActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.header_text)
    TextView headerText;

    @BindView(R.id.game_version)
    TextView gameVersion;

    @BindView(R.id.staff_layout)
    LinearLayout staffLayout;

    @BindView(R.id.staff_chief_developer)
    TextView staffChiefDeveloper;
    @BindView(R.id.staff_producer)
    TextView staffProducer;
    @BindView(R.id.staff_designer)
    TextView staffDesigner;
    @BindView(R.id.staff_artist)
    TextView staffArtist;
    @BindView(R.id.staff_composer)
    TextView staffComposer;
    @BindView(R.id.staff_ios_developer)
    TextView staffIosDeveloper;
    @BindView(R.id.special_thanks)
    TextView specialThanks;

    @BindView(R.id.button_support)
    TextView buttonSupport;

    private boolean faqOpening = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);

        // When SkuHelper.isFirstFlag() is true the bottom banner is hidden, and the same flag
        // picks which of the two values is passed to cache below.
        if (SkuHelper.isFirstFlag()) {
            Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        }

        // Ad callbacks and caching run on a new thread, so onCreate goes on without waiting for
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Appodeal.setInterstitialCallbacks(new InterstitialAdListener());
                Appodeal.setRewardedVideoCallbacks(new RewardListener());
                Appodeal.cache(getActivity(), SkuHelper.isFirstFlag() ? 131 : 128);
            }
        }).start();

        SoundManager.getInstance().reloadSounds();

        headerText.setText(R.string.activity_info_title);
        // The size is in raw pixels, computed by DisplayUtils.heightRatio from an integer
        // resource.
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(getResources().getInteger(R.integer.activity_info_header_size)));

        // mutate() gives this view its own drawable state. The multiply filter with gray 90, 90,
        // 90 then darkens only this background, not other users of the same drawable.
        mainLayout.getBackground().mutate().setColorFilter(Color.rgb(90, 90, 90), PorterDuff.Mode.MULTIPLY);

        gameVersion.setText(getString(R.string.activity_info_version, "0.5.0-beta", 32));

        int padding = DisplayUtils.heightRatio(60);
        gameVersion.setPadding(0, padding, 0, padding);

        // STAFF BLOCK
        ViewUtils.ScaledSize scaledSize = new ViewUtils.ScaledSize(1005, 770);
        // The staff block's width and height come from ViewUtils.ScaledSize built with 1005 by
        // 770, overriding the layout's own values.
        staffLayout.getLayoutParams().width = scaledSize.getWidth();
        staffLayout.getLayoutParams().height = scaledSize.getHeight();

        String chiefDeveloper = getString(R.string.activity_info_staff_chief_developer);
        Spannable chiefDeveloperSpannable = new SpannableString(chiefDeveloper);
        // Styles the role line of this credit; see applyStaffStyle for the newline requirement.
        applyStaffStyle(chiefDeveloperSpannable, chiefDeveloper);

        staffChiefDeveloper.setText(chiefDeveloperSpannable);

        String producer = getString(R.string.activity_info_staff_producer);
        Spannable producerSpannable = new SpannableString(producer);
        applyStaffStyle(producerSpannable, producer);
        staffProducer.setText(producerSpannable);

        String designer = getString(R.string.activity_info_staff_designer);
        Spannable designerSpannable = new SpannableString(designer);
        applyStaffStyle(designerSpannable, designer);
        // The link span runs from the newline to the end, so only the second line is clickable.
        // Tapping it opens the URL and logs the event "Staff Click Designer".
        designerSpannable.setSpan(new EventUrlSpan("https://designer.example/", "Designer"), designer.indexOf("\n"), designer.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        staffDesigner.setText(designerSpannable);
        // LinkMovementMethod is what makes the URL span respond to taps, and the transparent
        // highlight hides the selection color while pressing.
        staffDesigner.setMovementMethod(LinkMovementMethod.getInstance());
        staffDesigner.setHighlightColor(Color.TRANSPARENT);

        String artist = getString(R.string.activity_info_staff_artist);
        Spannable artistSpannable = new SpannableString(artist);
        applyStaffStyle(artistSpannable, artist);
        staffArtist.setText(artistSpannable);

        String composer = getString(R.string.activity_info_staff_composer);
        Spannable composerSpannable = new SpannableString(composer);
        applyStaffStyle(composerSpannable, composer);
        // Same link setup as the designer entry, logged under the Composer label.
        composerSpannable.setSpan(new EventUrlSpan("https://composer.example/", "Composer"), composer.indexOf("\n"), composer.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        staffComposer.setText(composerSpannable);
        staffComposer.setMovementMethod(LinkMovementMethod.getInstance());
        staffComposer.setHighlightColor(Color.TRANSPARENT);

        String iosDeveloper = getString(R.string.activity_info_staff_ios_developer);
        Spannable iosDeveloperSpannable = new SpannableString(iosDeveloper);
        applyStaffStyle(iosDeveloperSpannable, iosDeveloper);
        staffIosDeveloper.setText(iosDeveloperSpannable);
        // END STAFF BLOCK

        // SPECIAL THANKS BLOCK
        String specialThanksString = getString(R.string.activity_info_special_thanks);
        Spannable specialThanksSpannable = new SpannableString(specialThanksString);

        // Uses the same heading pattern as the staff entries, with its own color and a size taken
        // from an integer resource instead of a fixed 46. The string must contain a newline,
        // because an index of -1 makes setSpan throw.
        int index = specialThanksString.indexOf("\n");
        specialThanksSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.info_special_thanks)), 0,
                index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        specialThanksSpannable.setSpan(new CustomTypefaceSpan("regular", Fonts.FontFace.EXO2_MEDIUM.getTypeface(getApplicationContext())), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        specialThanksSpannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.heightRatio(getResources()
                .getInteger(R.integer.activity_info_special_thanks_size))), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        specialThanks.setText(specialThanksSpannable);
        // END SPECIAL THANKS BLOCK

        String supportString = getString(R.string.activity_info_support) + "\n" + "help@support.example";
        Spannable supportSpannable = new SpannableString(supportString);

        // Only the text after the added newline, the address line, is underlined.
        supportSpannable.setSpan(new UnderlineSpan(), supportString.indexOf("\n"), supportString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        buttonSupport.setText(supportSpannable);

        Crashlytics.log("Info Activity created");
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance()
                .playSound(R.raw.button_click_1);

        // Back always opens GameActivity with a fade transition and finishes this activity,
        // instead of normal back navigation.
        startActivity(new Intent(InfoActivity.this, GameActivity.class),
                ViewUtils.getFadeAnimationBundle(getBaseContext()));
        finish();
    }

    @OnClick(R.id.button_support)
    public void buttonSupportClicked() {
        // The body is a fixed template followed by DisplayUtils.getAppInfo(). Subject and body are
        // URI-encoded so spaces and newlines survive inside the mailto query.
        String devInfo = "------ Ваш текст здесь | Your text here  ------\n\n\n\n\n ------ Не удалять | Do not delete  ------" +
                DisplayUtils.getAppInfo();
        String subject = "Football Contest Support Request";

        String mailto = "mailto:help@support.example" + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(devInfo);

        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse(mailto));

        // If no app handles the intent, startActivity throws and a toast is shown instead.
        try {
            startActivity(email);
        } catch (Exception e) {
            ViewUtils.showToastRes(R.string.activity_info_support_error);
        }
    }

    @OnClick(R.id.button_faq)
    public void buttonFaqClicked(final View view) {
        // faqOpening is set before the animation starts and cleared by the runAfter callback
        // registered with 500 ms; the fragment is added by the one registered with 60 ms. Taps
        // while the flag is true do nothing.
        if (!faqOpening) {
            faqOpening = true;

            SoundManager.getInstance()
                    .playSound(R.raw.button_click_1);

            // PulseAnimator(0.90f, 0.80f) takes scaleX from 0.90 to 0.80 and back and scaleY from
            // 0.80 to 0.70 and back, over 120 ms.
            AnimationChain.with(new PulseAnimator(0.90f, 0.80f))
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(120L)
                    .runAfter(new Runnable() {
                        @Override
                        public void run() {
                            faqOpening = false;
                        }
                    }, 500L)
                    .runAfter(new Runnable() {
                        @Override
                        public void run() {
                            // The callback can run after the activity has begun finishing, and
                            // adding the fragment is skipped then.
                            if (isFinishing()) {
                                return;
                            }

                            // commitAllowingStateLoss lets the add go through even after state has
                            // been saved, and the dialog is kept off the back stack.
                            getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
                                    .disallowAddToBackStack()
                                    .add(new FaqFragment(), "faq_fragment")
                                    .commitAllowingStateLoss();
                        }
                    }, 60L).playOn(view);
        }
    }

    /**
     * Styles the text before the first newline as the role label, with the profession color, the
     * EXO2_MEDIUM typeface and a size of heightRatio(46) pixels. The text must contain a newline,
     * because indexOf would return -1 and setSpan rejects an end before the start.
     */
    private void applyStaffStyle(Spannable mainSpannable, String text) {
        int professionColor = ContextCompat.getColor(getApplicationContext(), R.color.info_staff_profession);

        int index = text.indexOf("\n");
        mainSpannable.setSpan(new ForegroundColorSpan(professionColor), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainSpannable.setSpan(new CustomTypefaceSpan("regular", Fonts.FontFace.EXO2_MEDIUM.getTypeface(getApplicationContext())), 0,
                index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainSpannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.heightRatio(46)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * URL span that first opens its URL through URLSpan's click handling, then logs an Answers
     * custom event named "Staff Click " followed by label.
     */
    static class EventUrlSpan extends URLSpan {

        private final String label;

        EventUrlSpan(String url, String label) {
            super(url);

            this.label = label;
        }

        @Override
        public void onClick(View widget) {
            super.onClick(widget);

            Answers.getInstance().logCustom(new CustomEvent("Staff Click " + label));
        }
    }

    /**
     * TypefaceSpan that applies a given Typeface instead of a family name. Both draw and measure
     * states use it, so the text is measured with the same font it is drawn with.
     */
    static class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface typeface;

        CustomTypefaceSpan(String family, Typeface typeface) {
            super(family);
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, this.typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, this.typeface);
        }

        /**
         * Keeps the style of the paint's previous typeface when tf lacks it: fake holds the style
         * bits old had that tf does not. Old BOLD_ITALIC with tf NORMAL gives BOLD | ITALIC, so
         * fake bold is turned on and the text is skewed by -0.25. Old BOLD with tf BOLD gives 0,
         * so nothing is faked. A null old typeface counts as style 0.
         */
        private static void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;

            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

    /**
     * Pulse that lowers the given scale by 0.1 and returns it on each axis, with both axes played
     * together; the animation starts at the given scale, not at 1.
     */
    static class PulseAnimator extends BaseViewAnimator {

        private final float scaleX;
        private final float scaleY;
        private final float minScaleX;
        private final float minScaleY;

        private PulseAnimator(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            minScaleX = scaleX - 0.1f;
            minScaleY = scaleY - 0.1f;
        }

        @Override
        protected void prepare(View target) {
            ObjectAnimator aX = ObjectAnimator.ofFloat(target, "scaleX", scaleX, minScaleX, scaleX);
            ObjectAnimator aY = ObjectAnimator.ofFloat(target, "scaleY", scaleY, minScaleY, scaleY);

            getAnimatorAgent().playTogether(aX, aY);
        }
    }


}
