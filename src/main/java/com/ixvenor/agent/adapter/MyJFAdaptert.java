/*
 * Binds the caller's points-history list to rows, reusing each row's ViewHolder through the view
 * tag. getCount and getView read the list live, so it must not be null, and changes show once the
 * adapter is notified.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.AccountDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Points history rows: date, reason, points gained (+) or spent (-), and the balance after. The
 * list is the caller's; it adds pages to it and calls notifyDataSetChanged.
 */
public class MyJFAdaptert extends BaseAdapter {
	private Context context;
	private List<AccountDetail> data;
	/**
	 * Only a pattern is given, so the device's default locale and time zone apply.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MyJFAdaptert(Context context, List<AccountDetail> data) {
		this.context = context;
		this.data = data;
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
		// Ids are positions, so they are not stable when rows are added or removed.
		return position;
	}

	class ViewHolder {
		TextView time, type, count, remain;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myintegration, null);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.remain = (TextView) convertView.findViewById(R.id.tv_remain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountDetail d = data.get(position);
		// CreateDate is epoch milliseconds.
		holder.time.setText(format.format(new Date(d.getCreateDate())));
		holder.type.setText(d.getAddtion());
		// Spending wins: consumed 20 shows "-20" whatever was earned. Consumed 0 shows the income,
		// e.g. "+5", and "+0" when both are 0.
		holder.count.setText(d.getComsumeIntegral() > 0 ? "-" + d.getComsumeIntegral() : "+" + d.getInComeIntegral());
		// The + "" turns the int balance into text, because setText with a bare int would be read
		// as a resource id.
		holder.remain.setText(d.getIntegral() + "");
		return convertView;
	}
}
