/*
 * Base screen for pages whose tabs each hold a refreshable list fragment. A subclass supplies the
 * tab items and the title. After the view is ready, the items go to the TabView together with the
 * fragment manager. Selecting a page then either restarts the fragment or has it read its data,
 * depending on SwitchingRestart. Activity results are passed on to the fragment that is currently
 * shown.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;

import com.jalronor.base.FragmentBase;
import com.jalronor.fragment.RefreshLoadMoreListFragmentBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class TabViewActivity<T extends RefreshLoadMoreListFragmentBase> extends AnnotationsActivityBase {

    @ViewById
    TabView tab;

    /**
     * Filled by getTabList. Each item's fragment must be a RefreshLoadMoreListFragmentBase, and of
     * type T for getShowChild's cast.
     */
    List<TabViewItem> childFragment = new ArrayList<TabViewItem>();

    @Override
    public int getViewId() {
        return R.layout.activity_tab_view;
    }

    @Override
    protected void afterView() {

        // Must run before setData; with an empty list no tabs or listeners are set up.
        getTabList(childFragment);


        title.init(getTitleName() + "", true);

        if(Judge.ListNotNull(childFragment)){
            tab.setData(childFragment, getSupportFragmentManager());
            tab.setOnViewPagerChangeLinstener(new TabView.OnViewPagerChangeLinstener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    try {
                        // A fragment of the wrong type or a bad position throws, and the exception
                        // is only printed.
                        RefreshLoadMoreListFragmentBase fragment = (RefreshLoadMoreListFragmentBase) childFragment.get(position).fragment;
                        if(SwitchingRestart()){
                            fragment.restart();
                        }else {
                            fragment.readData();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Registered only on the fragment shown at setup, so that fragment reads its data once
            // it reports it has loaded.
            getShowChild().setOnLoadListener(new FragmentBase.onLoadListener() {
                @Override
                public void onFragmentLoaded() {
                    getShowChild().readData();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(getShowChild() != null){
            getShowChild().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public T getShowChild(){
        if(Judge.ListNotNull(childFragment) && tab != null){
            // An unchecked cast to T. The index comes from the tab view's current page.
            return (T) childFragment.get(tab.getShowIndex()).fragment;
        }
        return null;
    }

    /**
     * The default false makes selected pages call readData; override it to return true to restart
     * them instead.
     */
    public boolean SwitchingRestart(){
        return false;
    }

    /**
     * Implementations add items to the given list instead of returning a new one.
     */
    public abstract void getTabList(List<TabViewItem> childFragment);

    public abstract String getTitleName();
}
