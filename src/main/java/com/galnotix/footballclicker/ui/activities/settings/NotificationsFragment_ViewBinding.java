/*
 * Binds NotificationsFragment's switch field and sends back-button clicks to buttonClick; unbind
 * clears both and throws if called twice.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationsFragment_ViewBinding implements Unbinder {
    private NotificationsFragment target;

    private View buttonBackView;

    public NotificationsFragment_ViewBinding(final NotificationsFragment target, final View source) {
        this.target = target;

        // Throws if param_notifications is missing or is not a SwitchCompat.
        target.switchNotifications = Utils.findRequiredViewAsType(source, R.id.param_notifications, "field 'switchNotifications'", SwitchCompat.class);
        // This button has no field on the fragment, only a click handler, so this class alone
        // holds it for unbind to clear.
        View view = Utils.findRequiredView(source, R.id.button_back, "method 'buttonClick'");
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        NotificationsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind fail at the check above.
        this.target = null;

        target.switchNotifications = null;

        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
    }
}
