/*
 * Shared base for house search-result screens: it sets up the title bar and an adapter-backed list
 * that loads more on scroll, then fetches pages through subclass hooks. For each page,
 * GetHouseList calls getReader to build the request and getHouseList to pull houses from the
 * response. It then appends them and moves the paging state forward: count, pagerIndex, lastId and
 * the LastGetId entry in data. The optional save-demand action sends the search key, type and any
 * chosen customer to an add-customer screen, and keeps the customer that comes back.
 */
package com.ixvenor.agent.activity.search;

import android.content.Intent;
import android.view.View;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.SearchReaultAdapter;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.view.LoadMoreListView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class SearchResultBaseActivity extends AnnotationsActivityBase {

	@ViewById
	LoadMoreListView list;

	SearchReaultAdapter adapter;
	MyCustomerBean customer;
	/**
	 * Number of houses loaded so far, compared with the server's total record count to decide
	 * whether more pages remain.
	 */
	int count = 0;
	int pagerSize = 10;
	int pagerIndex = 1;
	/**
	 * Id of the last loaded house, empty until a page arrives; subclasses pass it to their readers
	 * as the page start.
	 */
	String lastId = "";
	boolean hasMore = true;
	List<HouseInfo> houseInfo = new ArrayList<HouseInfo>();
	/**
	 * Filter map shared with subclasses; initPager writes the LastGetId entry into it.
	 */
	HashMap<String, String> data = new HashMap<String, String>();

	@Override
	protected void afterView() {
		String ss = this.getTitleName();
		if (!Judge.StringNotNull(ss)) {
			ss = "搜索结果";
		}

		// When true, the title bar gets a save-demand button; subclasses opt out by overriding
		// isSaveDemand.
		if (isSaveDemand()) {
			title.init(ss, true, "保存需求", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = HouseUtil.getAddCustomerIntent("3",
							SearchResultBaseActivity.this);
					in.putExtra("searchKey", getSearchKey());
					in.putExtra("searchType", getType());
					// customer is set only after onActivityResult has received one from the
					// add-customer screen.
					if (customer != null) {
						in.putExtra("customer", customer);
					}
					startActivityForResult(in, QuestCode.Search_To_Add_Demand_Customer);
				}
			});
		} else {
			title.init(ss, true);
		}

		adapter = new SearchReaultAdapter(this);
		list.setAdapter(adapter);
		// Each scroll to the end calls toSearch again with no params, and the next page is chosen
		// from lastId and data.
		list.setOnLoadMoreListener(new com.jalronor.view.LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				toSearch();
			}
		});

		toSearch();
	}

	public void toSearch(String... params) {
		new GetHouseList().execute(params);
	}

	public boolean isSaveDemand() {
		return true;
	}

	public abstract List<HouseInfo> getHouseList(ReaderBase re);

	public abstract com.ixvenor.agent.reader.ReaderBase getReader(String... p);

	public abstract String getSearchKey();

	public abstract String getTitleName();

	public abstract String getType();

	public void initPager() {
		// Must run only when houseInfo is non-empty, because it reads the element at count - 1;
		// with 20 houses it takes the id at index 19.
		count = houseInfo.size();
		pagerIndex++;
		// the id of the last loaded house is where the next page starts
		lastId = houseInfo.get(count - 1).id;
		if (data != null) {
			data.put("LastGetId", lastId);
		}
	}

	class GetHouseList extends ReaderTast {
		@Override
		public void doStart() {
			super.doStart();
			showDialog();
		}

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return getReader(params);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			List<HouseInfo> temp = getHouseList(reader);
			// A null or empty page ends paging: hasMore becomes false and the list stops offering
			// more.
			if (Judge.ListNotNull(temp)) {
				houseInfo.addAll(temp);
				initPager();
				// For example, 20 loaded of 35 total leaves hasMore true, while 35 of 35 turns it
				// false.
				if (count < reader.data.totalRecords) {
					hasMore = true;
				} else {
					hasMore = false;
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged(houseInfo);
				}
			} else {
				hasMore = false;
			}

			if (list != null) {
				list.setHasMore(hasMore);
			}
		}

		@Override
		public void doComplete(ReaderBase reader) {
			// Hides the dialog shown in doStart and ends the list's loading state.
			super.doComplete(reader);
			dismissDialog();
			if (list != null) {
				list.onLoadMoreComplete();
			}
		}
	}

	@Override
	public int getViewId() {
		return R.layout.activity_search_result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// customer changes only on a successful selection from the save-demand screen, but every
		// result is then passed on to the adapter.
		if (requestCode == QuestCode.Search_To_Add_Demand_Customer && resultCode == QuestCode.Select_Customer_Succsess) {
			if (data != null) {
				customer = (MyCustomerBean) data
						.getSerializableExtra("customer");
			}
		}

		if (adapter != null) {
			adapter.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
