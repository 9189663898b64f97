/*
 * A three-column picker over Metadata's area tree. The first list is filled once from the root.
 * Tapping a city loads its districts into the second list, with 不限 first, and empties the third.
 * Tapping a district loads its streets the same way. path1 and path2 remember the choices made so
 * far, and every tap ends in notifySelected.
 */
package com.jalronor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.jalronor.utils.Metadata;
import com.ixvenor.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级地区选择（市、区、街道），数据来自Metadata
 * 
 * Every tap reports the selection so far, with "不限" for the levels below it.
 */
public class AreaView extends LinearLayout implements AdapterView.OnItemClickListener {

	/**
	 * Must match the root name Metadata expects, or every lookup returns an empty list.
	 */
	private static final String ROOT = "RootData1";
	private static final String EMPTY = "不限";

	private ListView list1, list2, list3;
	private ArrayAdapter<String> adapter1, adapter2, adapter3;
	/**
	 * The chosen city and district. path2 goes back to 不限 whenever a new city is tapped.
	 */
	private String path1, path2;
	private OnSelectedListener mOnSelectedListener;

	public AreaView(Context context) {
		super(context);
		setUp();
	}

	public AreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	private void setUp() {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_area_selector, this);
		list1 = (ListView) findViewById(R.id.listview_type1);
		list2 = (ListView) findViewById(R.id.listview_type2);
		list3 = (ListView) findViewById(R.id.listview_type3);
		// The city list never changes after this; reset only clears its selection.
		adapter1 = newAdapter(list1, Metadata.getChildren(ROOT));
		adapter2 = newAdapter(list2, new ArrayList<String>());
		adapter3 = newAdapter(list3, new ArrayList<String>());
	}

	private ArrayAdapter<String> newAdapter(ListView list, List<String> data) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_activated_1, data);
		// Single choice mode together with the activated item layout keeps the tapped row
		// highlighted.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return adapter;
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.mOnSelectedListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		if (parent == list1) {
			path1 = name;
			// A new city makes the old district meaningless, so the stored district is 不限 until a
			// district is tapped.
			path2 = EMPTY;
			fill(adapter2, list2, Metadata.getChildrenWithEmptyString(EMPTY, ROOT, name));
			fill(adapter3, list3, new ArrayList<String>());
			notifySelected(name, EMPTY, EMPTY);
		} else if (parent == list2) {
			path2 = name;
			// Choosing 不限 as the district leaves no streets to show, so the third list is emptied
			// instead of looked up.
			fill(adapter3, list3, EMPTY.equals(name) ? new ArrayList<String>()
					: Metadata.getChildrenWithEmptyString(EMPTY, ROOT, path1, name));
			notifySelected(path1, name, EMPTY);
		} else {
			// A tap in the third list is reported with the stored city and district, and no list
			// is refilled.
			notifySelected(path1, path2, name);
		}
	}

	private void fill(ArrayAdapter<String> adapter, ListView list, List<String> data) {
		// Choices are cleared before the data changes so that a highlighted position does not
		// carry over to a different name.
		list.clearChoices();
		adapter.clear();
		adapter.addAll(data);
	}

	private void notifySelected(String p1, String p2, String p3) {
		if (mOnSelectedListener != null) {
			mOnSelectedListener.onSelected(p1, p2, p3);
		}
	}

	/**
	 * Clears the selection: no city chosen, the district and street lists empty.
	 */
	public void reset() {
		path1 = null;
		path2 = null;
		list1.clearChoices();
		// Redraws the rows so that the cleared highlight disappears.
		adapter1.notifyDataSetChanged();
		fill(adapter2, list2, new ArrayList<String>());
		fill(adapter3, list3, new ArrayList<String>());
	}

	public interface OnSelectedListener {
		void onSelected(String path1, String path2, String path3);
	}
}
