/*
 * Sets up a reply list screen with a text field, a send button and a pull-to-refresh layout.
 * afterView attaches the adapter field to the list, and mHandler redraws the list whenever it
 * receives a message.
 */
package com.ixvenor.agent.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.ConversationAdapter;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ConversationActivity extends AnnotationsActivityBase {

    private final String TAG = ConversationActivity.class.getName();
    ConversationAdapter adapter;
    @ViewById(R.id.fb_reply_list)
    ListView listView;
    @ViewById(R.id.fb_send_content)
    EditText edit;
    @ViewById(R.id.fb_reply_refresh)
    SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.fb_send_btn)
    TextView send;
    /**
     * Every message, whatever its what or payload, only triggers notifyDataSetChanged. The handler
     * is created with the activity on the main thread, so the redraw runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void afterView() {
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public int getViewId() {
        return R.layout.activity_conversation;
    }
}
