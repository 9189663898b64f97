/*
 * Pages through the intent houses of one customer in a load-more list. The customer id comes from
 * the launching intent, each reader is built from it and the inherited page index and size, and
 * the rows are read back from that same reader.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.reader.base.ReaderBase;
import com.ixvenor.agent.adapter.CustomerIntentHouseAdapter;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.MyIntentHouseReader;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class CustomerIntentHouseFragment extends LoadingMoreListFragment<HouseInfo> {
	String customerId;

	@Override
	protected void afterView(View v) throws Exception {
		// Read before super.afterView and readData, so the first reader that readData builds
		// already carries the customer id.
		customerId = getIntent().getStringExtra("customerId");
		super.afterView(v);
		readData();
	}

	@Override
	public MyBaseAdapter<HouseInfo> getAdapter() {
		adapter = new CustomerIntentHouseAdapter(getActivity());
		return adapter;
	}

	@Override
	public com.jalronor.reader.base.ReaderBase getReader() {
		return new MyIntentHouseReader(customerId, pagerIndex + "", pagerSize + "");
	}

	@Override
	public List<HouseInfo> getDateList(com.jalronor.reader.base.ReaderBase re) {
		MyIntentHouseReader reader = (MyIntentHouseReader) re;
		return reader.getCustomer();
	}
}
