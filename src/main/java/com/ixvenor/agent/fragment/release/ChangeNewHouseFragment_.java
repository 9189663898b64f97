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

public final class ChangeNewHouseFragment_
    extends ChangeNewHouseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        house_info_view = hasViews.findViewById(R.id.house_info_view);
        heading = ((EditText) hasViews.findViewById(R.id.heading));
        customer_view = hasViews.findViewById(R.id.customer_view);
        jtpt = ((EditText) hasViews.findViewById(R.id.jtpt));
        money_view = hasViews.findViewById(R.id.money_view);
        jypt = ((EditText) hasViews.findViewById(R.id.jypt));
        choose_from_my = ((TextView) hasViews.findViewById(R.id.choose_from_my));
        photo_view = hasViews.findViewById(R.id.photo_view);
        user_id_card = ((EditText) hasViews.findViewById(R.id.user_id_card));
        money = ((EditText) hasViews.findViewById(R.id.money));
        shpt = ((EditText) hasViews.findViewById(R.id.shpt));
        house_title = ((TextView) hasViews.findViewById(R.id.house_title));
        contact = ((EditText) hasViews.findViewById(R.id.contact));
        ylpt = ((EditText) hasViews.findViewById(R.id.ylpt));
        description = ((EditText) hasViews.findViewById(R.id.description));
        user_name = ((EditText) hasViews.findViewById(R.id.user_name));
        if (choose_from_my != null) {
            choose_from_my.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    choose_from_myClicked();
                }

            }
            );
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , ChangeNewHouseFragment >
    {


        @Override
        public ChangeNewHouseFragment build() {
            ChangeNewHouseFragment_ fragment_ = new ChangeNewHouseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
