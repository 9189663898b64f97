/*
 * Lists house search results with photo, title, location, area and features. A long press starts
 * the add-customer screen linked to that house. The host must forward activity results to
 * onActivityResult. A customer chosen there is kept and attached to every later add-customer
 * intent from this adapter.
 */
package com.ixvenor.agent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;

import java.util.ArrayList;
import java.util.List;

public class SearchReaultAdapter extends BaseAdapter implements
		PreferenceManager.OnActivityResultListener {

	/**
	 * Replaced by the caller's list in notifyDataSetChanged, not copied, so later changes to that
	 * list show on the next redraw.
	 */
	List<HouseInfo> houseInfo = new ArrayList<HouseInfo>();
	Context context;
	public SearchReaultAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return houseInfo.size();
	}

	/**
	 * A null list keeps the current data and skips the refresh.
	 */
	public void notifyDataSetChanged(List<HouseInfo> houseInfo) {
		if (houseInfo != null) {
			this.houseInfo = houseInfo;
			notifyDataSetChanged();
		}

	}

	@Override
	public Object getItem(int position) {
		// Position must be within 0 to getCount() - 1.
		return houseInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_result, null);
			item = new Item();
			item.img = (ImageView) convertView.findViewById(R.id.img);
			item.title = (TextView) convertView.findViewById(R.id.title);
			item.location = (TextView) convertView.findViewById(R.id.location);
			item.msg1 = (TextView) convertView.findViewById(R.id.msg_1);
			item.msg2 = (TextView) convertView.findViewById(R.id.msg_2);
			item.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(item);
		}
		// Read on both paths, since a fresh view has just had its holder tagged.
		item = (Item) convertView.getTag();
		final HouseInfo house = (HouseInfo) getItem(position);

		if (house != null) {
			// A null or empty photo URL shows the default image instead of calling the loader.
			if (Judge.StringNotNull(house.housePhoto)) {
				ImageLoader.getInstance().displayImage(house.housePhoto,
						item.img,
						AppContext.defaultOptions(R.drawable.ad_default));

			} else {
				item.img.setImageResource(R.drawable.ad_default);
			}
			item.title.setText(house.title);
			item.location.setText(house.location);
			// Appends the square-metre unit to the area value.
			item.msg1.setText(house.proportion + "平米");
			item.msg2.setText(house.feature);

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Intent in = HouseUtil.getAddCustomerIntent("2",context);
					in.putExtra("intentHouseType", house.typeName);
					in.putExtra("houseResourceId", house.id);
					// The customer is added only once one has come back through onActivityResult.
					if (customer != null) {
						in.putExtra("customer", customer);
					}
					((Activity) context).startActivityForResult(in, QuestCode.Search_To_Add_Customer);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

		}
		return convertView;
	}

	class Item {
		public TextView title, location, msg1, msg2, money;
		public ImageView img;

	}
	/**
	 * Set only by onActivityResult and kept after that, so every later long press carries the last
	 * chosen customer.
	 */
	MyCustomerBean customer;
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three must hold: the add-customer request, the success result and a non-null intent.
		// Anything else returns false, so the host can pass the result to other listeners.
		if (requestCode == QuestCode.Search_To_Add_Customer && resultCode == QuestCode.Select_Customer_Succsess && data != null) {
			customer = (MyCustomerBean) data
					.getSerializableExtra("customer");
			return true;
		}

		return false;
	}
}
