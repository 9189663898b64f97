/*
 * Shows one customer's borrow-money records in a paged list. The customer id comes from the
 * launching intent and is sent with the inherited page index and size.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.adapter.CustomerBorrowMoneyAdapter;
import com.ixvenor.agent.bean.BorrowMoney;
import com.ixvenor.agent.reader.GetCustomerBorrowMoneyReader;
import com.ixvenor.agent.reader.ReaderBase;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MyCustomerBorrowMoneyFragment extends LoadingMoreListFragment<BorrowMoney> {

	CustomerBorrowMoneyAdapter adapter;
	String customerId;

	@Override
	protected void afterView(View v) throws Exception {
		// Read before super.afterView and toLoading, so every reader built afterwards carries the
		// customer id.
		customerId = getIntent().getStringExtra("customerId");
		super.afterView(v);
		toLoading();
	}

	@Override
	public MyBaseAdapter<BorrowMoney> getAdapter() {
		adapter = new CustomerBorrowMoneyAdapter(getActivity());
		return adapter;
	}

	@Override
	public ReaderBase getReader() {
		return new GetCustomerBorrowMoneyReader(customerId, pagerIndex + "", pagerSize + "");
	}

	@Override
	public List<BorrowMoney> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		// The cast holds because getReader only ever creates GetCustomerBorrowMoneyReader.
		GetCustomerBorrowMoneyReader r = (GetCustomerBorrowMoneyReader) reader;
		return r.getValues();
	}
}
