/*
 * Pairs a pager tab title with its page content; each constructor sets either the fragment or the
 * view and leaves the other null.
 */
package com.ixvenor.agent.bean;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * TabViewItem (Viewpager中title和fagment和viw信息.)
 */
public class TabViewItem {

    public TabViewItem(String title, Fragment fragment) {
        super();
        this.title = title;
        this.fragment = fragment;
    }

    public TabViewItem(String title, View view) {
        super();
        this.title = title;
        this.view = view;
    }

    public String title;
    public Fragment fragment;
    public View view;
}
