/*
 * Runs a three-step onboarding screen. First the user picks an age on a number picker and a
 * gender, then a country in a two-row horizontal grid, then, when consent info says the request is
 * in the EEA or unknown, whether to allow ads. Answers are kept in activity fields, and
 * tryAdvanceToGroup calls showGroup to slide in the next group once the current group's answers
 * are all set; the skip buttons jump ahead directly. The play button writes the answers to
 * GameDataManager's settings, logs them as one Answers custom event, marks the introduction as
 * shown and replaces this screen with GameActivity. Four cloud images slide off screen when the
 * activity is created.
 */
package com.galnotix.footballclicker.ui.activities.introduction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.google.ads.consent.ConsentInformation;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AnimationChain;
import unnamed.CountryAdapter;
import unnamed.CountryList;
import unnamed.DisplayUtils;
import unnamed.Fonts;
import unnamed.GameDataManager;
import unnamed.LanguageManager;
import unnamed.AnimationPresets;
import unnamed.SoundManager;
import unnamed.ViewUtils;

/**
 * Passes itself to CountryAdapter as the listener, so grid taps arrive in onCountrySelected.
 */
public class IntroductionActivity extends FragmentActivity implements CountryAdapter.OnCountrySelectedListener {
    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;

    @BindView(R.id.introduction_group_1)
    ConstraintLayout introductionGroup1;

    @BindView(R.id.introduction_group_2)
    ConstraintLayout introductionGroup2;

    @BindView(R.id.introduction_group_3)
    ConstraintLayout introductionGroup3;

    @BindView(R.id.age_picker)
    NumberPicker agePicker;

    @BindView(R.id.gender_male_checkbox)
    ImageView checkBoxMale;

    @BindView(R.id.gender_female_checkbox)
    ImageView checkBoxFemale;

    @BindView(R.id.button_skip_group_1)
    TextView buttonSkipGroup1;

    @BindView(R.id.country_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.button_skip_group_2)
    TextView buttonSkipGroup2;

    @BindView(R.id.text_ad)
    TextView adTitle;

    @BindView(R.id.ad_buttons_layout)
    ConstraintLayout adButtonsLayout;

    @BindView(R.id.button_ad_yes)
    ConstraintLayout buttonAdYes;

    @BindView(R.id.income_note)
    TextView incomeNote;

    @BindView(R.id.button_ad_no)
    TextView buttonAdNo;

    @BindView(R.id.button_play)
    TextView buttonPlay;

    @BindView(R.id.image_cloud_transparent_right)
    ImageView cloudTransparentRight;

    @BindView(R.id.image_cloud_transparent_left)
    ImageView cloudTransparentLeft;

    @BindView(R.id.image_cloud_opaque_right)
    ImageView cloudOpaqueRight;

    @BindView(R.id.image_cloud_opaque_left)
    ImageView cloudOpaqueLeft;

    /**
     * Kept so skipGroup can read the item count and mark the last item when group 2 is skipped.
     */
    private CountryAdapter countryAdapter;

    /**
     * Stays null until a country is tapped or group 2 is skipped; tryAdvanceToGroup(3) tests
     * exactly this null.
     */
    private String selectedCountry;

    /**
     * 0 means no age was picked, and only a value above 0 is saved when play is pressed.
     */
    private int userAge = 0;

    // -1 = not chosen, 0 = male, 1 = female
    private int gender = -1;

    // 0 = not chosen, 1 = yes, 2 = no
    private int adConsent = 0;

    /**
     * Time of the last picker tick sound, in milliseconds, used to space ticks apart.
     */
    private long lastClickTime = 0;

