/*
 * Binds ClothesFragment's layout, list and two arrow buttons and sets three click listeners. Both
 * arrows call buttonPrevNext with the tapped view, which tells them apart by id, and the preview
 * button calls buttonPreview. Each listener is a DebouncingOnClickListener, which ignores a click
 * that follows another before the main thread has run again. unbind clears the fields and removes
 * all three listeners, and an instance can be unbound only once.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClothesFragment_ViewBinding implements Unbinder {
    private ClothesFragment target;

    /**
     * The clicked views are kept here so unbind can remove their listeners; the preview button has
     * no field on the fragment.
     */
    private View viewScrollPrev;
    private View viewScrollNext;
    private View viewPreview;

    public ClothesFragment_ViewBinding(final ClothesFragment target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        View prevButton = Utils.findRequiredView(source, R.id.button_scroll_prev, "field 'buttonPrev' and method 'buttonPrevNext'");
        // castView checks the type, so the layout's button_scroll_prev must be an ImageView.
        target.buttonPrev = Utils.castView(prevButton, R.id.button_scroll_prev, "field 'buttonPrev'", ImageView.class);
        viewScrollPrev = prevButton;
        prevButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonPrevNext(clicked);
            }
        });

        View nextButton =  Utils.findRequiredView(source, R.id.button_scroll_next, "field 'buttonNext' and method 'buttonPrevNext'");
        target.buttonNext = Utils.castView(nextButton, R.id.button_scroll_next, "field 'buttonNext'", ImageView.class);
        viewScrollNext = nextButton;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonPrevNext(clicked);
            }
        });

        View previewButton = Utils.findRequiredView(source, R.id.button_preview, "method 'buttonPreview'");
        viewPreview = previewButton;
        previewButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonPreview(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ClothesFragment target = this.target;
        // target is cleared first, so a second unbind call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.recyclerView = null;
        target.buttonPrev = null;
        target.buttonNext = null;

        // Removing the listeners stops the views from holding the fragment through their
        // callbacks.
        viewScrollPrev.setOnClickListener(null);
        viewScrollPrev = null;
        viewScrollNext.setOnClickListener(null);
        viewScrollNext = null;
        viewPreview.setOnClickListener(null);
        viewPreview = null;
    }
}
