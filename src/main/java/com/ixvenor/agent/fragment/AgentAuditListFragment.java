/*
 * Shows a paged list of agent audit applications, built on LoadingMoreListFragment. Pending rows
 * offer approve and refuse buttons, and other rows show a status note. Each resume inside
 * MyTeamsActivity sets the title and restarts the list. Every loaded page updates the stored
 * lastCheckAgentId from its first item. Decisions go through CheckAgent, which restarts the list
 * on success. Tapping a row opens a child fragment with that row's id.
 */
package com.ixvenor.agent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyTeamsActivity;
import com.ixvenor.agent.bean.AgentAuditRecord;
import com.ixvenor.agent.dialog.SimpleEditDialog;
import com.ixvenor.agent.reader.CheckAgentReader;
import com.ixvenor.agent.reader.GetMyAgentAuditListReader;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.MyTitle;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class AgentAuditListFragment extends LoadingMoreListFragment<AgentAuditRecord> {

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MyTeamsActivity) {
            MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
            if (mMyTitle != null) {
                mMyTitle.setTitle("验证消息");
                mMyTitle.updataRightButtons(false);
                mMyTitle.updataRightDot(false);

                // Restarting on every resume means a decision made on a child screen shows up when
                // the user returns here.
                restart();
            }
        }
    }

    @Override
    public MyBaseAdapter<AgentAuditRecord> getAdapter() {
        // Keeps the new adapter in the inherited field as well as returning it.
        adapter = new AgentAuditAdapter(getActivity());
        return adapter;
    }

    @Override
    public ReaderBase getReader() {
        // Builds each page request from the inherited count and pagerSize paging fields.
        return new GetMyAgentAuditListReader(count, pagerSize);
    }

    @Override
    public List<AgentAuditRecord> getDateList(com.jalronor.reader.base.ReaderBase reader) {
        List<AgentAuditRecord> agentList = ((GetMyAgentAuditListReader) reader).getAgentList();
        // Only the first item is compared. For example, a stored value of 40 and a first id of 42
        // stores 42, while a first id of 39 leaves 40. A null or empty list, or no app instance,
        // leaves the preference untouched.
        if (agentList != null && !agentList.isEmpty() && AppContext.getApp() != null) {
            int localLastCheckAgentId = AppContext.getApp().getMyPreferrece().lastCheckAgentId().get();

            AgentAuditRecord mAgentAuditRecord = agentList.get(0);
            if (mAgentAuditRecord.id > localLastCheckAgentId) {
                AppContext.getApp().getMyPreferrece().lastCheckAgentId().put(mAgentAuditRecord.id);
            }
        }
        // The list is returned as received, null included.
        return agentList;
    }

    @Override
    public void show(Fragment fragment) {
        super.show(fragment);
    }

    /**
     * Type 1 approves at once with a null reason, type 2 asks for a reason first, and other values
     * do nothing; this mirrors the detail screen's flow.
     */
    private void auditAgent(final String mAgentAuditRecordId, int operateType) {
        if (operateType == 1) {
            new CheckAgent(mAgentAuditRecordId, CheckAgentReader.OP.agree, null).execute();
        } else if (operateType == 2) {
            final SimpleEditDialog dialog = new SimpleEditDialog(getActivity(), "拒绝理由", "请输入拒绝理由!");
            dialog.addButton("提交", new View.OnClickListener() {

                @Override
                public void onClick(View btn) {
                    String msg = dialog.getEditText().getText().toString();
                    // An empty reason only shows a toast and keeps the dialog open, so no refusal
                    // is sent without text.
                    if (TextUtils.isEmpty(msg)) {
                        toast("请输入拒绝理由！");
                    } else {
                        dialog.dismiss();
                        new CheckAgent(mAgentAuditRecordId, CheckAgentReader.OP.refuse, msg).execute();
                    }
                }
            });

            dialog.addButton("取消", null);
            dialog.show();
        }
    }

    /**
     * Same request flow as on the detail screen, but on success this version reloads the list
     * instead of leaving the screen.
     */
    private class CheckAgent extends ReaderTast {
        private com.jalronor.reader.base.ReaderBase mReaderBase = null;

        public CheckAgent(String id, CheckAgentReader.OP operate, String reason) {
            mReaderBase = new CheckAgentReader(id, operate, reason);
        }

        @Override
        public void doStart() {
            super.doStart();
            UIHelper.showDialog(getActivity());
        }

        @Override
        public com.jalronor.reader.base.ReaderBase doReader(String... params) throws SocketTimeoutException,
                IOException, Exception {
            return mReaderBase;
        }

        public void doComplete(com.jalronor.reader.base.ReaderBase reader) {
            super.doComplete(reader);
            UIHelper.dismissDialog();
        }

        public void doSuccess(com.jalronor.reader.base.ReaderBase reader) {
            toast("操作成功！");
            // Restarts the list so the row just decided can come back with its new status.
            AgentAuditListFragment.this.restart();
        }

        public void doFail(com.jalronor.reader.base.ReaderBase reader) {
            toast("操作失败！");
        }
    }

    private class AgentAuditAdapter extends MyBaseAdapter<AgentAuditRecord> {

        public AgentAuditAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below sets the visibility of both buttons and the
            // tip, and a reused row never keeps the previous item's layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_teams_2, null);
            }

            final AgentAuditRecord item = getItem(position);
            if (item != null) {
                ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.realName);
                ((TextView) convertView.findViewById(R.id.txt_sex_tel))
                        .setText(String.format("%s　%s", item.gender == 1 ? "男" : "女", item.mobile));
                ((TextView) convertView.findViewById(R.id.txt_identity_no)).setText(item.identityNo);

                ImageLoader.getInstance().displayImage(item.photoUrl,
                        (CircleImageView) convertView.findViewById(R.id.img_photo),
                        AppContext.defaultOptions(R.drawable.agent_def_img));

                final Button btnAgree = (Button) convertView.findViewById(R.id.btn_agree);
                final Button refuseAgree = (Button) convertView.findViewById(R.id.btn_refuse);
                final TextView txtTips = (TextView) convertView.findViewById(R.id.txt_tips);
                // status 1: waiting for audit
                if(item.status == 1){
                    View.OnClickListener mOnClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            auditAgent(String.valueOf(item.id), v.getId() == R.id.btn_agree ? 1 : 2);
                        }
                    };

                    btnAgree.setVisibility(View.VISIBLE);
                    refuseAgree.setVisibility(View.VISIBLE);
                    txtTips.setVisibility(View.GONE);

                    btnAgree.setOnClickListener(mOnClickListener);
                    refuseAgree.setOnClickListener(mOnClickListener);
                }else{
                    btnAgree.setVisibility(View.GONE);
                    refuseAgree.setVisibility(View.GONE);
                    txtTips.setVisibility(View.VISIBLE);

                    // Statuses 2, 4 and 8 show approved, refused and kicked-out notes; any other
                    // non-pending status hides the tip, so the row shows neither buttons nor a
                    // note.
                    if(item.status == 2){
                        ((TextView) convertView.findViewById(R.id.txt_tips)).setText("已通过请求");
                    }else if(item.status == 4){
                        ((TextView) convertView.findViewById(R.id.txt_tips)).setText("已拒绝请求");
                    }else if(item.status == 8){
                        ((TextView) convertView.findViewById(R.id.txt_tips)).setText("被踢出");
                    }else{
                        txtTips.setVisibility(View.GONE);
                    }
                }

                // Set again on every bind so a recycled row opens its current item. The id is
                // passed under the "AgentAuditRecordId" key, the same key the detail screen reads,
                // and context must be a MyTeamsActivity for the cast to hold.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle pare = new Bundle();
                        pare.putString("AgentAuditRecordId", String.valueOf(item.id));
                        ((MyTeamsActivity) context).startChildFragment(3, pare);
                    }
                });
            }
            return convertView;
        }

    }
}
