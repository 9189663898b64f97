/*
 * Entry menu for publishing a listing: each category view starts the matching release activity. A
 * title-bar icon opens a drop-down that shows one of two help pages in WebViewActivity. On start
 * it fetches the subway category list in the background through a ReaderTast. When that list is
 * non-empty, it stores the reader's originData in the SubwayCategory preference.
 */
package com.ixvenor.agent.activity.release;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.Category;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 发布房源
 */
@EActivity
public class ReleaseHouseActivity extends AnnotationsActivityBase
{

	@ViewById
	View home;

	@ViewById
	View office;

	@ViewById
	View shop;

	@ViewById
	View factory;

	@ViewById
	View others;

	@ViewById
	View newhouse;

	@Override
	protected void afterView()
	{
		title.init("申请买入的房源", true, R.drawable.dengpao, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPopwindow(v);
			}
		});
		// 获取地铁分类并缓存
		// Shows a progress dialog in doStart and dismisses it in doComplete.
		new GetCategory().execute();

	}

	/**
	 * 显示MENU
	 * 
	 * @param anchor
	 */
	private void showPopwindow(View anchor)
	{
		// Focusable and outside-touchable with a background set, so a touch outside the window or
		// the back key closes it.
		final PopupWindow mWin = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mWin.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		mWin.setOutsideTouchable(true);
		mWin.setFocusable(true);
		// Inflated with a null parent, so the window's WRAP_CONTENT size, not the layout root's
		// params, governs the popup.
		View mRootView = LayoutInflater.from(ReleaseHouseActivity.this).inflate(R.layout.dialog_mairu, null);

		View.OnClickListener mOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only items 0 and 1 get this listener, so the else branch always means item 1,
				// the category help page.
				if (v.getId() == R.id.help_list_item_0)
				{
					Intent in = new Intent(ReleaseHouseActivity.this, WebViewActivity_.class);
					in.putExtra("title", "如何买入");
					in.putExtra("url", "http://203.0.113.10:80/mobile/info/InfoDetail?type=33");
					startActivity(in);
				} else
				{
					Intent intent = new Intent(ReleaseHouseActivity.this, WebViewActivity_.class);
					intent.putExtra("url", "http://203.0.113.10:80/mobile/info/InfoDetail?type=32");
					intent.putExtra("title", "房源分类");
					startActivity(intent);
				}
				// Dismissed after starting the page so the menu is not left open behind it.
				mWin.dismiss();
			}
		};
		mRootView.findViewById(R.id.help_list_item_0).setOnClickListener(mOnClickListener);
		mRootView.findViewById(R.id.help_list_item_1).setOnClickListener(mOnClickListener);
		mWin.setContentView(mRootView);
		// Zero offsets place the popup directly below the anchor icon, aligned to its left edge.
		mWin.showAsDropDown(anchor, 0, 0);
	}

	@Override
	public int getViewId()
	{
		return R.layout.activirt_release_house;
	}

	/**
	 * 发布二手房
	 */
	@Click
	public void homeClicked()
	{
		// Each category click starts a fresh activity with no extras; the target screen sets its
		// own tabs and title.
		Intent in = new Intent(ReleaseHouseActivity.this, ReleaseHomeActivity_.class);
		startActivity(in);
	}

	/**
	 * 发布新房
	 */
	@Click
	public void newhouseClicked()
	{
		Intent in = new Intent(ReleaseHouseActivity.this, ReleaseNewHouseActivity_.class);
		startActivity(in);
	}

	/**
	 * 发布写字楼
	 */
	@Click
	public void officeClicked()
	{
		Intent in = new Intent(ReleaseHouseActivity.this, ReleaseOfficeActivity_.class);
		startActivity(in);
	}

	/**
	 * 发布商铺
	 */
	@Click
	public void shopClicked()
	{
		Intent in = new Intent(ReleaseHouseActivity.this, ReleaseShopActivity_.class);
		startActivity(in);
	}

	/**
	 * 发布其他
	 */
	@Click
	public void othersClicked()
	{
		Intent in = new Intent(ReleaseHouseActivity.this, ReleaseOthersActivity_.class);
		startActivity(in);

	}

	/**
	 * 发布厂房
	 */
	@Click
	public void factoryClicked()
	{
		// The factory and others screens add no tabs, so they open with no form.
		Intent in = new Intent(ReleaseHouseActivity.this, ReleaseFactoryActivity_.class);
		startActivity(in);
	}

	/**
	 * Non-static inner class so its callbacks can reach the activity's dialog and preference
	 * helpers.
	 */
	class GetCategory extends ReaderTast
	{

		@Override
		public void doStart()
		{
			super.doStart();
			showDialog();
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception
		{
			// The reader is built with the category name 地铁 (subway); doSuccess later reads both
			// its parsed values and its originData.
			return new GetCategoryReader("地铁");
		}

		@Override
		public void doSuccess(ReaderBase reader)
		{

			GetCategoryReader re = (GetCategoryReader) reader;
			List<Category> c = re.getValues();
			// Skips caching when the list is null or empty, or when preferences or the
			// SubwayCategory entry is unavailable; any value stored earlier is then left as is.
			if (Judge.ListNotNull(c) && getPreferences() != null && getPreferences().SubwayCategory() != null)
			{
				// Stores re.originData rather than the list c; c serves only for the emptiness
				// check.
				getPreferences().SubwayCategory().put(re.originData);
			}
		}

		@Override
		public void doComplete(ReaderBase reader)
		{
			super.doComplete(reader);
			// Closes the dialog opened in doStart; doSuccess does not close it, and its body may
			// do nothing.
			dismissDialog();
		}

	}
}
