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
 * Binds the form's view fields by id and wires the choose_from_my click, then calls init().
 */
public final class ReleaseOfficeWithDevelopersFragment_ extends ReleaseOfficeWithDevelopersFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed while init_ registers the listener. The previous
        // notifier is restored afterwards so outer registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups work only after onCreateView has stored the content view. Before that, every
        // lookup returns null.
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
        // Fields are bound here through onViewChanged, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReleaseOfficeWithDevelopersFragment_.FragmentBuilder_ builder() {
        return new ReleaseOfficeWithDevelopersFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shpt = ((EditText) hasViews.findViewById(R.id.shpt));
        money = ((EditText) hasViews.findViewById(R.id.money));
        user_name = ((EditText) hasViews.findViewById(R.id.user_name));
        user_id_card = ((EditText) hasViews.findViewById(R.id.user_id_card));
        house_info_view = hasViews.findViewById(R.id.house_info_view);
        ylpt = ((EditText) hasViews.findViewById(R.id.ylpt));
        description = ((EditText) hasViews.findViewById(R.id.description));
        jtpt = ((EditText) hasViews.findViewById(R.id.jtpt));
        customer_view = hasViews.findViewById(R.id.customer_view);
        photo_view = hasViews.findViewById(R.id.photo_view);
        contact = ((EditText) hasViews.findViewById(R.id.contact));
        money_view = hasViews.findViewById(R.id.money_view);
        choose_from_my = ((TextView) hasViews.findViewById(R.id.choose_from_my));
        heading = ((EditText) hasViews.findViewById(R.id.heading));
        house_title = ((TextView) hasViews.findViewById(R.id.house_title));
        jypt = ((EditText) hasViews.findViewById(R.id.jypt));
        // The click is wired only when the layout contains choose_from_my.
        if (choose_from_my != null) {
            choose_from_my.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ReleaseOfficeWithDevelopersFragment_.this.choose_from_myClicked();
                }
            });
        }
        // init() runs last, so every field above is already bound, possibly to null.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReleaseOfficeWithDevelopersFragment_.FragmentBuilder_, ReleaseOfficeWithDevelopersFragment>
    {


        @Override
        public ReleaseOfficeWithDevelopersFragment build() {
            ReleaseOfficeWithDevelopersFragment_ fragment_ = new ReleaseOfficeWithDevelopersFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
