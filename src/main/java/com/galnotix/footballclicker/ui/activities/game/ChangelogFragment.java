/*
 * Shows the game's changelog as a cancellable dialog. onCreateView inflates the layout, binds
 * views through ButterKnife and fills a RecyclerView from a flat list built by loadChangelog. That
 * loader picks a Russian or English XML asset by the current language and walks it with a pull
 * parser. Each release element adds a ReleaseInfo header followed by one ChangelogItem per
 * recognized child tag, so headers and items share one list in document order.
 * ChangelogItem.format later turns an item into markup with a colored label, and the back button
 * plays a shrink animation before dismissing the dialog.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unnamed.AnimationChain;
import unnamed.ChangelogAdapter;
import unnamed.IdleTimer;
import unnamed.LanguageManager;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class ChangelogFragment extends SizedDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_game_changelog, container, false);
        rootView.setOnTouchListener(new TouchResetListener());

        setSize(900, 1400);

        // The returned binder is kept in unbinder, and binding must happen before recyclerView is
        // used below, since that field is only filled by the binding.
        unbinder = ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // The list is built synchronously here; when loading fails it comes back empty or partial
        // rather than null, so the adapter always receives a list.
        ChangelogAdapter adapter = new ChangelogAdapter(Game.getInstance().getContext(), loadChangelog(), dialogWidth);
        recyclerView.setAdapter(adapter);

        setCancelable(true);
        Window window = getDialog().getWindow();
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout is drawn, with the scale style for open and close animations.
        if(window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }

        Answers.getInstance().logCustom(new CustomEvent("Fragment Changelog Open"));

        getDialog().setOnKeyListener(keyListener);

        return rootView;
    }

    /**
     * Wired to the back button by the generated binding; a click resets the idle timer, plays a
     * sound, then shrinks the pressed view over 60 ms.
     */
    @OnClick
    public void buttonBack(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animation can end after the fragment has been removed from its
                        // activity, so dismissing is skipped in that case.
                        if (!isAdded())
                            return;

                        dismissDialog();
                    }
                })
                .playOn(v);
    }

    private ArrayList<Object> loadChangelog() {
        ArrayList<Object> changelogInfo = new ArrayList<>();

        LanguageManager.Language lang = LanguageManager.getInstance().getCurrentLanguage();

        try {
            String changelogName;

            // Any language other than RU falls back to English, so the asset opened is
            // changelogs/changelog_en.xml.
            if (lang == LanguageManager.Language.RU) {
                changelogName = "ru";
            } else {
                changelogName = "en";
            }

            InputStream is = Game.getInstance().getAssets().open("changelogs/changelog_" + changelogName + ".xml");
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, null);

            // Only start tags named release are handled here; parseRelease reads through that
            // release's end tag, and xpp.next() then moves past it.
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if (name.equals("release")) {
                        parseRelease(xpp, changelogInfo);
                    }
                }

                xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return changelogInfo;
    }

    private void parseRelease(XmlPullParser xpp, ArrayList<Object> changelogInfo) throws Exception {
        // Throws unless the parser sits on a release start tag, which loadChangelog ensures before
        // calling.
        xpp.require(XmlPullParser.START_TAG, null, "release");
        String versionName = xpp.getAttributeValue(null, "versionName");
        String versionCode = xpp.getAttributeValue(null, "versionCode");
        String date = xpp.getAttributeValue(null, "date");

        // The header goes in before its items so the adapter meets it first.
        changelogInfo.add(new ReleaseInfo(versionName, versionCode, date));

        // Loops until the next end tag, which after each parsed item is the release's own closing
        // tag; text and whitespace between children are skipped.
        while (xpp.next() != XmlPullParser.END_TAG) {
            if (xpp.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            // Tag names other than info, new, update and bugfix give -1 and produce no item.
            int itemType = ChangelogItem.parseTagType(xpp.getName());
            if (itemType != -1) {
                parseItem(xpp, changelogInfo, itemType);
            }
        }
    }

    private void parseItem(XmlPullParser xpp, ArrayList<Object> changelogInfo, int itemType) throws Exception {
        String text = null;
        // An element with text yields a TEXT event; an empty element goes straight to its END_TAG
        // and leaves text null.
        int eventType = xpp.next();

        if(eventType == XmlPullParser.TEXT) {
            text = xpp.getText();
            System.out.println(xpp.toString());
            //Move parser from text to tag
            xpp.nextTag();
        }
        ChangelogItem item = new ChangelogItem(text, itemType);
        changelogInfo.add(item);
    }

    public static class ReleaseInfo {
        public final String versionName;
        final int versionCode;
        public final String date;

        private ReleaseInfo(String versionName, String versionCodeStr, String date) {
            this.versionName = versionName;
            // A missing or non-numeric versionCode attribute throws NumberFormatException here,
            // which loadChangelog catches.
            this.versionCode = Integer.parseInt(versionCodeStr);
            this.date = date;
        }
    }

    public static class ChangelogItem {
        private final String text;
        private final int tagType;

        private ChangelogItem(String text, int tagType) {
            this.text = text;
            this.tagType = tagType;
        }

        /**
         * Builds the label with square-bracket placeholders and then turns brackets into angle
         * brackets, so tag type 2 gives <font color="#FFFF00"><b>label: </b></font> followed by
         * the item text. Type 0 has no label and returns only the text. The item text is appended
         * after the replacement, so any brackets in it are kept.
         */
        public String format(Resources res) {
            String text = "";

            switch (tagType) {
                case 1:
                    text = colorLabel("#f00b93e", res.getString(R.string.fragment_changelog_tag_new));
                    break;
                case 2:
                    text = colorLabel("#FFFF00", res.getString(R.string.fragment_changelog_tag_update));
                    break;
                case 3:
                    text = colorLabel("#FF700A", res.getString(R.string.fragment_changelog_tag_bugfix));
                    break;
            }

            text = text.replaceAll("\\[", "<");
            text = text.replaceAll("]", ">");

            text += this.text;

            return text;
        }

        private String colorLabel(String color, String label) {
            return "[font color=\"" + color + "\"][b]" + label + ": [/b][/font]";
        }

        /**
         * Maps a child tag name to the type codes read by format; -1 marks names the parser
         * ignores.
         */
        private static int parseTagType(String tag) {
            switch (tag) {
                case "info":
                    return 0;

                case "new":
                    return 1;

                case "update":
                    return 2;

                case "bugfix":
                    return 3;

                default:
                    return -1;
            }
        }
    }
}
