/*
 * Shows a crash screen, launched with crash details in its intent, that lets the user restart the
 * app or view and copy the error text. onCreate parses the intent into crashInfo once. The restart
 * button and the back key both go through restartApp, which reads that field, so it must be set
 * before either can fire. Each button handler plays a short animation first and acts only when
 * that animation ends.
 */
package com.galnotix.footballclicker.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.DisplayUtils;
import unnamed.AnimationPresets;

public class CrashActivity extends Activity {

    /**
     * Parsed once in onCreate from the launching intent; it decides where restartApp sends the
     * user.
     */
    private AppConfig crashInfo;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        // Binding must follow setContentView so the click handlers find their views in the
        // inflated layout.
        ButterKnife.bind(this);

        crashInfo = ConfigManager.fromIntent(getIntent());

        LinearLayout background = findViewById(R.id.activity_view);
        // Multiplying by mid-grey darkens the background drawable to a little under half
        // brightness.
        background.getBackground().setColorFilter(Color.rgb(120, 120, 120), PorterDuff.Mode.MULTIPLY);

        TextView restartButton = findViewById(R.id.restart_button);
        restartButton.getLayoutParams().width = DisplayUtils.widthRatio(1.8f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the crash screen; it relaunches the app the same way the
        // restart button does.
        restartApp();
    }

    @OnClick
    public void restartButton(View view) {
        // The restart runs in onAnimationEnd, so the 60 ms shrink finishes before the app is
        // relaunched.
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        restartApp();
                    }
                })
                .playOn(view);
    }

    @OnClick
    public void infoButton(View view) {
        AnimationChain.with(new AnimationPresets.PulseAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The details are rebuilt from the intent each time the dialog opens;
                        // Close only dismisses it.
                        AlertDialog dialog = new AlertDialog.Builder(CrashActivity.this)
                                .setTitle("Error details")
                                .setMessage(ConfigManager.buildErrorDetails(CrashActivity.this, getIntent()))
                                .setPositiveButton("Close", null)
                                .setNeutralButton("Copy to clipboard", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        copyErrorToClipboard();

                                        Toast.makeText(CrashActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .show();

                        // The message view exists only after show(), so resizing its text has to
                        // come after that call.
                        TextView textView = dialog.findViewById(android.R.id.message);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(55));
                    }
                })
                .playOn(view);
    }


    /**
     * Relaunches into the restart activity when the crash info names one, and into the main
     * activity otherwise.
     */
    private void restartApp() {
        if (crashInfo.getRestartActivity() != null) {
            ConfigManager.restartToRestartActivity(this, crashInfo);
        } else {
            ConfigManager.restartToMain(this, crashInfo);
        }
    }

    private void copyErrorToClipboard() {
        // Uses the same text that the details dialog shows.
        String errorInformation = ConfigManager.buildErrorDetails(this, getIntent());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Error information", errorInformation);

        // If the clipboard service is unavailable the copy is skipped, but the caller still shows
        // its toast.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }
}
