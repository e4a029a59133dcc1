/*
 * Connects SplashActivity's view fields to the views of an inflated hierarchy and later
 * disconnects them. The constructor looks up each required id in source and stores the view, cast
 * to the field's type, in target. unbind clears the same fields and drops target, so a second
 * unbind is rejected.
 */
package com.galnotix.footballclicker.ui.activities.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from source or the view has
        // another class. Removing or retyping one of these views in the layout therefore breaks
        // construction instead of leaving a null field.
        target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
        target.gameHeader = Utils.findRequiredViewAsType(source, R.id.splash_header, "field 'gameHeader'", ImageView.class);
        target.imageBird = Utils.findRequiredViewAsType(source, R.id.image_bird, "field 'imageBird'", ImageView.class);
        target.layoutBirdPhrase = Utils.findRequiredViewAsType(source, R.id.layout_bird_phrase, "field 'layoutBirdPhrase'", RelativeLayout.class);
        target.textBirdPhrase = Utils.findRequiredViewAsType(source, R.id.text_bird_phrase, "field 'textBirdPhrase'", TextView.class);
        target.cloudTransparentRight = Utils.findRequiredViewAsType(source, R.id.image_cloud_transparent_right, "field 'cloudTransparentRight'", ImageView.class);
        target.cloudTransparentLeft = Utils.findRequiredViewAsType(source, R.id.image_cloud_transparent_left, "field 'cloudTransparentLeft'", ImageView.class);
        target.cloudOpaqueRight = Utils.findRequiredViewAsType(source, R.id.image_cloud_opaque_right, "field 'cloudOpaqueRight'", ImageView.class);
        target.cloudOpaqueLeft = Utils.findRequiredViewAsType(source, R.id.image_cloud_opaque_left, "field 'cloudOpaqueLeft'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // target is cleared before the fields, so any later call fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor needs a matching line here, or the activity keeps
        // that view after unbind.
        target.imageBackground = null;
        target.gameHeader = null;
        target.imageBird = null;
        target.layoutBirdPhrase = null;
        target.textBirdPhrase = null;
        target.cloudTransparentRight = null;
        target.cloudTransparentLeft = null;
        target.cloudOpaqueRight = null;
        target.cloudOpaqueLeft = null;
    }
}
