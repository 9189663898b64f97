/*
 * Lists the agent's customers 15 at a time, filtered by a group name chosen from a dropdown under
 * the title. The activity registers itself with AppContext on creation so other code can call
 * reFresh, and clears that reference on destroy. Every load goes through getMyCustomer with a
 * cursor: "0" for a first page, or the id of the last shown customer for the next page.
 * isItemClick decides whether a response replaces or extends the list.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.UIHelper;
import com.jalronor.view.LoadMoreListView;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.BankAdapter;
import com.ixvenor.agent.adapter.MyCustomerAdaptert;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.reader.GetMyCustomerReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MyCustomerActivity extends AnnotationsActivityBase implements
		AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {

	@Click
	public void backbuttonClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the registration made in afterView so AppContext no longer holds this activity.
		if (AppContext.getApp() != null) {
			AppContext.getApp().setCustomerActivity(null);
		}
		super.onDestroy();
	};

	boolean isToSelect = false;
	boolean isDevelopers = false;
	boolean isFromPush = false;

	public void setToSelect(boolean isToSelect) {
		this.isToSelect = isToSelect;
	}

	/**
	 * Type 1 selects one group and type 2 selects another, then reloads from the first page with
	 * the list replaced. Other types do nothing.
	 */
	public void reFresh(int type) {
		if (type == 1) {
			title.setTitle("卖房客户");
			GroupName = "卖房客户";
			isItemClick = true;
			getMyCustomer("0");
		} else if (type == 2) {
			title.setTitle("所有客户");
			GroupName = "所有客户";
			isItemClick = true;
			getMyCustomer("0");
		}
	};

	@Override
	protected void afterView() {
		isDevelopers = getIntent().getBooleanExtra("isDevelopers", false);
		isFromPush = getIntent().getBooleanExtra("isFromPush", false);
		isToSelect = getIntent().getBooleanExtra("isToSelect", false);
		if (AppContext.getApp() != null) {
			AppContext.getApp().setCustomerActivity(this);
		}
		// Only the non-developer view gets the add-customer title action.
		if (!isDevelopers) {
			title.init("所有客户", true, "添加客户", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = HouseUtil.getAddCustomerIntent("1",MyCustomerActivity.this);
					startActivity(intent);
				}
			});
		} else {
			title.init("开发商", true);
		}

		title.setMultiChangeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomTypePoup();
			}
		});
		// Selection mode is on when either isToSelect or isDevelopers is set. The value is passed
		// to the adapter.
		setToSelect(isToSelect || isDevelopers ? true : false);
		inType = getIntent().getIntExtra("inType", 0);
		initCustomerType();
		getMyCustomer("0");
		adapter = new MyCustomerAdaptert(this, list, isToSelect);
		lv.setOnLoadMoreListener(this);
		lv.setAdapter(adapter);

	}

	private int inType;

	/**
	 * inType picks the dropdown entries, and the first entry becomes the initial title and
	 * GroupName. For example, inType 2 starts on "买房客户" with one other choice.
	 */
	private void initCustomerType() {
		switch (inType) {
		case 0:
			// 所有客户, 卖房客户, 买房客户, 开发商, 未接客户
			CustomerTypeList.add("所有客户");
			CustomerTypeList.add("卖房客户");
			CustomerTypeList.add("买房客户");
			CustomerTypeList.add("开发商");
			CustomerTypeList.add("未接客户");
			break;
		case 1:
			CustomerTypeList.add("卖房客户");
			CustomerTypeList.add("所有客户");
			CustomerTypeList.add("买房客户");
			CustomerTypeList.add("开发商");
			CustomerTypeList.add("未接客户");
			break;
		case 2:
			CustomerTypeList.add("买房客户");
			CustomerTypeList.add("卖房客户");
			break;
		case 3:
			if (isDevelopers) {
				CustomerTypeList.add("开发商");
			} else {
				CustomerTypeList.add("卖房客户");
				CustomerTypeList.add("买房客户");
			}
			break;
		}
		title.setTitle(CustomerTypeList.get(0));
		GroupName = CustomerTypeList.get(0);
	}

	@ViewById
	com.ixvenor.agent.view.LoadMoreListView lv;

	@ViewById
	LinearLayout no_data, ll_all;

	@Click
	public void ll_allClicked() {
		showCustomTypePoup();
	}

	private ListView lv_popup;
	private PopupWindow pw;
	private void showCustomTypePoup() {
		initListView();
		// The popup is as wide as the title bar, and its height is measured from the list's
		// children by the utility.
		pw = new PopupWindow(lv_popup, title.getWidth(), Utils.setListViewHeightBasedOnChildren(lv_popup));
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		// An empty background drawable lets outside touches dismiss the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(title, 0, 0);
	}

	private void initListView() {
		lv_popup = new ListView(this);
		lv_popup.setDivider(null);
		lv_popup.setDividerHeight(0);
		lv_popup.setVerticalScrollBarEnabled(false);
		lv_popup.setBackgroundResource(android.R.color.white);
		adapter_popup = new BankAdapter(this, CustomerTypeList, 1);
		lv_popup.setAdapter(adapter_popup);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_mycustomer;
	}

	private List<String> CustomerTypeList = new ArrayList<String>();
	private List<MyCustomerBean> list = new ArrayList<MyCustomerBean>();
	private MyCustomerAdaptert adapter;
	private BankAdapter adapter_popup;
	private String GroupName = "";
	private boolean isItemClick = false;

	/**
	 * Choosing a group replaces the list from the first page under the new GroupName.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		isItemClick = true;
		GroupName = CustomerTypeList.get(position);
		pw.dismiss();
		title.setTitle(CustomerTypeList.get(position));
		getMyCustomer("0");
	}

	@Override
	public void onLoadMore() { 
		isItemClick = false;
		// The last customer's id is the cursor. With an empty list, load-more sends no request.
		if(list.size() > 0){
			getMyCustomer(list.get(list.size()-1).getId()+"");
		}
	}

	/**
	 * A task runs only once, so every request gets its own.
	 */
	private void getMyCustomer(String lastGetId) {
		new MyCustomer().execute(getUserName(), lastGetId);
	}

	class MyCustomer extends ReaderTast {
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			// params are the user name and the cursor; the page size is "15". GroupName is read
			// when the task runs, not when it is created.
			return new GetMyCustomerReader(params[0], params[1], "15",
					GroupName);
		}

		@Override
		public void doStart() {
			super.doStart();
			// Dismissing first keeps a single progress dialog when requests overlap.
			UIHelper.dismissDialog();
			UIHelper.showDialog(MyCustomerActivity.this);
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			UIHelper.dismissDialog();
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			lv.onLoadMoreComplete();
			GetMyCustomerReader customers = (GetMyCustomerReader) reader;
			List<MyCustomerBean> cusList = customers.getCustomer();
			// Group changes and refreshes clear the list, while load-more appends to it.
			if (isItemClick) {
				list.clear();
			}
			if (cusList != null && cusList.size() > 0) {
				list.addAll(cusList);
				// A full page of 15 leaves more to load, and a shorter page stops paging. An empty
				// or null page leaves the has-more flag as it was.
				if (cusList.size() < 15) {
					lv.setHasMore(false);
				} else {
					lv.setHasMore(true);
				}
			}

			// The no-data view follows the whole list, not just the latest page.
			if (list != null && list.size() > 0) {
				no_data.setVisibility(View.GONE);
			} else {
				no_data.setVisibility(View.VISIBLE);
			}

			adapter.notifyDataSetChanged();
		}
	}
}
