/*
 * These tests reach the info screen after the game is loaded, tap its buttons, let the main looper
 * run through Host.idle, and check the views, the intents the screen starts and the toasts it
 * shows. The first test goes through the game screen's menu, and the others open InfoActivity
 * straight away. The FAQ test reads the rows as RecyclerView has laid them out, so each check also
 * covers what stays attached after a row is expanded or collapsed.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.info.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info screen as a player reaches it from the game's menu: the version and credits, the
 * support mail and the FAQ dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void infoFromGameMenuShowsVersionAndCredits() {
        Activity game = Host.game();
        game.findViewById(R.id.button_menu).performClick();
        Host.idle(1000);
        // The menu is a dialog fragment, so its list is found through the fragment manager rather
        // than the activity's own views.
        RecyclerView menu = (RecyclerView) Host.dialogView(game, R.id.recycler_view);
        // The third row is the one expected to start InfoActivity.
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.idle(1000);
        Activity info = Host.start(StatsTest.started(game, InfoActivity.class));

        assertEquals("Version 0.5.0-beta (32)", Host.text(info, R.id.game_version));
        assertEquals(info.getString(R.string.activity_info_special_thanks), Host.text(info, R.id.special_thanks));
        int[] staff = {R.id.staff_chief_developer, R.id.staff_producer, R.id.staff_designer, R.id.staff_artist,
                R.id.staff_composer, R.id.staff_ios_developer};
        int[] names = {R.string.activity_info_staff_chief_developer, R.string.activity_info_staff_producer,
                R.string.activity_info_staff_designer, R.string.activity_info_staff_artist,
                R.string.activity_info_staff_composer, R.string.activity_info_staff_ios_developer};
        // Every opened page is collected in staff order, so the final check also proves that only
        // two credits carry links.
        List<String> links = new ArrayList<>();
        for (int i = 0; i < staff.length; i++) {
            TextView view = info.findViewById(staff[i]);
            String credit = info.getString(names[i]);
            assertEquals(credit, view.getText().toString());
            Spanned spanned = (Spanned) view.getText();
            // A credit without a URLSpan adds nothing to links.
            for (URLSpan link : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
                // The link is the name's line; tapping it opens the page.
                assertEquals(credit.indexOf('\n'), spanned.getSpanStart(link));
                // For a credit such as "Designer\nAnn", the newline is at index 8, so the span
                // runs from 8 to 12 and takes in the newline.
                assertEquals(credit.length(), spanned.getSpanEnd(link));
                link.onClick(view);
                // getNextStartedActivity takes the intent off the shadow's queue, so each link's
                // intent is read only once.
                Intent page = shadowOf(info).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, page.getAction());
                links.add(page.getDataString());
            }
        }
        assertEquals(Arrays.asList("https://designer.example/", "https://composer.example/"), links);

        StatsTest.backToGame(info);
    }

    @Test
    public void supportMailCarriesTheAppInfoOrSaysThereIsNoMailApp() {
        Host.loadGame();
        Activity info = Host.open(InfoActivity.class);
        info.findViewById(R.id.button_support).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri address = mail.getData();
        assertEquals("mailto", address.getScheme());
        String message = address.getSchemeSpecificPart();
        // getSchemeSpecificPart returns the decoded text, so the subject's spaces can be matched
        // as written.
        assertTrue(message, message.startsWith("help@support.example?subject=Football Contest Support Request&body="));
        assertTrue(message, message.contains("App Version: 0.5.0-beta-32"));

        Host.idle(100);
        // With this setting, intents resolve only to registered activities, so no app answers
        // SENDTO and the screen must show its error toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        info.findViewById(R.id.button_support).performClick();
        Host.idle(100);
        // toastText takes the toast's last child, which holds the text after the icon.
        assertEquals(info.getString(R.string.activity_info_support_error), Host.toastText());
    }

    @Test
    public void faqShowsOneAnswerAtATime() {
        Host.loadGame();
        Activity info = Host.open(InfoActivity.class);
        info.findViewById(R.id.button_faq).performClick();
        Host.idle(1000);
        RecyclerView faq = (RecyclerView) Host.dialogView(info, R.id.recycler_view);
        String q1 = info.getString(R.string.activity_info_faq_question_1);
        String q2 = info.getString(R.string.activity_info_faq_question_2);
        String a1 = info.getString(R.string.activity_info_faq_question_1_answer);
        String a2 = info.getString(R.string.activity_info_faq_question_2_answer);
        // Every question starts collapsed, with no answer rows.
        assertEquals(Arrays.asList(q1, q2), rows(faq));

        // Tapping a question inserts its answer row right below it.
        tap(faq, 0);
        assertEquals(Arrays.asList(q1, a1, q2), rows(faq));
        // After the first tap, q2 sits at index 2; tapping it closes a1 and opens a2.
        tap(faq, 2);
        assertEquals(Arrays.asList(q1, q2, a2), rows(faq));
        // Collapsed, the question's row is rebound in place: no copy of it is left over.
        tap(faq, 1);
        assertEquals(Arrays.asList(q1, q2), rows(faq));

        // The back button should dismiss the dialog and remove its fragment, which the tag lookup
        // then confirms.
        Host.dialogView(info, R.id.button_back).performClick();
        Host.idle(1000);
        assertEquals(null, ((InfoActivity) info).getSupportFragmentManager().findFragmentByTag("faq_fragment"));
    }

    /**
     * The 1000 ms wait lets the list finish its change animation before rows are read.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.idle(1000);
    }

    /** The texts of the list's rows as they are drawn, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached children are counted, so removed rows still fading out would show up here
        // as extras.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.text_question);
            // Answer rows have no question view, so the answer's text is used instead.
            if (text == null) text = row.findViewById(R.id.text_answer);
            rows.add(text.getText().toString());
        }
        return rows;
    }
}