    /**
     * Highest group shown so far, starting at 1; showGroup only raises it, so a group never slides
     * in twice.
     */
    private int visibleGroup = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);

        // mutate gives this view its own copy of the background drawable, so the multiply filter
        // darkens only this screen; 100 of 255 leaves each channel at about 39 percent.
        mainLayout.getBackground().mutate().setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);

        // Later groups start invisible and fully transparent so that showGroup's alpha animation
        // fades them in from zero.
        introductionGroup2.setVisibility(View.INVISIBLE);
        introductionGroup2.setAlpha(0.0f);

        introductionGroup3.setVisibility(View.INVISIBLE);
        introductionGroup3.setAlpha(0.0f);

        agePicker.setTypeface(Fonts.FontFace.EXO2_SEMI_BOLD.getTypeface(getBaseContext()));
        agePicker.setTextSize(DisplayUtils.heightRatio(40.0f));
        agePicker.setSelectedTextSize(DisplayUtils.heightRatio(32.0f));
        // The width is known only after layout, hence the post; a 400 px wide picker gets a
        // divider distance of 20 px.
        agePicker.post(new Runnable() {
            @Override
            public void run() {
                agePicker.setDividerDistance(agePicker.getWidth() / 20);
            }
        });
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                long currentTime = System.currentTimeMillis();

                // Throttle the tick sound while the picker scrolls
                if ((currentTime - lastClickTime) > 50) {
                    // With value changes at 0, 30 and 60 ms, sounds play at 0 and 60, because 30
                    // is not more than 50.
                    lastClickTime = currentTime;

                    SoundManager.getInstance().playSound(R.raw.button_click_3);
                }

                // The age is stored on every change, even when the sound was skipped; group 2
                // still waits until a gender is chosen.
                userAge = newVal;

                tryAdvanceToGroup(2);
            }
        });

        // One item per code, in list order, so the last code is the last grid position that
        // skipGroup selects.
        ArrayList<CountryItem> countryItems = new ArrayList<>();

        for (String countryCode : CountryList.getInstance().getCountries()) {
            countryItems.add(new CountryItem(countryCode));
        }

        // Two spans with horizontal orientation give two rows that scroll sideways, with items
        // filling each column top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 2, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.heightRatio(100.0f)));

        countryAdapter = new CountryAdapter(getBaseContext(), countryItems, this);
        recyclerView.setAdapter(countryAdapter);

        // When isRequestLocationInEeaOrUnknown() is false, the ad question is replaced by the finish
        // text and its buttons are removed. adConsent then stays 0 unless set elsewhere.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            ViewUtils.setAutoSizeRange(incomeNote, 60, 20);
            ViewUtils.setAutoSizeRange(adTitle, 45, 4);
        } else {
            adTitle.setText(getString(R.string.activity_introduction_finish));

            adButtonsLayout.setVisibility(View.GONE);
        }

        // Runs once per creation, so the clouds uncover the screen on every start of this
        // activity, including recreation.
        animateClouds();
    }

    @OnClick
    public void selectGender(final View view) {
        final int genderIndex = getGenderIndex(view);

        // Tapping the gender that is already chosen does nothing: no sound and no animation.
        if (gender == genderIndex) return;

        SoundManager.getInstance().playSound(R.raw.button_click_1);

        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimationChain.with(new AnimationPresets.GrowAnimation())
                                .duration(60)
                                .playOn(view);

                        // Both boxes are set on every choice, so after the first choice exactly
                        // one shows as checked.
                        setCheckBoxImage(checkBoxMale, genderIndex == 0);
                        setCheckBoxImage(checkBoxFemale, genderIndex == 1);

                        // The gender is stored only when the 60 ms shrink ends, so a second tap
                        // during the shrink is still compared against the old value.
                        gender = genderIndex;

                        tryAdvanceToGroup(2);
                    }
                })
                .playOn(view);
    }

    @OnClick
    public void selectAdConsent(final View view) {
        // Any view other than the yes button counts as a no.
        final int selectedConsent = (view.getId() == R.id.button_ad_yes)? 1 : 2;

        if (adConsent == selectedConsent) return;

        SoundManager.getInstance().playSound(R.raw.button_click_1);

        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        View selectedButton = null,
                             unselectedButton = null;

                        // The id is read again after the animation; an id that matches neither
                        // case leaves both buttons null and adConsent unchanged, which the null
                        // checks below allow for.
                        switch (view.getId()) {
                            case R.id.button_ad_yes:
                                adConsent = 1;

                                selectedButton = buttonAdYes;
                                unselectedButton = buttonAdNo;

                                break;
                            case R.id.button_ad_no:
                                adConsent = 2;

                                selectedButton = buttonAdNo;
                                unselectedButton = buttonAdYes;

                                break;
                        }

                        if (selectedButton != null) {
                            // The chosen button fades to 60 percent and stays that way; the other
                            // is brought back to full alpha and scale 1, which clears its look
                            // when the user switches answers.
                            selectedButton.animate()
                                    .alpha(0.6f)
                                    .setDuration(350);
                        }

                        if (unselectedButton != null) {
                            unselectedButton.animate()
                                    .alpha(1.0f)
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .setDuration(350);
                        }
                    }
                })
                .playOn(view);
    }

    @OnClick
    public void skipGroup(final View view) {
        // Both skip buttons land here and are told apart by id after the shrink ends.
        SoundManager.getInstance().playSound(R.raw.button_click_1);

        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimationChain.with(new AnimationPresets.GrowAnimation())
                                .duration(60)
                                .playOn(view);

                        switch (view.getId()) {
                            case R.id.button_skip_group_1:
                                // showGroup(2) also grays and disables this skip button, so it
                                // works only until group 2 is shown.
                                showGroup(2);

                                break;
                            case R.id.button_skip_group_2:
                                // The grid marks its last item and scrolls it into view, so group
                                // 3 opens with the grid showing the same neutral choice that is
                                // stored here.
                                selectedCountry = "neutral";

                                // The last entry in the country list is the neutral choice
                                int lastPosition = countryAdapter.getItemCount() - 1;

                                countryAdapter.selectCountry(lastPosition);
                                recyclerView.smoothScrollToPosition(lastPosition);

                                showGroup(3);

                                break;
                        }
                    }
                })
                .playOn(view);
    }

    @OnClick
    public void buttonPlay(final View view) {
        SoundManager.getInstance().playSound(R.raw.button_click_1);

        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        CustomEvent introductionActivityShown = new CustomEvent("Introduction Activity Shown");

                        // The age is saved only when one was picked, but the event always carries
                        // it, so analytics get 0 when no age was chosen.
                        if (userAge > 0) {
                            GameDataManager.getInstance().getSettingsData().setUserAge(userAge);
                        }

                        introductionActivityShown.putCustomAttribute("User Age", userAge);

                        if (gender == 0 || gender == 1) {
                            GameDataManager.getInstance().getSettingsData().setUserGender(gender);
                        }

                        // Maps 0 to Male, 1 to Female and anything else, including the initial -1,
                        // to Unknown.
                        introductionActivityShown.putCustomAttribute("User Gender", (gender == 0)? "Male" : (gender == 1)? "Female" : "Unknown");

                        // Saved as is, 0 included; the attribute below is "true" for 0 or 1 and
                        // "false" only for 2.
                        GameDataManager.getInstance().getSettingsData().setUserAdConsent(adConsent);

                        introductionActivityShown.putCustomAttribute("Ad Consent", String.valueOf(adConsent <= 1));

                        // Saved and logged as is, so it is null if no country was tapped and group
                        // 2 was not skipped.
                        GameDataManager.getInstance().getSettingsData().setSelectedCountry(selectedCountry);

                        introductionActivityShown.putCustomAttribute("Selected Country", selectedCountry);

                        Answers.getInstance().logCustom(introductionActivityShown);

                        // Saved before the game opens, after all the answers above.
                        GameDataManager.getInstance().getSettingsData().markIntroductionShown();

                        openGameActivity();
                    }
                })
                .playOn(view);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // LanguageManager wraps the context before the superclass receives it, so this activity
        // works on the wrapped context.
        super.attachBaseContext(LanguageManager.getInstance().wrapContext(newBase));
    }

    /**
     * Empty, with no call to super, so the back key does nothing here and play is the only way
     * forward.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCountrySelected(String countryCode) {
        // Every tap overwrites the code, but group 3 slides in only the first time, because
        // showGroup never repeats a group.
        selectedCountry = countryCode;

        tryAdvanceToGroup(3);
    }

    private void setCheckBoxImage(ImageView checkBox, boolean checked) {
        // true selects the checked drawable and false selects the plain one.
        checkBox.setImageResource((checked)? R.drawable.activity_introduction_checkbox_checked : R.drawable.activity_introduction_checkbox);
    }

    /**
     * The ids of the two gender layouts map to 0 and 1, and any other view maps to -1.
     */
    private int getGenderIndex(View view) {
        int genderIndex;

        switch (view.getId()) {
            case R.id.gender_layout_male:
                genderIndex = 0;

                break;
            case R.id.gender_layout_female:
                genderIndex = 1;

                break;
            default:
                genderIndex = -1;

                break;
        }

        return genderIndex;
    }

    /**
     * Adds gaps around grid items: half the spacing on each side, with a top gap that depends on
     * the item's row.
     */
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;

            // Even positions fall in the top row of the two-row grid and odd positions in the
            // bottom row; with spacing 100, every item gets 50 left and right, top-row items get
            // 100 above and bottom-row items get 50.
            if (parent.getChildLayoutPosition(view) % 2 != 1) {
                outRect.top = spacing;
            } else {
                outRect.top = spacing / 2;
            }
        }
    }

    /**
     * Not static because the constructor uses the activity's getResources.
     */
    public class CountryItem {
        public final String countryCode;

        public final int flagResId;

        public final int teamNameResId;

        /**
         * Mutable and not set in this file.
         */
        public boolean selected;

        CountryItem(String countryCode) {
            this.countryCode = countryCode;

            // Ids are looked up by name built from the country code; getIdentifier returns 0 when
            // no resource of that name exists.
            flagResId = getResources().getIdentifier("country_top_flag_" + countryCode, "drawable", AppConstants.PACKAGE_NAME);

            teamNameResId = getResources().getIdentifier("country_top_team_" + countryCode, "string", AppConstants.PACKAGE_NAME);
        }
    }

    // Group 2 needs both age and gender, group 3 needs a country
    private void tryAdvanceToGroup(int groupNum) {
        boolean advance = false;

        // Group numbers other than 2 or 3 never advance.
        switch (groupNum) {
            case 2:
                advance = (userAge != 0) && (gender != -1);

                break;
            case 3:
                advance = (selectedCountry != null);
        }

        if (advance) {
            showGroup(groupNum);
        }
    }

    private void showGroup(int groupNum) {
        View groupView = null;

        switch (groupNum) {
            case 2:
                groupView = introductionGroup2;

                break;
            case 3:
                groupView = introductionGroup3;

                break;
        }

        // Prevents going back or replaying a slide: with visibleGroup at 3, a call to showGroup(2)
        // changes nothing.
        if (visibleGroup < groupNum && groupView != null) {
            // The group starts one screen width to the left and slides to its place over 700 ms,
            // overshooting slightly, while it fades in.
            groupView.setTranslationX(-DisplayUtils.getScreenWidth());
            groupView.setVisibility(View.VISIBLE);
            groupView.animate()
                    .alpha(1.0f)
                    .translationX(0)
                    .withLayer()
                    .setInterpolator(new OvershootInterpolator(0.75f))
                    .setDuration(700);

            // Showing group 2 disables the first skip button and showing group 3 disables the
            // second, because the earlier step now counts as done.
            TextView skipGroupButton = (groupNum == 2)? buttonSkipGroup1 : buttonSkipGroup2;

            if (skipGroupButton != null) {
                skipGroupButton.getBackground().setColorFilter(Color.rgb(120, 120, 120), PorterDuff.Mode.MULTIPLY);
                skipGroupButton.setTextColor(getResources().getColor(R.color.gray));
                skipGroupButton.setClickable(false);
            }

            visibleGroup = groupNum;
        }
    }

    private void openGameActivity() {
        // finish follows, so the introduction is not left behind GameActivity; the bundle supplies
        // a fade transition.
        startActivity(new Intent(this, GameActivity.class), ViewUtils.getFadeAnimationBundle(getBaseContext()));

        finish();
    }

    private void animateClouds() {
        // The night drawables are set first; sizing and movement are the same in both cases.
        if (DisplayUtils.isNightTime()) {
            cloudTransparentRight.setImageResource(R.drawable.activity_transition_cloud_transparent_night);
            cloudTransparentLeft.setImageResource(R.drawable.activity_transition_cloud_transparent_night);

            cloudOpaqueRight.setImageResource(R.drawable.activity_transition_cloud_opaque_night);
            cloudOpaqueLeft.setImageResource(R.drawable.activity_transition_cloud_opaque_night);
        }

        // Each cloud is wider than the screen: a width of 1080 px gives 1576.8, truncated to 1576,
        // and the height is the full screen.
        int cloudWidth = (int)(1.46f * DisplayUtils.getScreenWidth());
        int cloudHeight = DisplayUtils.getScreenHeight();

        cloudTransparentRight.getLayoutParams().width = cloudWidth;
        cloudTransparentRight.getLayoutParams().height = cloudHeight;

        cloudTransparentLeft.getLayoutParams().width = cloudWidth;
        cloudTransparentLeft.getLayoutParams().height = cloudHeight;

        cloudOpaqueRight.getLayoutParams().width = cloudWidth;
        cloudOpaqueRight.getLayoutParams().height = cloudHeight;

        cloudOpaqueLeft.getLayoutParams().width = cloudWidth;
        cloudOpaqueLeft.getLayoutParams().height = cloudHeight;

        cloudTransparentRight.setX(-DisplayUtils.widthRatio(2.16f));
        cloudTransparentRight.setY(0);

        cloudTransparentLeft.setX(0);
        cloudTransparentLeft.setY(0);

        cloudOpaqueRight.setX(-DisplayUtils.widthRatio(2.2f));
        cloudOpaqueRight.setY(0);

        cloudOpaqueLeft.setX(0);
        cloudOpaqueLeft.setY(0);

        cloudTransparentRight.setVisibility(View.VISIBLE);
        cloudTransparentLeft.setVisibility(View.VISIBLE);
        cloudOpaqueRight.setVisibility(View.VISIBLE);
        cloudOpaqueLeft.setVisibility(View.VISIBLE);

        // Move the clouds diagonally off screen to uncover the layout
        cloudTransparentRight.animate()
                .translationX(cloudWidth)
                .translationY(-cloudHeight)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withLayer()
                .setStartDelay(25 * 4)
                .setDuration(25 * 40);

        // The transparent pair waits 100 ms before it moves and the opaque pair starts at once;
        // every cloud moves for 1000 ms.
        cloudTransparentLeft.animate()
                .translationX(-cloudWidth)
                .translationY(cloudHeight)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withLayer()
                .setStartDelay(25 * 4)
                .setDuration(25 * 40);

        cloudOpaqueRight.animate()
                .translationX(cloudWidth)
                .translationY(-cloudHeight)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withLayer()
                .setDuration(25 * 40);

        cloudOpaqueLeft.animate()
                .translationX(-cloudWidth)
                .translationY(cloudHeight)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withLayer()
                .setDuration(25 * 40);
    }
}
