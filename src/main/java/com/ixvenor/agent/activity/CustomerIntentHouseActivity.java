/*
 * Hosts a CustomerIntentHouseFragment inside the shared activity_base layout under the title 意向房源.
 * afterView creates the AndroidAnnotations subclass CustomerIntentHouseFragment_, so that the
 * fragment's annotations are processed, and places it in R.id.content.
 */
package com.ixvenor.agent.activity;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.CustomerIntentHouseFragment;
import com.ixvenor.agent.fragment.CustomerIntentHouseFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class CustomerIntentHouseActivity extends AnnotationsActivityBase {

    CustomerIntentHouseFragment fragment;

    @Override
    protected void afterView() {
        title.init("意向房源", true);
        fragment = new CustomerIntentHouseFragment_();
        replace(R.id.content,fragment);
    }

    @Override
    public int getViewId() {
        return R.layout.activity_base;
    }
}
