/*
 * Lists the houses a customer follows, paged through LoadingMoreListFragment. afterView takes
 * customerId from the host activity's intent, then runs the base setup and the first readData.
 * getReader sends the customer id with the page size and page index.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.adapter.CustomerHouseAdapter;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.GetCustomerHouseListReader;
import com.ixvenor.agent.reader.ReaderBase;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * 客户关注的楼盘
 *
 */
@EFragment
public class CustomerHouseListFragment extends LoadingMoreListFragment<HouseInfo> {

    CustomerHouseAdapter adapter;
    String customerId;

    @Override
    protected void afterView(View v) throws Exception {
        // customerId must be read before super.afterView and readData, because getReader builds
        // the request from it.
        customerId = getIntent().getStringExtra("customerId");

        super.afterView(v);

        readData();
    }


    @Override
    public MyBaseAdapter<HouseInfo> getAdapter() {
        adapter = new CustomerHouseAdapter(getActivity());
        return adapter;
    }

    @Override
    public ReaderBase getReader() {

        // The page size and page index are turned into strings for the reader.
        return new GetCustomerHouseListReader(customerId, pagerSize + "", pagerIndex + "");
    }

    @Override
    public List<HouseInfo> getDateList(com.jalronor.reader.base.ReaderBase reader) {
        GetCustomerHouseListReader r = (GetCustomerHouseListReader) reader;
        return r.getCustomerHouse();
    }
}
