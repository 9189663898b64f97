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

public final class ChangeOfficeFragment_
    extends ChangeOfficeFragment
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
        shpt = ((EditText) hasViews.findViewById(R.id.shpt));
        contact = ((EditText) hasViews.findViewById(R.id.contact));
        user_id_card = ((EditText) hasViews.findViewById(R.id.user_id_card));
        description = ((EditText) hasViews.findViewById(R.id.description));
        heading = ((EditText) hasViews.findViewById(R.id.heading));
        ylpt = ((EditText) hasViews.findViewById(R.id.ylpt));
        money = ((EditText) hasViews.findViewById(R.id.money));
        user_name = ((EditText) hasViews.findViewById(R.id.user_name));
        house_title = ((TextView) hasViews.findViewById(R.id.house_title));
        choose_from_my = ((TextView) hasViews.findViewById(R.id.choose_from_my));
        photo_view = hasViews.findViewById(R.id.photo_view);
        customer_view = hasViews.findViewById(R.id.customer_view);
        jypt = ((EditText) hasViews.findViewById(R.id.jypt));
        money_view = hasViews.findViewById(R.id.money_view);
        jtpt = ((EditText) hasViews.findViewById(R.id.jtpt));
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
        extends FragmentBuilder<FragmentBuilder_ , ChangeOfficeFragment >
    {


        @Override
        public ChangeOfficeFragment build() {
            ChangeOfficeFragment_ fragment_ = new ChangeOfficeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
