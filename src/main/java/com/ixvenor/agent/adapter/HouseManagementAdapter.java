/*
 * Shows HouseInfo records as rows with title, type, release time and view count, each row with
 * change, delete and update controls. The caller passes a new list to notifyDataSetChanged(List),
 * which swaps the backing list and asks the list view to redraw. getView then builds or reuses a
 * row and binds one house to it. Clicks on the three controls go to the OnClickHouseItemLinstener
 * that was set; if none is set, the clicks do nothing.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.ArrayList;
import java.util.List;

public class HouseManagementAdapter extends BaseAdapter{

	/**
	 * Starts empty, so getCount is 0 before the first list arrives; after that it is the caller's
	 * own list object.
	 */
	List<HouseInfo> data = new ArrayList<HouseInfo>();

	Context context;
	public HouseManagementAdapter(Context c){
		this.context = c;
	}

	public void notifyDataSetChanged(List<HouseInfo> date) {
		// A list that Judge.ListNotNull rejects is ignored, so the rows already shown stay and no
		// redraw is requested.
		if(Judge.ListNotNull(date)){
			this.data = date;
			super.notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		// The row's views are looked up once at inflation and kept in the tag, so a recycled
		// convertView only needs rebinding.
		if(convertView == null){
			item = new Item();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_house_management, null);
			item.change = convertView.findViewById(R.id.change);
			item.views = (TextView) convertView.findViewById(R.id.views);
			item.type = (TextView) convertView.findViewById(R.id.type);
			item.time = (TextView) convertView.findViewById(R.id.time);
			item.delete = convertView.findViewById(R.id.delete);
			item.update = convertView.findViewById(R.id.update);
			item.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(item);
		}else{
			item = (Item) convertView.getTag();
		}

		// Final so the click listeners can capture it; each rebind installs new listeners, so a
		// recycled row reports the house it now shows.
		final HouseInfo house = (HouseInfo) getItem(position);
		if(house!=null){
			item.views.setText("浏览次数:"+house.views);
			// StringBuilder.append writes a null field as the text "null" instead of throwing.
			item.type.setText(new StringBuilder().append(house.typeName).toString());
			item.title.setText(new StringBuilder().append(house.title).toString());
			item.time.setText(new StringBuilder().append(house.releaseTime).toString());
			item.change.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onClickHouseItemLinstener!=null){
						onClickHouseItemLinstener.onChange(house.id,house.type);
					}
				}
			});

			item.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onClickHouseItemLinstener!=null){
						onClickHouseItemLinstener.onDelete(house.id,house.type);
					}
				}
			});
			item.update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onClickHouseItemLinstener!=null){
						onClickHouseItemLinstener.onUpdate(house.id);
					}
				}
			});
		}
		return convertView;
	}

	class Item{
		public TextView views,type,time;
		public View change,delete,update;
		public TextView title;
	}

	OnClickHouseItemLinstener onClickHouseItemLinstener;
	public void setOnClickHouseItemLinstener(OnClickHouseItemLinstener onClickHouseItemLinstener) {
		this.onClickHouseItemLinstener = onClickHouseItemLinstener;
	}

	public interface OnClickHouseItemLinstener {
		public void onChange(String id,String type);
		public void onDelete(String id,String type);
		public void onUpdate(String id);
	}

}
