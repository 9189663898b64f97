/*
 * Shows the user's point total and an expandable, paged list of point records. afterView requests
 * the total through AccountManager and binds the adapter to the shared data list, which later
 * pages are appended to. onResume reloads the avatar from a fixed file on external storage and
 * refreshes the name. The first tap on ll_more creates the ScoreDetailManager and asks for the
 * first 10 records. Later pages come through onLoadMore, which uses offset; OnEnd advances offset
 * each time a full page arrives.
 */
package com.ixvenor.agent.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.utils.UIHelper;
import com.jalronor.view.LoadMoreListView;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.MyJFAdaptert;
import com.ixvenor.agent.bean.Account;
import com.ixvenor.agent.bean.AccountDetail;
import com.ixvenor.agent.manager.AbstractWebLoadManager;
import com.ixvenor.agent.manager.AccountManager;
import com.ixvenor.agent.manager.ScoreDetailManager;
import com.ixvenor.agent.view.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MyIntegrationActivity extends AnnotationsActivityBase implements
		LoadMoreListView.OnLoadMoreListener {
	private List<AccountDetail> data = new ArrayList<AccountDetail>();
	private ScoreDetailManager manager;
	private MyJFAdaptert adapter;
	/**
	 * Counts full 10-record pages received. After the first full page offset is 1, so onLoadMore
	 * asks for records starting at index 10.
	 */
	private int offset = 0;
	@ViewById
	CircleImageView circleImageView;
	@ViewById
	com.ixvenor.agent.view.LoadMoreListView lv;
	@ViewById
	TextView tv_code;
	@ViewById
	LinearLayout ll_more;
	@ViewById
	ImageView imageView2;
	@ViewById
	TextView tv_name;
	private Bitmap bitmap;

	@Override
	protected void afterView() {
		title.init("我的积分", true);
		// The total is loaded asynchronously; its listener writes into tv_code and ll_more when
		// the result arrives.
		loadData();// 加载积分信息
		adapter = new MyJFAdaptert(this, data);
		lv.setAdapter(adapter);
		lv.setOnLoadMoreListener(this);

	}

	@Override
	public int getViewId() {
		return R.layout.activity_myintegration;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadPic();
		tv_name.setText(getUserInfo().trueName);
	}

	private void loadPic(){
		String picName=getPreferences().picName().get();
		// An empty picName skips loading. Any other value loads the same fixed path, whatever the
		// name is.
		if(!"".equals(picName)){
			try {
				File file = new File(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath()+"/xiaofund/user_pic.jpg");

				FileInputStream fis = new FileInputStream(file);
				// The buffer size comes from fis.available(), and the bytes are decoded in memory
				// rather than from the stream.
				byte[] bytes = new byte[fis.available()];
				fis.read(bytes, 0, bytes.length);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				circleImageView.setImageBitmap(bitmap);

				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Becomes true after the first expansion, so the details request is made only once and later
	 * taps just show or hide the list.
	 */
	private boolean isFirst;

	private void loadData() {
		final AccountManager manager = new AccountManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<Account>() {
			private Account account;
			private int my_score;

			@Override
			public void OnStart() {

				UIHelper.showDialog(MyIntegrationActivity.this);
			}

			@Override
			public void OnError(String error) {
				// A failed total load disables ll_more, so the detail list cannot be opened.
				ll_more.setClickable(false);
			}

			@Override
			public void OnSucceed() {
			}

			@Override
			public void OnEnd(Account result) {
				UIHelper.dismissDialog();
				this.account = result;
				if (result != null) {
					ll_more.setClickable(true);
					my_score = account.getIntegral();
				} else {
					// A null result shows 0 and leaves ll_more's clickable state unchanged.
					my_score = 0;
				}
				tv_code.setText(my_score + "");
			}

			@Override
			public void OnRequestEnd() {

			}

		});

		manager.getAccountData(getUserInfo().userName);
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.ll_more:
			// isExpende flips on each tap, toggling the list between visible and hidden along with
			// the arrow icon.
			if (!isExpende) {
				if (!isFirst) {
					loadDetail();
				}
				lv.setVisibility(View.VISIBLE);
				imageView2.setImageResource(R.drawable.arrow_up);
				isExpende = true;
				isFirst = true;
			} else {
				// INVISIBLE keeps the list's layout space while hidden.
				lv.setVisibility(View.INVISIBLE);
				imageView2.setImageResource(R.drawable.arr_down);
				isExpende = false;
			}
			break;
		case R.id.backbutton:
			finish();
			break;
		}

	}

	boolean isExpende;

	@Override
	public void onLoadMore() {
		// Requests 10 records starting at offset*10, reusing the manager and listener created in
		// loadDetail.
		manager.getScoreDetailData(getUserInfo().userName, offset * 10, 10);
	}

	protected void loadDetail() {
		manager = new ScoreDetailManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<List<AccountDetail>>() {

			@Override
			public void OnStart() {
				UIHelper.showDialog(MyIntegrationActivity.this);
			}

			@Override
			public void OnError(String error) {
				toast(error);

			}

			@Override
			public void OnSucceed() {
			}

			@Override
			public void OnEnd(List<AccountDetail> result) {
				// Records are appended to the list the adapter already holds, so earlier pages
				// stay visible.
				if (result != null && result.size() > 0) {
					data.addAll(result);
					adapter.notifyDataSetChanged();
				}
				// A page shorter than 10, or null, ends paging and leaves offset as it is. For
				// example, 7 records turn load-more off; exactly 10 keep it on and raise offset by
				// one.
				if (result == null || result.size() < 10) {
					lv.setHasMore(false);
				} else {
					lv.setHasMore(true);
					offset++;
				}

			}

			@Override
			public void OnRequestEnd() {
				// Closes the dialog opened in OnStart and clears the load-more footer state.
				UIHelper.dismissDialog();
				lv.onLoadMoreComplete();
			}
		});
		// The first page always starts at index 0; offset is still 0 at this point.
		manager.getScoreDetailData(getUserInfo().userName, 0, 10);
	}
}
