/*
 * Binds saved house requirements to list rows. getView reuses each row's Item holder through the
 * view tag and fills in the label, type and condition text. It also sets a click that starts
 * SearchResultActivity_ with the requirement and its type as extras. join builds the condition
 * text when searchStr has none.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.search.SearchResultActivity_;
import com.ixvenor.agent.bean.HouseRequirement;

/**
 * A customer's saved searches: label, house type and the conditions. A tap runs the search in
 * SearchResultActivity.
 */
public class CustomerSearchLableListAdapter extends MyBaseAdapter<HouseRequirement> {

	public CustomerSearchLableListAdapter(Context context) {
		super(context);
	}

	class Item {
		TextView lable, type, value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		// A new row is inflated and its holder stored as the tag, and a recycled row gets its
		// holder back from the tag, so findViewById runs once per row.
		if (convertView == null) {
			item = new Item();
			convertView = layoutInflater.inflate(R.layout.item_customer_search_lable, null);
			item.lable = (TextView) convertView.findViewById(R.id.lable);
			item.type = (TextView) convertView.findViewById(R.id.tv_type);
			item.value = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		final HouseRequirement r = getItem(position);
		// A null item leaves a recycled row as it last was, its click included. The condition text
		// is searchStr when Judge.StringNotNull accepts it, otherwise join's result.
		if (r != null) {
			item.lable.setText(r.label);
			item.type.setText(r.getTypeStr());
			// Conditions that parsed as a map show their values; otherwise the raw text.
			item.value.setText(Judge.StringNotNull(r.searchStr) ? r.searchStr : join(r));
			// Set on every bind so a recycled row opens its current requirement and not the one it
			// showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(context, SearchResultActivity_.class);
					in.putExtra("searchKey", r);
					// The search type also goes along on its own; the screen takes it first.
					in.putExtra("type", r.getType());
					context.startActivity(in);
				}
			});
		}
		return convertView;
	}

	/**
	 * Gives the values of searchKeys in the map's iteration order, one space apart: values "A" and
	 * "B" give "A B". A null or empty map gives "".
	 */
	private String join(HouseRequirement r) {
		StringBuilder sb = new StringBuilder();
		if (r.searchKeys != null) {
			for (String v : r.searchKeys.values()) {
				sb.append(sb.length() > 0 ? " " : "").append(v);
			}
		}
		return sb.toString();
	}
}
