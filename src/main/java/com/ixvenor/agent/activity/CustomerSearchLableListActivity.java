/*
 * Hosts a CustomerSearchLableListFragment under the title 买租房需求 in the shared activity_base
 * layout. afterView creates the AndroidAnnotations subclass CustomerSearchLableListFragment_, so
 * that its annotations are processed, and puts it in R.id.content.
 */
package com.ixvenor.agent.activity;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.CustomerSearchLableListFragment;
import com.ixvenor.agent.fragment.CustomerSearchLableListFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class CustomerSearchLableListActivity extends AnnotationsActivityBase {

    CustomerSearchLableListFragment fragment;

    @Override
    protected void afterView() {
        title.init("买租房需求", true);
        fragment = new CustomerSearchLableListFragment_();
        replace(R.id.content, fragment);
    }

    @Override
    public int getViewId() {
        return R.layout.activity_base;
    }

}
