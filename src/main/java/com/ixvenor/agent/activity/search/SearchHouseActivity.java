/*
 * Search entry screen: a free-text box runs a collection search and, when houses are found, opens
 * a result list with them, while five category buttons each open a category search screen. On
 * setup it also loads the subway category list in the background and stores the raw response in
 * preferences. Each network call runs through a ReaderTast subclass, whose doReader builds the
 * reader and whose doSuccess handles the parsed result on return.
 */
package com.ixvenor.agent.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.Category;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.reader.SearchHouseCollectionReader;
import com.ixvenor.agent.utils.HouseUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class SearchHouseActivity extends AnnotationsActivityBase {

	/** 搜索文本 */
	@ViewById
	EditText search_edit;
	/** 搜索按钮 */
	@ViewById
	ImageView search;

	/** 住宅 */
	@ViewById
	View home;
	/** 厂房 */
	@ViewById
	View factory;
	/** 商铺 */
	@ViewById
	View shop;
	/** 写字楼 */
	@ViewById
	View office;
	/** 其他 */
	@ViewById
	View others;

	/**
	 * Shows the house count line built in afterView.
	 */
	@ViewById
	TextView house;

	/**
	 * Shows the agent count line built in afterView.
	 */
	@ViewById
	TextView man;

	/**
	 * Loads the subway category list, with a loading dialog shown from doStart until doComplete
	 * hides it.
	 */
	class GetCategory extends ReaderTast {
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
			GetCategoryReader re = (GetCategoryReader) reader;
			List<Category> c = re.getValues();
			// The raw response is stored only when the parsed list is non-empty and both the
			// preferences and their SubwayCategory entry exist; otherwise the stored value stays
			// as it was.
			if (Judge.ListNotNull(c) && getPreferences() != null
					&& getPreferences().SubwayCategory() != null) {
				getPreferences().SubwayCategory().put(re.originData);
			}
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}

	}

	/**
	 * AndroidAnnotations binds each xxxClicked method to the view with id xxx, so renaming a
	 * method or a view id unbinds that button.
	 */
	@Click
	public void searchClicked() {
		// Concatenating with an empty string turns the editable text into a String, so ss is never
		// null here.
		String ss = search_edit.getText() + "";
		// Empty input only shows a toast; the search receives the text trimmed of surrounding
		// spaces.
		if (!Judge.StringNotNull(ss)) {
			toast("搜索条件不能为空 ");
		} else {
			new SearchHouseCollection().execute(ss.trim());
		}

	}

	@Click
	public void homeClicked() {
		Intent in = new Intent(this, SearchHomeActivity_.class);
		startActivity(in);
	}

	@Click
	public void factoryClicked() {
		Intent in = new Intent(this, SearchFactoryActivity_.class);
		startActivity(in);
	}

	@Click
	public void shopClicked() {
		Intent in = new Intent(this, SearchShopActivity_.class);
		startActivity(in);
	}

	@Click
	public void othersClicked() {
		Intent in = new Intent(this, SearchOthersActivity_.class);
		startActivity(in);
	}

	@Click
	public void officeClicked() {
		Intent in = new Intent(this, SearchOfficeActivity_.class);
		startActivity(in);
	}

	@Override
	protected void afterView() {
		title.init("搜索房源", true);

		// Each counter line is built from coloured HTML segments: label and unit in grey, and the
		// figure in the accent colour. The figures here are fixed strings.
		HtmlTool houseText = new HtmlTool();
		houseText.AddColor("#676767", "房源:");
		houseText.AddColor("#1cada2", "888");
		houseText.AddColor("#676767", "条");

		HtmlTool manText = new HtmlTool();
		manText.AddColor("#676767", "经纪人:");
		manText.AddColor("#1cada2", "1288");
		manText.AddColor("#676767", "人");

		house.setText(houseText.ToSpannedText());

		man.setText(manText.ToSpannedText());

		// Starts the subway category load each time the screen is set up.
		new GetCategory().execute();

	}

	/**
	 * Runs one collection search for the typed text and, on hits, passes both the text and the
	 * found houses to the list screen that HouseUtil picks for type 2.
	 */
	class SearchHouseCollection extends ReaderTast {
		String content;

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			// The query is kept in a field because doSuccess receives only the reader, yet it
			// needs the text for the searchKeyStr extra.
			content = params[0];
			// An empty last id and a page size of 10 request the first page.
			return new SearchHouseCollectionReader(params[0], "", "10");
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			SearchHouseCollectionReader re = (SearchHouseCollectionReader) reader;
			List<HouseInfo> l = re.getHouseList();
			// A null or empty result shows a toast and stays on this screen.
			if (Judge.ListNotNull(l)) {
				toast("搜索成功");
				Intent in = HouseUtil.getHouseListIntent("2",
						SearchHouseActivity.this);
				in.putExtra("searchKeyStr", content);
				// The raw cast passes the List as the ArrayList that putParcelableArrayListExtra
				// takes; if another List type came back, the cast would throw ClassCastException.
				in.putParcelableArrayListExtra("houseInfo", (ArrayList) l);
				startActivity(in);
			} else {
				toast("抱歉,暂无符合条件房源");
			}
		}
	}

	@Override
	public int getViewId() {
		return R.layout.activity_searchhouse;
	}

}
