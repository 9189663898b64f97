/*
 * Runs a house-search form: a ListView of category items with a footer holding search,
 * more-conditions and reset controls. Categories come from the preference cache in afterView, or
 * from the network through readData. Each one is converted by addData, given a leading 不限 choice
 * by sortOutCategorys and passed to the subclass's initCategory. Searching collects the selected
 * values, runs SearchTotalHouseReader and opens the result screen. Subclasses supply the type
 * code, the category name and the cache field.
 */
package com.ixvenor.agent.fragment.search;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.search.SearchResultActivity_;
import com.ixvenor.agent.activity.search.SearchSelectMoreActvity_;
import com.ixvenor.agent.adapter.SearchSelectAdaptert;
import com.ixvenor.agent.bean.Category;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.HouseRequirement;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.reader.SearchTotalHouseReader;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.sharedpreferences.StringPrefField;

@EFragment
public abstract class SearchSelectFragmentBase extends AnnotationsFragmentBase {

	@ViewById
	protected ListView search_list;
	SearchSelectAdaptert adapter;
	TextView moreValue;

	@Override
	protected int getViewId() {
		return R.layout.fragment_search_selected_base;
	}

	/**
	 * True only after the extra-conditions screen returns a result, and only until restart runs;
	 * getData reads more only while this is set.
	 */
	boolean isSelectedMore = false;
	/**
	 * Replaced by the subclass's initCategory; the house-type subclasses also point more at this
	 * same list, until onActivityResult swaps in the returned list.
	 */
	protected List<SearchSelectItemBean> data = new ArrayList<SearchSelectItemBean>();
	protected List<SearchSelectItemBean> more = new ArrayList<SearchSelectItemBean>();

	@Override
	protected void afterView(View v) throws Exception {
		// Older ListView versions need footers added before setAdapter, so this order matters.
		search_list.addFooterView(getFooterView());
		adapter = new SearchSelectAdaptert(getActivity(), data);
		search_list.setAdapter(adapter);
		// 读取缓存
		if (getcache() != null) {
			if (Judge.StringNotNull(getcache().get())) {
				String s = getcache().get();
				List<Category> c = new GetCategoryReader().getValues(s);
				if (Judge.ListNotNull(c)) {
					List<SearchSelectItemBean> l = new ArrayList<SearchSelectItemBean>();
					for (Category ca : c) {
						SearchSelectItemBean item = addData(ca);
						if (item != null)
							l.add(item);
					}
					initCategory(sortOutCategorys(l));
					return;
				}
			}
		}
	}

