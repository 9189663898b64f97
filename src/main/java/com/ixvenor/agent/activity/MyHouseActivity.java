/*
 * Shows the user's requested-purchase listings in three tabs, one MyHouseFragment per status code
 * ("1", "8", "12"), each with caching switched on. After the view is built, the activity fetches
 * the subway category list behind a progress dialog and saves the raw response in preferences when
 * the list is non-empty. It also registers a broadcast receiver whose only job is to restart the
 * currently shown tab. The receiver is registered in afterView and removed in onDestroy, so the
 * two calls must stay paired.
 */
package com.ixvenor.agent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.bean.Category;
import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.MyHouseFragment;
import com.ixvenor.agent.fragment.MyHouseFragment_;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MyHouseActivity extends TabViewActivity<MyHouseFragment> {
	private HouseManagerBrocastReceiver receiver;

	/**
	 * Tabs appear in the order they are added here, so pending comes first, then returned, then
	 * sold.
	 */
	@Override
	public void getTabList(List<TabViewItem> childFragment) {
		//待审核(Type：状态，1审核中，8退回，12已售出)
		MyHouseFragment fragment1 = new MyHouseFragment_();
		fragment1.setType("1");
		fragment1.setCache(true);
		childFragment.add(new TabViewItem("待审核", fragment1));
		//退回
		MyHouseFragment fragment2 = new MyHouseFragment_();
		fragment2.setType("8");
		fragment2.setCache(true);
		childFragment.add(new TabViewItem("退回", fragment2));
		//已售出
		MyHouseFragment fragment3 = new MyHouseFragment_();
		fragment3.setType("12");
		fragment3.setCache(true);
		childFragment.add(new TabViewItem("已售出", fragment3));
	}

	@Override
	public boolean SwitchingRestart() {
		return true;
	}

	@Override
	public String getTitleName() {
		return "我申请买入的房源";
	}
	@Override
	protected void afterView() {
		super.afterView();
		// The category fetch runs as a ReaderTast, so the receiver below is registered without
		// waiting for it.
		new GetCategory().execute();
		receiver = new HouseManagerBrocastReceiver();
		// This action string must match the one tested in onReceive and the one used by whoever
		// sends the refresh broadcast.
		registerReceiver(receiver, new IntentFilter("com.ixvenor.agent.HouseManagerBrocastReceiver"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in afterView; dropping this call would leave it
		// registered after the activity is gone.
		unregisterReceiver(receiver);
	}
	public void reFresh(){
		// getShowChild can return null, for example before any tab is shown, so the restart is
		// skipped then.
		if (getShowChild() != null){
			getShowChild().restart();
		}
	}
	class HouseManagerBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action triggers a refresh; any other intent delivered here is ignored.
			if (intent.getAction().equals("com.ixvenor.agent.HouseManagerBrocastReceiver")){
				reFresh();
			}
			
		}
	}

	/**
	 * 获取地铁分类数据
	 * */
	class GetCategory extends ReaderTast{
		@Override
		public void doStart() {
			super.doStart();
			showDialog();
		}
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new GetCategoryReader("地铁");
		}
		@Override
		public void doSuccess(ReaderBase reader) {
			GetCategoryReader categoryReader = (GetCategoryReader)reader;
			List<Category> categories = categoryReader.getValues();
			// The list is stored only when it has entries and both the preferences object and its
			// SubwayCategory field exist. What gets saved is the reader's originData, not the
			// parsed list.
			if (Judge.ListNotNull(categories)
					&& getPreferences() != null
					&& getPreferences().SubwayCategory() != null){// 地铁
				getPreferences().SubwayCategory().put(categoryReader.originData);
			}
		}
		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}
	}
}
