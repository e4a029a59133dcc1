/*
 * Shows a banner at the top of the screen with an icon, a title and the text of a string resource
 * passed as the "text" argument. The player can swipe it upward to close it, and otherwise it
 * closes itself 5 seconds after onStart. The window is not touch-modal and does not dim, so the
 * screen behind stays usable.
 */
package com.galnotix.footballclicker.ui.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnotix.footballclicker.R;

import unnamed.DisplayUtils;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class TextNotificationFragment extends SizedDialogFragment {
    @BindView(R.id.notification_title)
    TextView notificationTitle;
    @BindView(R.id.notification_text)
    TextView notificationText;
    @BindView(R.id.notification_image_box)
    RelativeLayout notificationImageBox;
    @BindView(R.id.notification_image)
    ImageView notificationImage;

    /**
     * Stays 0 when no argument was given, which makes onCreateView dismiss the dialog and return
     * no view.
     */
    private int textResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            textResId = getArguments().getInt("text");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_text, container, false);
        view.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, view);

        int backgroundHeight = DisplayUtils.heightRatio(7.68f);
        LinearLayout layout = view.findViewById(R.id.fragment);
        layout.getLayoutParams().width = DisplayUtils.getScreenWidth();
        layout.getLayoutParams().height = backgroundHeight;
        // The drag only moves the view upward. ACTION_DOWN stores the offset between the view's y
        // and the finger's raw y, and ACTION_MOVE applies it only while the result is negative. On
        // ACTION_UP, with a height of 500 the view closes once y is below -100 (a fifth of the
        // height); otherwise it snaps back to 0 within 100 ms.
        view.setOnTouchListener(new View.OnTouchListener() {
            float touchY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newY = event.getRawY() + touchY;
                        if (newY < 0) {
                            v.animate().y(event.getRawY() + touchY).setDuration(0).withLayer().start();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (v.getY() < -(v.getHeight() / 5)) {
                            dismissDialog();
                        } else {
                            v.animate().y(0).setDuration(100).withLayer().start();
                        }
                        break;
                }
                // Returning true consumes every event, so this view receives the rest of the
                // gesture after ACTION_DOWN.
                return true;
            }
        });

        if (textResId != 0) {
            int rootSize = DisplayUtils.heightRatio(8.17f);
            LinearLayout.LayoutParams imageBackgroundParams = (LinearLayout.LayoutParams) notificationImageBox.getLayoutParams();
            imageBackgroundParams.width = rootSize;
            imageBackgroundParams.height = rootSize;
            // The margin is scaled to the banner height; for 830 px it is 10 px.
            imageBackgroundParams.bottomMargin = backgroundHeight / 83;
            notificationImage.setImageResource(R.drawable.shop_icon_fact);
            // The title is the text before the first ':', or the whole string if there is no
            // colon. The body shows the full resource, title part included.
            String[] text = getResources().getString(textResId).split(":");
            notificationTitle.setText(text[0]);
            notificationText.setText(textResId);
        } else {
            dismissDialog();
            return null;
        }

        // Back and outside touches do not cancel this banner; it closes by swipe or by the timer.
        setCancelable(false);

        Window window;
        if ((window = getDialog().getWindow()) != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getAttributes().gravity = Gravity.FILL_HORIZONTAL|Gravity.CENTER_VERTICAL|Gravity.TOP;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationDownTop);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the windows behind it.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            );
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        SoundManager.getInstance().playSound(R.raw.achievement);
        // Each onStart posts a new dismissal 5000 ms later; nothing here removes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 5000);
    }
}
