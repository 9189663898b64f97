/*
 * Lists one customer's house search requirements as a paged list. The customer id comes from the
 * launching intent and goes into each request with the page size and page index.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.CustomerSearchLableListAdapter;
import com.ixvenor.agent.bean.HouseRequirement;
import com.ixvenor.agent.reader.GetCustomerHouseRequuirements;
import com.ixvenor.agent.reader.ReaderBase;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class CustomerSearchLableListFragment extends LoadingMoreListFragment<HouseRequirement> {
	String customerId;

	@Override
	protected void afterView(View v) throws Exception {
		super.afterView(v);
		// Set before toLoading, so every reader built from then on carries the customer id.
		customerId = getIntent().getStringExtra("customerId");
		toLoading();
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_customer_search_lable_list;
	}

	@Override
	public MyBaseAdapter<HouseRequirement> getAdapter() {
		return new CustomerSearchLableListAdapter(getActivity());
	}

	@Override
	public ReaderBase getReader() {
		// Size comes before index here, the reverse of the order used by the other customer list
		// fragments' readers.
		return new GetCustomerHouseRequuirements(customerId, pagerSize + "", pagerIndex + "");
	}

	@Override
	public List<HouseRequirement> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		GetCustomerHouseRequuirements re = (GetCustomerHouseRequuirements) reader;
		return re.getSearchLableList();
	}
}
