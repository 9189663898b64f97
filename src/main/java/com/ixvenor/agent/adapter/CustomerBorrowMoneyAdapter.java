/*
 * Shows a customer's borrowing records, one row per BorrowMoney, with the village name, creation
 * time, status and number of days. Rows are recycled through an Item holder stored as the view's
 * tag, so each row's views are looked up only once.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.utils.HtmlTool;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.BorrowMoney;

public class CustomerBorrowMoneyAdapter extends MyBaseAdapter<BorrowMoney>
{


	public CustomerBorrowMoneyAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final Item item;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_borrow_money, null);
			item = new Item();
			item.title = (TextView)convertView.findViewById(R.id.title);
			item.time = (TextView)convertView.findViewById(R.id.time);
			item.type = (TextView)convertView.findViewById(R.id.type);
			item.data = (TextView)convertView.findViewById(R.id.data);
			convertView.setTag(item);
		}else
			item = (Item)convertView.getTag();
		BorrowMoney borrowMoney = getItem(position);
		// A null item leaves the row's views as they were.
		if(borrowMoney!=null){
			item.title.setText(borrowMoney.villageName);
			HtmlTool h1 = new HtmlTool();
			// A grey label is followed by a darker value, so a status of "done" shows as
			// 状态:(done).
			h1.AddColor("#a9a9a9", "状态:");
			h1.AddColor("#353434", "("+borrowMoney.status+")");
			item.type.setText(h1.ToSpannedText());
			
			
			HtmlTool h2 = new HtmlTool();
			h2.AddColor("#a9a9a9", "天数:");
			// The day count gets a 天 suffix, so 30 shows as 天数:30天.
			h2.AddColor("#353434", borrowMoney.borrowDate+"天");
			item.data.setText(h2.ToSpannedText());
			
			item.time.setText(borrowMoney.createDateTime);
		}
		return convertView;
	}

	class Item
	{
		public TextView type;
		public TextView title;
		public TextView time;
		public TextView data;
	}
}
