/*
 * Drives the first-launch introduction through its own views under Robolectric, then reads back
 * what the settings store kept. Before each test, setUp gets the introduction screen from Host.
 * Each test clicks through the question groups, idling the main looper after each click, and then
 * calls assertOpensTheGame to check that the game screen was started and the introduction is
 * finishing. It ends by reading age, gender, ad consent and country from GameDataManager's
 * settings. One test answers every question; the other skips the first two groups and declines
 * ads.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.galnotix.footballclicker.ui.activities.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CountryList;
import unnamed.GameDataManager;
import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The introduction at the first launch: its questions, what Play stores, and the game. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    /**
     * The screen whose views every helper clicks and searches; setUp replaces it before each test,
     * so the tests share no screen.
     */
    private Activity introduction;

    @Before
    public void setUp() {
        Host.prepare();
        introduction = Host.launch(12501, R.id.button_skip);
    }

    @Test
    public void answersAreStoredAndTheGameOpens() {
        View ageAndGender = introduction.findViewById(R.id.introduction_group_2);
        click(R.id.gender_layout_female);
        // The country question waits for the age too.
        assertEquals(View.INVISIBLE, ageAndGender.getVisibility());
        // Turning the wheel is what makes the group visible, and the value it returns is kept to
        // compare with the stored age at the end.
        int age = turnAgeWheel();
        assertEquals(View.VISIBLE, ageAndGender.getVisibility());

        ((RecyclerView) introduction.findViewById(R.id.country_recycler_view)).getChildAt(0).performClick();
        Host.idle(1000);
        assertEquals(View.VISIBLE, introduction.findViewById(R.id.introduction_group_3).getVisibility());
        assertEquals(View.VISIBLE, introduction.findViewById(R.id.income_note).getVisibility());
        // Back during the last group leaves the introduction open, so the ad answer and Play can
        // still follow.
        introduction.onBackPressed();
        assertFalse(introduction.isFinishing());
        click(R.id.button_ad_yes);
        click(R.id.button_play);

        assertOpensTheGame();
        SettingsStore settings = GameDataManager.getInstance().getSettingsData();
        assertEquals(age, settings.getUserAge());
        // The female choice is stored as 1.
        assertEquals(1, settings.getUserGender());
        // Yes to ads is stored as 1; the skip test shows that No is stored as 2.
        assertEquals(1, settings.getUserAdConsent());
        assertEquals(CountryList.getInstance().getCountries().get(0), settings.getSelectedCountry());
    }

    @Test
    public void skippedQuestionsStoreNoAgeNoGenderAndNeutral() {
        click(R.id.button_skip_group_1);
        click(R.id.button_skip_group_2);
        click(R.id.button_ad_no);
        click(R.id.button_play);

        assertOpensTheGame();
        SettingsStore settings = GameDataManager.getInstance().getSettingsData();
        // Skipped questions store -1 for age and gender, and the country falls back to the string
        // "neutral".
        assertEquals(-1, settings.getUserAge());
        assertEquals(-1, settings.getUserGender());
        assertEquals(2, settings.getUserAdConsent());
        assertEquals("neutral", settings.getSelectedCountry());
    }

    private void click(int id) {
        introduction.findViewById(id).performClick();
        // The one-second idle runs what the click posted to the main looper before the caller
        // asserts.
        Host.idle(1000);
    }

    /** A finger drags the age wheel up; returns the age it then shows. */
    private int turnAgeWheel() {
        NumberPicker picker = introduction.findViewById(R.id.age_picker);
        // The drag starts at the bottom centre of the picker; because y is the full height, the
        // finger travels the picker's whole height.
        int x = picker.getWidth() / 2, y = picker.getHeight();
        long time = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // One ACTION_MOVE per pixel, 50 ms apart, from y-1 up to 0; for example, a 100-pixel
        // picker gets 100 moves spread over 5 s of event time.
        for (int step = 1; step <= y; step++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * step, MotionEvent.ACTION_MOVE, x, y - step, 0));
        }
        // The finger lifts at the top, stamped with the time of the last move.
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * y, MotionEvent.ACTION_UP, x, 0, 0));
        Host.idle(1000);
        // The value is read only after idling, so whatever the picker posted after the lift has
        // already run.
        return picker.getValue();
    }

    private void assertOpensTheGame() {
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so this helper
        // works once per started screen.
        assertEquals(GameActivity.class.getName(), shadowOf(introduction).getNextStartedActivity().getComponent().getClassName());
        assertTrue(introduction.isFinishing());
        // Opening the game also marks the introduction as shown in the settings.
        assertTrue(GameDataManager.getInstance().getSettingsData().isIntroductionShown());
    }
}
