package com.ixvenor.agent.fragment.release;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvenor.agent.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds ChangeShopWithDevelopersFragment's views and click handler. Obtain instances
 * via builder() so the arguments are applied.
 */
public final class ChangeShopWithDevelopersFragment_ extends ChangeShopWithDevelopersFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to this fragment's own notifier. The prior
        // notifier is restored once onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root, so early lookups do not throw.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, once the root view is available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        jtpt = ((EditText) hasViews.findViewById(R.id.jtpt));
        house_title = ((TextView) hasViews.findViewById(R.id.house_title));
        customer_view = hasViews.findViewById(R.id.customer_view);
        shpt = ((EditText) hasViews.findViewById(R.id.shpt));
        money_view = hasViews.findViewById(R.id.money_view);
        contact = ((EditText) hasViews.findViewById(R.id.contact));
        heading = ((EditText) hasViews.findViewById(R.id.heading));
        user_id_card = ((EditText) hasViews.findViewById(R.id.user_id_card));
        jypt = ((EditText) hasViews.findViewById(R.id.jypt));
        money = ((EditText) hasViews.findViewById(R.id.money));
        user_name = ((EditText) hasViews.findViewById(R.id.user_name));
        description = ((EditText) hasViews.findViewById(R.id.description));
        house_info_view = hasViews.findViewById(R.id.house_info_view);
        choose_from_my = ((TextView) hasViews.findViewById(R.id.choose_from_my));
        ylpt = ((EditText) hasViews.findViewById(R.id.ylpt));
        photo_view = hasViews.findViewById(R.id.photo_view);
        // Skips the click listener when the layout has no choose_from_my view.
        if (choose_from_my != null) {
            choose_from_my.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChangeShopWithDevelopersFragment_.this.choose_from_myClicked();
                }
            });
        }
        // init() runs last, after all fields are bound. A field may still be null when its id is
        // missing from the layout.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChangeShopWithDevelopersFragment> {

        @Override
        public ChangeShopWithDevelopersFragment build() {
            ChangeShopWithDevelopersFragment_ fragment_ = new ChangeShopWithDevelopersFragment_();
            // Arguments from the builder are set on the new instance before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
