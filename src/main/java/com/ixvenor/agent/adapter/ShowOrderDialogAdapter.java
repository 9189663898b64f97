/*
 * Renders a list of pushed customer requests. Each row shows a name and distance, and then either
 * a calling state with an enabled accept button or a finished state with the button disabled.
 * Tapping accept starts an AgentOrderReader task with the current user's name and the customer's
 * key. On success, the row is marked as taken. If no row is still calling, the app either
 * refreshes the held customer screen or opens it with inType 1, and then finishes the activity.
 * The customer's time field is the shared state: a positive value means calling, and deleteData
 * makes it negative.
 */
package com.ixvenor.agent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyCustomerActivity;
import com.ixvenor.agent.activity.MyCustomerActivity_;
import com.ixvenor.agent.bean.PushCustomer;
import com.ixvenor.agent.reader.AgentOrderReader;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;

public class ShowOrderDialogAdapter extends MyBaseAdapter<PushCustomer> {

	/**
	 * Prints at most two decimals and drops trailing zeros, so 3.456 becomes "3.46" and 2.0
	 * becomes "2".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.##");

	public ShowOrderDialogAdapter(Context context) {
		super(context);
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Item item ; 
		// Recycled rows keep their Item in the tag, so the view lookups run only when a row is
		// first inflated.
		if(convertView == null)
		{
			item = new Item();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_show_order, null);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.clock = (ImageView) convertView.findViewById(R.id.clock);
			item.phone_img = (ImageView) convertView.findViewById(R.id.phone_img);
			item.type = (TextView) convertView.findViewById(R.id.type);
			item.value = (TextView) convertView.findViewById(R.id.value);
			item.ok = convertView.findViewById(R.id.ok);
			item.time = (TextView) convertView.findViewById(R.id.time);
			item.location = (TextView) convertView.findViewById(R.id.location);
			convertView.setTag(item);
		}else{
			item = (Item) convertView.getTag();
		}

		final PushCustomer customer = getItem(position);
		if(customer!=null){
			item.name.setText(customer.name+"委托您做经纪人");
			item.location.setText("ta距离您"+decimalFormat.format(customer.distance)+"公里");
			// A positive time means the customer is still calling.
			if(customer.time>0)//显示电话接听时间
			{
				item.type.setText("呼叫中。。。");
				item.value.setText("接单");
				item.ok.setEnabled(true);
				item.type.setVisibility(View.VISIBLE);
				item.ok.setBackgroundResource(R.drawable.rund_bg_1);
				item.time.setText(customer.timeText+"");
				item.clock.setVisibility(View.VISIBLE);
				item.phone_img.setVisibility(View.VISIBLE);
				item.time.setVisibility(View.VISIBLE);
			}else{
				// Each view property set in one branch is reset in the other, because a recycled
				// row may still show the previous customer's state.
				item.value.setText(customer.timeText+"");
				item.ok.setEnabled(false);
				item.ok.setBackground(null);
				item.type.setVisibility(View.GONE);
				item.clock.setVisibility(View.GONE);
				item.phone_img.setVisibility(View.GONE);
				item.time.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind, so it always captures the customer at this
			// position.
			item.ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CallReply callReply = new CallReply(customer);
					try {  
						String userName = AppContext.getApp().getUserInfo().userName;
						// Order matters here, because doReader reads params[0] as the user name
						// and params[1] as the key.
						callReply.execute(userName,customer.key);
					} catch (Exception e2) {
						e2.printStackTrace();  
					}
				}
			});
		}
		return convertView;
	}

	//删除改项
	public boolean deleteData(PushCustomer bean){
		// The item is not removed from the list. Its time becomes non-positive, so it stops
		// counting as calling, and its row is redrawn as taken at once. The result tells whether
		// any other item is still calling.
		bean.time=-14;//隐藏掉这条信息
		bean.timeText="已接单";
		notifyDataSetChanged();
		return hasCallingItems();
	}

	// 是否还有呼叫中的项
	public boolean hasCallingItems(){
		// A null or empty list gives false, and null entries are skipped.
		if(Judge.ListNotNull(date)){
			for (PushCustomer temp : date) {
				if(temp!=null && temp.time>0){
					return true;
				}
			}
		}
		return false;
	}
	class Item{
		public TextView name;
		public ImageView clock;
		public ImageView phone_img;
		public TextView type;
		public TextView value;
		public TextView time;
		public TextView location;
		public View ok;
	}

	/**
	 * Keeps the tapped customer so a successful reply can mark that same row.
	 */
	class CallReply extends ReaderTast {
		PushCustomer bean ;
		public CallReply(PushCustomer bean) {
			this.bean=bean;
		}
		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			return new AgentOrderReader(params[0], params[1]);
		}  
		@Override
		public void doSuccess(ReaderBase result) {
			UIHelper.showToast(context, "接单成功");
			if(!deleteData(bean)){//没有后续弹出框，则返回ui主页
				// The adapter's context must be an Activity here, or this cast throws.
				Activity activity = (Activity) context ;
				// If the app instance is null, nothing is refreshed or opened and the activity
				// stays open.
				if(AppContext.getApp()!=null){
					MyCustomerActivity activityCus =	AppContext.getApp().getCustomerActivity();
					if(activityCus!=null){
						activityCus.reFresh(1);
					}else{
						// The inType extra of 1 matches the value passed to reFresh in the other
						// branch.
						Intent intent =new Intent( context,MyCustomerActivity_.class);
						intent.putExtra("inType", 1);
						activity.startActivity(intent);
					}
					// Runs after either branch, so the request activity closes whether the
					// customer screen was refreshed or started.
					activity.finish();
				}
			}
		}
	}
}
