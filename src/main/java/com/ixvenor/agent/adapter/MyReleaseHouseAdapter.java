/*
 * Binds houses into rows and runs a one-second countdown of each house's remaining time.
 * notifyDataSetChanged(List) hands the list to MyBaseAdapter and, when Judge accepts the list,
 * restarts a Timer. The timer's task decrements every house's leftTime and formats leftTimeStr on
 * the timer thread, then posts to myHandler so update() copies those texts into the rows' time
 * views. getView records in timeText which house each time view currently shows. A long click
 * starts the add-customer flow, and onActivityResult keeps the chosen customer for later long
 * clicks; finish() stops the timer.
 */
package com.ixvenor.agent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.jalronor.view.SpanTextView;
import com.jalronor.widget.SpliteSpan;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.HouseInfoWebActivity_;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyReleaseHouseAdapter extends MyBaseAdapter<HouseInfo> implements PreferenceManager.OnActivityResultListener {

	
	int COLOR = 0xFF58C3B9;
	DecimalFormat decimalFormat = new DecimalFormat("0.##");
	
	public MyReleaseHouseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpannableString spiltString = SpliteSpan.newSpannableString(COLOR);
		Item item = null;
		
		if(convertView == null){
			item = new Item();
			convertView = layoutInflater.inflate(R.layout.item_my_release_house, null);
			item.title = (TextView) convertView.findViewById(R.id.tv0);
			item.money_1 = (TextView) convertView.findViewById(R.id.tv2);
            
			item.values = (View) convertView.findViewById(R.id.values);
			item.value1 = (TextView) convertView.findViewById(R.id.value1);
			item.value2 = (TextView) convertView.findViewById(R.id.value2);
			item.value3 = (TextView) convertView.findViewById(R.id.value3);
			item.arrow = (ImageView) convertView.findViewById(R.id.arrow);

			item.money_2 = (TextView) convertView.findViewById(R.id.tv4);
			item.location = (TextView) convertView.findViewById(R.id.tv1);
			item.msg = (TextView) convertView.findViewById(R.id.tv3);
			item.feature = (SpanTextView) convertView.findViewById(R.id.tv5);
			item.date = (TextView) convertView.findViewById(R.id.date);
			item.yongjin = (TextView) convertView.findViewById(R.id.yongjin);
			item.time = (TextView) convertView.findViewById(R.id.time);
			item.housePhoto  = (ImageView) convertView.findViewById(R.id.imageView1);
			item.feature.setBorderStyle(1, COLOR);
				convertView.setTag(item);
		
		}else{
			item = (Item) convertView.getTag();

		}

		final HouseInfo house = getItem(position);
		if(house!=null){
			HtmlTool h = new HtmlTool();
			h.AddColor("#E70044","["+house.typeName+"]");
			h.AddColor("#333333",new StringBuilder().append(house.title).toString());
			item.title.setText(h.ToSpannedText());
			item.money_1.setText(new StringBuilder().append(house.total).toString());
			item.money_2.setText(new StringBuilder().append(house.priceValue).toString());
			item.location.setText(house.location);
			item.msg.setText(new SpannableStringBuilder( new StringBuilder().append(house.layout).toString())
								 .append(spiltString)
								 .append(new StringBuilder().append(house.proportion).append("㎡").toString()));
			item.date.setText(new StringBuilder().append(house.lastDateTime).toString());
			item.yongjin.setText("前卖出可获得"+house.charges+"%佣金");

			// Features split only on ASCII commas here; a null or empty feature gives no tags.
			String[] featureString = new String[0];
			if(!TextUtils.isEmpty(house.feature)){
				featureString =  house.feature.split(",");
			}
			// Keyed by the TextView, so when a recycled row is bound to another house the entry is
			// replaced and the countdown follows the newly bound house.
			timeText.put(item.time, house);
			item.feature.setSpanText(featureString);

			// The expanded flag is kept on the house rather than the view, so a row's expanded
			// state survives recycling.
			updateArrow(item, house.commissionInfo, house.isSelected );
			ImageLoader.getInstance().displayImage(house.housePhoto,  item.housePhoto , AppContext.defaultOptions(R.drawable.ad_default));
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(context,HouseInfoWebActivity_.class);
					in.putExtra("title",house.title);
					in.putExtra("url",house.detailUrl);
					in.putExtra("houseInfo",house);
					context.startActivity(in);
				}
			});
			
			
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// context is cast to Activity below, so long clicks only work if the adapter
					// was built with an Activity.
					Intent in = HouseUtil.getAddCustomerIntent("2", context);
					in.putExtra("intentHouseType", house.typeName);
					in.putExtra("houseResourceId", house.id);
					if(customer != null)
						in.putExtra("customer",customer);
					
					((Activity)context).startActivityForResult(in, QuestCode.Search_To_Add_Customer);
					// Returning true consumes the long click, so the plain click handler does not
					// also fire.
					return true;
				}
			});
			// item is assigned in two branches and so is not effectively final; this copy lets the
			// listener capture it.
			Item item1 = item;
			item.values.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					house.isSelected = ! house.isSelected;
					updateArrow(item1, house.commissionInfo, house.isSelected);
				}
			});
		}

		
		
		
		return convertView;
	}

	
	/**
	 * Splits valuse on commas into up to three texts: "a,b" fills value1 and value2 and hides
	 * value3, and the arrow is hidden for one to three parts. Zero parts, or more than three,
	 * leave texts and visibilities as the recycled view had them. An empty value hides both the
	 * values area and the arrow.
	 */
	public void updateArrow(Item item,String valuse,boolean isSelected) {
		if(item==null||!Judge.StringNotNull(valuse)){
			item.values.setVisibility(View.GONE);
			item.arrow.setVisibility(View.GONE);
		}else{
			item.values.setVisibility(View.VISIBLE);
			item.arrow.setSelected(isSelected);
			String[] v = valuse.split(",");
			switch (v.length) {
			case 0:
				break;
			case 1:
				item.value1.setText(v[0]);
				item.arrow.setVisibility(View.GONE);
				item.value2.setVisibility(View.GONE);
				item.value3.setVisibility(View.GONE);
				break;
			case 2:
				item.value1.setText(v[0]);
				item.value2.setText(v[1]);
				item.arrow.setVisibility(View.GONE);
				item.value2.setVisibility(View.VISIBLE);
				item.value3.setVisibility(View.GONE);
				break;
			case 3:
				item.value1.setText(v[0]);
				item.value2.setText(v[1]);
				item.value3.setText(v[2]);
				item.arrow.setVisibility(View.GONE);
				item.value2.setVisibility(View.VISIBLE);
				item.value3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	class Item {
		public TextView title, money_1, money_2;

		public TextView value1, value2, value3;
		public ImageView arrow;

		public TextView location, msg, date, yongjin ,time,
						house_type ,area;
		public SpanTextView feature;
		public View values;
		public ImageView housePhoto;
	}

	public interface OnTimeEndLinstener{
		public void timeEnd();
	}
	
	/**
	 * One timer per adapter: starTime replaces it and finish cancels it; otherwise its thread
	 * keeps ticking.
	 */
	private Timer timer;
	@Override
	public void notifyDataSetChanged(List<HouseInfo> date) {
		super.notifyDataSetChanged(date);
		if(Judge.ListNotNull(date)){
		starTime();
		}
	}
	HashMap<TextView, HouseInfo> timeText = new HashMap<TextView, HouseInfo>();
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * built the adapter; message 0 refreshes the time views and 1 reports a countdown that just
	 * ended.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				update();
				break;
			case 1:
				if(onTimeEndLinstener!=null){
					onTimeEndLinstener.timeEnd();
				}
				break;

			default:
				break;
			}
		}
	};
	public void update(){
		for (TextView v  : timeText.keySet()) {
			if(v!=null){
			HouseInfo house = timeText.get(v);
			if(house!=null && Judge.StringNotNull(house.leftTimeStr))
				v.setText(house.leftTimeStr);
			}
		}
	}
	/**
	 * Cancels any running timer first, so repeated notifyDataSetChanged calls never stack tickers;
	 * the first tick runs at once, then every 1000 ms.
	 */
	public void starTime(){
		if(timer!=null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				 // The pass holds the list's monitor and changes the houses on the timer thread;
				 // only the formatted strings reach the views, through myHandler.
				 synchronized(date) {
					for (HouseInfo house : date) {
						if(house==null) continue;
						if(house.leftTime>0){
							house.leftTime=house.leftTime-1;
							// The decrement comes before formatting: 90062 seconds becomes 90061,
							// which is 1 day, 1 hour, 1 minute and 1 second, shown as
							// "1天01时01分01秒".
							long day=house.leftTime /(24*3600); 
							long hour=(house.leftTime % (24*3600)) / 3600; 
							long minute=(house.leftTime % 3600)/60; 
							long second=house.leftTime %60; 
							house.leftTimeStr = String.format("%d天%02d时%02d分%02d秒", day,hour,minute,second);
						}else{
							house.leftTimeStr = "已结束";
							// 0 becomes -1 so the end is reported once per house. The tick goes on
							// with the later houses and still posts the refresh (0).
							if(house.leftTime==0){
								house.leftTime = -1;
								myHandler.sendEmptyMessage(1);
								continue;
							}
						}
					}
				}
				 myHandler.sendEmptyMessage(0);
			}
		}
		, 0, 1000 );
		
	}
	
	public void finish(){
		if(timer!=null)
			timer.cancel();
	}
	OnTimeEndLinstener onTimeEndLinstener;
	public void setOnTimeEndLinstener(OnTimeEndLinstener onTimeEndLinstener) {
		this.onTimeEndLinstener = onTimeEndLinstener;
	}
	MyCustomerBean customer ;
	/**
	 * Takes only the customer-selection result of the add-customer request, which the selection
	 * screen returns under "customer" with Select_Customer_Succsess, as the customer list adapter
	 * does in selection mode; any other result returns false.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode== QuestCode.Search_To_Add_Customer
				&& resultCode == QuestCode.Select_Customer_Succsess
				&& data != null){
			customer = (MyCustomerBean) data.getSerializableExtra("customer");
			return true;
		}
		return false;
	}
}
