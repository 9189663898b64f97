/*
 * Reuses the base search list as the screen for extra filter conditions. It shows the items passed
 * in the intent's "more" extra and returns the edited list as the activity result, which the base
 * fragment's onActivityResult reads.
 */
package com.ixvenor.agent.fragment.search;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.SearchSelectAdaptert;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.utils.QuestCode;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.api.sharedpreferences.StringPrefField;

@EFragment
public class SearchSelectMoreFragment extends SearchSelectFragmentBase {

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
	}

	@Override
	public String getCategoryName() {
		return "";
	}

	/**
	 * Returns the edited items under "data" with SelectMore_Succsess, so the calling fragment
	 * marks the extra conditions selected; no network search runs here.
	 */
	@Override
	protected void toSearch() {
		Intent in = new Intent();
		in.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) data);
		getActivity().setResult(QuestCode.SelectMore_Succsess,in);
		getActivity().finish();
	}

	@Override
	protected View getFooterView() {
		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_search_more_select, null);
		TextView toSearch = (TextView) footer.findViewById(R.id.search);
		toSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toSearch();
			}
		});
		return footer;
	}
	/**
	 * Builds the list from the intent, not the cache. If "more" is missing or empty, data stays
	 * the base class's empty list.
	 */
	@Override
	protected void afterView(View v) throws Exception {
		search_list.addFooterView(getFooterView());
		List<SearchSelectItemBean> temp = getIntent().getParcelableArrayListExtra(
				"more");
		if (Judge.ListNotNull(temp)) {
			data = temp;
		}

		adapter = new SearchSelectAdaptert(getActivity(), data);
		search_list.setAdapter(adapter);
	}

	@Override
	public StringPrefField getcache() {
		return null;
	}

	@Override
	public String getType() {
		return null;
	}

	/**
	 * Left empty, so this screen never fetches categories.
	 */
	@Override
	public void readData() {
	}
}
