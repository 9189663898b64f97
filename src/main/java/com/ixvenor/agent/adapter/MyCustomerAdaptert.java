/*
 * Lists MyCustomerBean records as rows with name, avatar and a formatted creation time. Rows in
 * group "未接" also show a distance in km and a call count, and they do not react to clicks; every
 * other row gets a click handler. In selection mode (isToSelect) a click returns the customer to
 * the calling activity with result code Select_Customer_Succsess and closes it. Otherwise it opens
 * a developer detail screen for group "开发商" and a customer info screen for the rest.
 */
package com.ixvenor.agent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.CustomerInfoActivity_;
import com.ixvenor.agent.activity.DevelopersDetailActivity_;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.CircleView;

import java.util.List;

public class MyCustomerAdaptert extends BaseAdapter {

	/**
	 * Kept as a field but overwritten on every getView call, so it only means something during
	 * that call.
	 */
	ViewHolder holder = null;
	private LayoutInflater inflater;
	private ImageLoader loader;
	private boolean isToSelect;
	private List<MyCustomerBean> data;
	/**
	 * Must be an Activity, since a click in selection mode calls setResult and finish on it.
	 */
	private Activity context;

	public MyCustomerAdaptert( Activity context,List<MyCustomerBean> data,
			boolean isToSelect) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.isToSelect = isToSelect;
		loader = ImageLoader.getInstance();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyCustomerBean cmm = data.get(position);
		String type = cmm.getGroupName();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wfz_f, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.cv = (CircleView) convertView.findViewById(R.id.count);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);// 是否呼叫的背景
			holder.circleImageView = (CircleImageView) convertView
					.findViewById(R.id.circleImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Turns the "yyyy-MM-ddThh:mm:ss" form into "yyyy-MM-dd  hh:mm": the part before "T", two
		// spaces, then the part after "T" up to the last colon. With no "T" in the string, indexOf
		// gives -1 and substring throws StringIndexOutOfBoundsException.
		String createDateTime = cmm.getCreateDateTime();
		String time = createDateTime.substring(0, createDateTime.indexOf("T")) + "  "
				+ createDateTime.substring(createDateTime.indexOf("T") + 1, createDateTime.lastIndexOf(":"));
		// The group name decides the row layout: only "未接" shows the distance background and the
		// count bubble.
		if ("未接".equals(type)) {
			holder.rl.setVisibility(View.VISIBLE);
			holder.tv2.setVisibility(View.VISIBLE);
			String distance = cmm.getDistanceAgentLocation();
			if(distance.contains(".")){
				// decimals includes the dot. More than three decimals are cut to three: "12.34567"
				// shows "12.345公里", while "12.3" shows as it is.
				String decimals = distance.substring(distance.lastIndexOf("."), distance.length());
				if(decimals.length()>4){
					holder.tv2.setText(distance.substring(0, distance.lastIndexOf(".")+4) + "公里");
				}else{
					holder.tv2.setText(distance + "公里");
				}
			}else{
				holder.tv2.setText(distance + "公里");
			}
			holder.cv.setText(cmm.getCallCount());
			convertView.setClickable(false);
		} else {
			holder.rl.setVisibility(View.GONE);
			holder.tv2.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection mode is checked before the group, so a "开发商" customer is also
					// returned rather than opened.
					if (isToSelect) {
						Intent intent = new Intent();
						intent.putExtra("customer", cmm);
						context.setResult(QuestCode.Select_Customer_Succsess,
								intent);
						context.finish();
					}else if ("开发商".equals(cmm.getGroupName())) {
						Intent intent = new Intent();
						intent.putExtra("customer", cmm);
						intent.putExtra("customerId", cmm.getId());
						intent.setClass(context,
								DevelopersDetailActivity_.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("name", cmm.getName());
						intent.putExtra("phone", cmm.getMobile());
						// The formatted time from above is passed as "data", and the customer id
						// goes under the key "agentId".
						intent.putExtra("data", time);
						intent.putExtra("agentId", cmm.getId());
						intent.setClass(context, CustomerInfoActivity_.class);
						context.startActivity(intent);
					}
				}
			});
		}

		holder.tv1.setText(cmm.getName());
		holder.tv3.setText(time);
		loader.displayImage(cmm.getPath(), holder.circleImageView,
				AppContext.defaultOptions(R.drawable.pic_head));
		return convertView;
	}

	class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		CircleView cv;
		CircleImageView circleImageView;
		RelativeLayout rl;
	}
}
