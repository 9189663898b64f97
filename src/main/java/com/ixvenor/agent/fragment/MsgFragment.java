/*
 * Shows messages of the type set through setType (null until it is set), reports a page size of
 * 15, and opens a tapped message's url in WebViewActivity_. Tapping a message whose status is not
 * "2" also calls ModifyMsgStateManager.changeMsgState with its id, and on success the row is set
 * to "2" and redrawn. The reader built for the latest page is kept, so its list can be read back.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.adapter.MyMsgAdaptert;
import com.ixvenor.agent.bean.MyMsgBean;
import com.ixvenor.agent.manager.AbstractWebLoadManager;
import com.ixvenor.agent.manager.ModifyMsgStateManager;
import com.ixvenor.agent.reader.GetMyMsgReader;
import com.ixvenor.agent.reader.ReaderBase;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MsgFragment extends LoadingMoreListFragment<MyMsgBean> implements AdapterView.OnItemClickListener {
	/**
	 * Holds the reader from the latest getReader call; getDateList reads from this field, not from
	 * its argument.
	 */
	private GetMyMsgReader msgReader;
	/**
	 * Index of the most recent tap.
	 */
	private int position; // 标记所点击的item
	private MyMsgAdaptert adapter = null;
	String type = null;

	@Override
	protected void afterView(View v) throws Exception {
		super.afterView(v);
		readData();
		list.setOnItemClickListener(this);
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public MyBaseAdapter<MyMsgBean> getAdapter() {
		adapter = new MyMsgAdaptert(getActivity());
		return adapter;
	}

	@Override
	public int getPagerSize() {
		return 15;
	}

	@Override
	public ReaderBase getReader() {
		msgReader = new GetMyMsgReader(count + "", pagerSize + "", type);
		return msgReader;
	}

	@Override
	public List<MyMsgBean> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		return msgReader.getMsgList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = data.get(position).getUrl();
		MsgFragment.this.position = position;
		Intent intent = new Intent(getActivity(), WebViewActivity_.class);
		intent.putExtra("title", "消息详情");
		intent.putExtra("url", url);

		// Status "2" is the value that is set after a successful change, so a message that was
		// already changed sends no second request.
		if (!"2".equals(data.get(position).getStatus())) {
			modifyMsgState(data.get(position).getId() + "");
		}
		getActivity().startActivity(intent);
	}

	private void modifyMsgState(String id) {
		// Captured now because position is overwritten by the next tap, and the callback must
		// update the row that was tapped, not a later one.
		final MyMsgBean msg = data.get(position);
		ModifyMsgStateManager msgManager = new ModifyMsgStateManager();
		msgManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<Object>() {

			@Override
			public void OnStart() {
			}

			@Override
			public void OnError(String error) {
				toast("您的网络不通，请稍后再试...");
			}

			@Override
			public void OnSucceed() {
				// Marks this request's row locally as read, matching the status the server was sent.
				msg.setStatus("2");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void OnRequestEnd() {
			}

			@Override
			public void OnEnd(Object result) {
			}
		});
		msgManager.changeMsgState(id);
	}
}