	/**
	 * Clears every item's selection and drops the extra conditions from the next search by
	 * resetting isSelectedMore, then restores the footer prompt and redraws.
	 */
	protected void restart() {
		isSelectedMore = false;
		if (Judge.ListNotNull(data)) {
			for (SearchSelectItemBean j : data) {
				if (j != null) {
					j.clear();
				}
			}
		}
		if (Judge.ListNotNull(more)) {
			for (SearchSelectItemBean j : more) {
				if (j != null) {
					j.clear();
				}
			}
		}
		if (moreValue != null) {
			moreValue.setText("点击查看更多筛选条件");
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected View getFooterView() {
		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_search_select, null);
		TextView toSearch = (TextView) footer.findViewById(R.id.search);
		View view = footer.findViewById(R.id.more_view);
		TextView view1 = (TextView) footer.findViewById(R.id.more);
		moreValue = (TextView) footer.findViewById(R.id.value);
		TextView restart = (TextView) footer.findViewById(R.id.restart);
		toSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toSearch();
			}
		});
		moreValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMore();
			}
		});
		restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				restart();
			}
		});
		return footer;
	}

	/**
	 * Searches only when at least one value is selected and both the type code and the user name
	 * are present. HouseUtil maps the type to the reader name, which is passed as the first
	 * parameter.
	 */
	protected void toSearch() {
		Map<String, String> data = getData();
		if (Judge.MapNotNull(data)) {
			Search re = new Search(data);
			String name = getUserName();
			String type = getType();
			if (Judge.StringNotNull(type, name)) {
				re.execute(HouseUtil.getReaderName(type), name);
			}
		}
	}
	/**
	 * Background search whose doReader builds SearchTotalHouseReader from the reader name, the
	 * user name and the selected key map; a dialog shows from start to completion.
	 */
	class Search extends ReaderTast{
		
		 Map<String, String> data;
		@Override
		public void doStart() {
			super.doStart();
			showDialog();
		}

		public Search(Map<String, String> data) {
			super();
			this.data = data;
		}

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new SearchTotalHouseReader(params[0],params[1],data);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			SearchTotalHouseReader re = (SearchTotalHouseReader)reader;
			List<HouseInfo> l = re.getHouseList();
			if (Judge.ListNotNull(l)) {
				toast("搜索成功");
				Intent in = new Intent(getActivity(),
						SearchResultActivity_.class);
				in.putExtra("type", getType());
				HouseRequirement m = new HouseRequirement();
				// The cast holds because getData builds a HashMap; the same map goes to the result
				// screen as the search keys.
				m.searchKeys = (HashMap<String, String>) data;
				in.putExtra("searchKey",m);
				in.putParcelableArrayListExtra("houseInfo", (ArrayList<? extends Parcelable>) l);
				startActivity(in);
			}else{
				toast("抱歉,暂无符合条件房源");
			}
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}
		}

	protected void toMore() {
		Intent in = new Intent(getActivity(), SearchSelectMoreActvity_.class);
		if (Judge.ListNotNull(more)) {
			in.putParcelableArrayListExtra("more", (ArrayList<? extends Parcelable>) more);
		}
		startActivityForResult(in, QuestCode.Search_To_SelectMore);
	}

	/**
	 * Each item writes its own selection into the shared map. Items from more join only while
	 * isSelectedMore is set, so an empty map means nothing was chosen and toSearch does nothing.
	 */
	public Map<String, String> getData() {
		HashMap<String, String> m = new HashMap<String, String>();
		if (Judge.ListNotNull(data)) {
			for (SearchSelectItemBean i : data) {
				if (i != null) {
					i.getSelectValue(m);
				}
			}
		}
		if (isSelectedMore) {
			if (Judge.ListNotNull(more)) {
				for (SearchSelectItemBean i : more) {
					if (i != null) {
						i.getSelectValue(m);
					}
				}
			}
		}
		return m;
	}

	/**
	 * Fetches categories only while data is empty, so a list already built from the cache is not
	 * reloaded.
	 */
	public void readData() {
		if (!Judge.ListNotNull(data)) {
			new GetCategory().execute();
		}
	}

	class GetCategory extends ReaderTast{
		@Override
		public void doStart() {
			super.doStart();
			showDialog();
		}
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new GetCategoryReader(getCategoryName());
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			GetCategoryReader re = (GetCategoryReader) reader;
			List<Category> c = re.getValues();
			if (Judge.ListNotNull(c)) {
				// The cache state is read before it is overwritten with the new raw data. If a
				// cache existed, afterView has already built the list, so the fresh data only
				// updates the cache for the next start.
				boolean hasCache = false;
				if (getcache() != null) {
					hasCache = Judge.StringNotNull(getcache().get());
					getcache().put(re.originData);
				}
				if (!hasCache) {
					List<SearchSelectItemBean> l = new ArrayList<SearchSelectItemBean>();
					for (Category ca : c) {
						SearchSelectItemBean item = addData(ca);
						if (item != null)
							l.add(item);
					}
					initCategory(sortOutCategorys(l));
				}
			}
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}
	}
	/**
	 * 根据category对象获取item对象
	 * 
	 * @param data
	 * @return
	 */
	public SearchSelectItemBean addData(Category data) {
		// Returns null for a null or incomplete category so callers skip it; otherwise the item
		// keeps the category's name, key and items in order.
		if (data != null) {
			if (data.isNotNull()) {
				SearchSelectItemBean b = new SearchSelectItemBean(data.name);
				b.key = data.key;
				String[] temp = new String[data.items.size()];
				for (int i = 0; i < data.items.size(); i++) {
					temp[i] = data.items.get(i);
				}
				b.addData(temp);
				return b;
			}
		}
		return null;
	}

	/**
	 * 为每个分类在最前面添加‘不限’
	 * 
	 * @param categorys
	 * @return
	 */
	public List<SearchSelectItemBean> sortOutCategorys(
			List<SearchSelectItemBean> categorys) {
		if (Judge.ListNotNull(categorys)) {
			for (SearchSelectItemBean i : categorys) {
				if (i != null) {
					if (i.values != null) {
						// Changes each item in place, so values A, B become 不限, A, B; the same
						// list is returned.
						i.values.add(0, new SearchSelectValueBean("不限"));
					}
				}
			}
		}
		return categorys;
	}

	public abstract void initCategory(List<SearchSelectItemBean> categorys);

	public abstract String getType();

	/**
	 * Default lookups go through HouseUtil by type code; the house-type subclasses override both.
	 */
	public String getCategoryName() {
		return HouseUtil.getCategoryName(getType());
	}

	public StringPrefField getcache() {
		return HouseUtil.getCache(getType());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QuestCode.Search_To_SelectMore) {
			if (resultCode == QuestCode.SelectMore_Succsess) {
				if (data != null) {
					// Replaces more with the returned list and marks it selected, then shows one
					// footer line per item in the form title:value.
					more = data.getParcelableArrayListExtra("data");
					isSelectedMore = true;
					// 数据更新
					if (Judge.ListNotNull(more)) {
						if (moreValue != null) {
							String ss = "";
							for (int i = 0; i < more.size(); i++) {
								SearchSelectItemBean j = more.get(i);
								// Two items give "t1:v1", a newline, then "t2:v2", with no
								// trailing newline.
								ss += j.title + ":" + j.getSelectValue();
								if (i != more.size() - 1) {
									ss += "\n";
								}
							}
							moreValue.setText(ss);
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
