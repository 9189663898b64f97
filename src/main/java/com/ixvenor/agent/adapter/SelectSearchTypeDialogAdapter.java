/*
 * Binds filter options to dialog rows, reusing each row's holder through the view tag. The mode
 * set by setType decides how the check mark is shown.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.SearchSelectValueBean;

/**
 * Option rows of a search filter dialog. In multi-select (type "1") each row shows the
 * checkedImageView mark while its value isSelected; single-select rows show no mark.
 */
public class SelectSearchTypeDialogAdapter extends MyBaseAdapter<SearchSelectValueBean> {
	/**
	 * Read on each getView. setType does not redraw rows already shown, so it must come before
	 * they are drawn, or the rows must be redrawn after it.
	 */
	String type;

	public SelectSearchTypeDialogAdapter(Context context) {
		super(context);
	}

	public void setType(String type) {
		this.type = type;
	}

	class Item {
		TextView text;
		View checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = layoutInflater.inflate(R.layout.item_select_search_type_dialog, null);
			item.text = (TextView) convertView.findViewById(R.id.text);
			item.checked = convertView.findViewById(R.id.checkedImageView);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		SearchSelectValueBean value = getItem(position);
		if (value != null) {
			item.text.setText(value.msg);
			// Multi-select uses INVISIBLE so unselected rows keep the mark's space. Any other
			// type, null included, removes the mark with GONE.
			if ("1".equals(type)) {
				item.checked.setVisibility(value.isSelected ? View.VISIBLE : View.INVISIBLE);
			} else {
				item.checked.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
