/*
 * Shows one message. It reads the message id and its list position from the intent extras, then
 * asks ModifyMsgStateManager to change the message state. The manager reports back through the
 * listener: OnEnd fills the time and content views and broadcasts the position so a receiver can
 * update that list row.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.MessageDetail;
import com.ixvenor.agent.manager.AbstractWebLoadManager;
import com.ixvenor.agent.manager.ModifyMsgStateManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MsgDetailActivity extends AnnotationsActivityBase{

	@Override
	protected void afterView() {
		title.init("消息详情", true);
		// Both extras are read with getInt, so a missing key yields 0.
		id = getIntent().getExtras().getInt("data");;
		position = getIntent().getExtras().getInt("position");
		modifyMsgState(id+"");
	}

	@Override
	public int getViewId() {
		return R.layout.activity_msg_detail;
	}
	
	
	@ViewById
	TextView time,content;
	private int id,position;
	
	private void modifyMsgState(String id) {
		ModifyMsgStateManager  msgManager = new ModifyMsgStateManager();
		msgManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<Object>() {

			@Override
			public void OnStart() {
				
			}

			@Override
			public void OnError(String error) {
				// On error only a toast appears, and the views stay empty.
				toast("您的网络不通，请稍后再试...");
			}

			@Override
			public void OnSucceed() {
			}

			@Override
			public void OnRequestEnd() {
			}

			@Override
			public void OnEnd(Object result) {
				MessageDetail data = (MessageDetail) result;
				time.setText(data.getAddDate()+"    "+"小房东服务端");  
				content.setText(data.getContent());
				// The broadcast carries the list position, not the message id.
				Intent intent = new Intent("com.ixvenor.agent.msgBrocastReceiver");
				intent.putExtra("position", position);
				sendBroadcast(intent);
			}
		});
		msgManager.changeMsgState(id);

	}
	

}
