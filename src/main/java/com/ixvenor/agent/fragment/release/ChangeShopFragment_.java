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
 * Subclass that binds ChangeShopFragment's views and click handler. Create it through builder() so
 * the arguments reach the instance.
 */
public final class ChangeShopFragment_ extends ChangeShopFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers the listener, then the
        // previous one is put back so no other instance receives it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has stored the root view, every lookup yields null instead of
        // throwing.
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
        // Runs after super.onViewCreated so the view tree exists before fields are bound and
        // init() is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        heading = ((EditText) hasViews.findViewById(R.id.heading));
        jtpt = ((EditText) hasViews.findViewById(R.id.jtpt));
        customer_view = hasViews.findViewById(R.id.customer_view);
        jypt = ((EditText) hasViews.findViewById(R.id.jypt));
        user_id_card = ((EditText) hasViews.findViewById(R.id.user_id_card));
        money_view = hasViews.findViewById(R.id.money_view);
        house_info_view = hasViews.findViewById(R.id.house_info_view);
        house_title = ((TextView) hasViews.findViewById(R.id.house_title));
        contact = ((EditText) hasViews.findViewById(R.id.contact));
        photo_view = hasViews.findViewById(R.id.photo_view);
        choose_from_my = ((TextView) hasViews.findViewById(R.id.choose_from_my));
        shpt = ((EditText) hasViews.findViewById(R.id.shpt));
        money = ((EditText) hasViews.findViewById(R.id.money));
        description = ((EditText) hasViews.findViewById(R.id.description));
        user_name = ((EditText) hasViews.findViewById(R.id.user_name));
        ylpt = ((EditText) hasViews.findViewById(R.id.ylpt));
        // A layout without choose_from_my leaves it null, and no listener is set.
        if (choose_from_my != null) {
            choose_from_my.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeShopFragment_.this.choose_from_myClicked();
                }
            });
        }
        // Called only after every view field is assigned. Any field may still be null if its id is
        // absent.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChangeShopFragment> {


        @Override
        public ChangeShopFragment build() {
            ChangeShopFragment_ fragment_ = new ChangeShopFragment_();
            // The builder's args are attached before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
