/*
 * Inflates the shop pager page for balls, stretches it to the screen width and the parent's full
 * height, gives it the settings background and binds its layout and list views. The bindings are
 * released again when the view is destroyed.
 */
package com.galnotix.footballclicker.ui.activities.shop.balls;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import unnamed.BaseFragment;
import unnamed.DisplayUtils;

public class BallsFragment extends BaseFragment {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_pager, container, false);
        // The page's width is set to the screen width, so each pager page spans exactly one
        // screen.
        view.getLayoutParams().width = DisplayUtils.getScreenWidth();
        // Binding must come before the next lines, because mainLayout stays null until the binder
        // fills it.
        unbinder = ButterKnife.bind(this, view);

        mainLayout.setBackgroundResource(R.drawable.activity_settings_background);
        mainLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is set only in onCreateView, so it is still null if no view was ever created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
