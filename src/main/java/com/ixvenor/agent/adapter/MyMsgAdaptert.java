/*
 * Binds messages to rows, reusing each row's Item holder through the view tag; getItem and
 * layoutInflater come from MyBaseAdapter.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.MyMsgBean;

/**
 * Message rows: title, content and date, with the iv_new marker on unread messages (status not
 * "2").
 */
public class MyMsgAdaptert extends MyBaseAdapter<MyMsgBean> {

	public MyMsgAdaptert(Context context) {
		super(context);
	}

	class Item {
		TextView title, content, time;
		View unread;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = layoutInflater.inflate(R.layout.item_my_msg, null);
			item.title = (TextView) convertView.findViewById(R.id.tv_title);
			item.content = (TextView) convertView.findViewById(R.id.content);
			item.time = (TextView) convertView.findViewById(R.id.tv_time);
			item.unread = convertView.findViewById(R.id.iv_new);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		MyMsgBean msg = getItem(position);
		// A null message leaves a recycled row showing its previous texts.
		if (msg != null) {
			item.title.setText(msg.getTitle());
			item.content.setText(msg.getContent());
			item.time.setText(msg.getAddDate());
			// INVISIBLE keeps the marker's space, so read and unread rows line up alike. A null
			// status counts as unread because "2".equals(null) is false.
			item.unread.setVisibility("2".equals(msg.getStatus()) ? View.INVISIBLE : View.VISIBLE);
		}
		return convertView;
	}
}
