/*
 * Hosts the agent's saleable-listing fragment in R.id.content under a titled header. The header's
 * icon opens a web page on how listings and commissions are allocated. The fragment is cached and
 * reads its data only after it reports itself loaded. Activity results go to the fragment first,
 * then to the base class.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.view.View;

import com.jalronor.base.FragmentBase;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.fragment.release.MyReleaseHouseListFragment;
import com.ixvenor.agent.fragment.release.MyReleaseHouseListFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * 我的可售房
 */
@EActivity
public class HouseManagementActivity extends AnnotationsActivityBase {
    MyReleaseHouseListFragment fragemnt;

    @Override
    protected void afterView() {
        // The icon's listener opens WebViewActivity_ with the page title and address as extras.
        title.init("我的可售房源", true, R.drawable.activity_release_yjgz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HouseManagementActivity.this, WebViewActivity_.class);
                in.putExtra("title", "房源及佣金分配方式");
                in.putExtra("url", "http://203.0.113.10:80/mobile/info/InfoDetail?type=34");
                startActivity(in);
            }
        });
        // The generated subclass is needed, since it performs the AndroidAnnotations injection the
        // fragment relies on.
        fragemnt = new MyReleaseHouseListFragment_();
        fragemnt.setCache(true);
        replace(R.id.content, fragemnt);
        // readData waits for the load callback, so the fragment's views exist before data is
        // requested.
        fragemnt.setOnLoadListener(new FragmentBase.onLoadListener() {
            @Override
            public void onFragmentLoaded() {
                fragemnt.readData();
            }
        });
    }

    @Override
    public int getViewId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The rows start the add-customer dialog from this activity; its result belongs to the list.
        fragemnt.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
