/*
 * Shows one agent audit application's details, loaded by its id, and lets the viewer approve or
 * refuse it. onResume reads the id from the fragment arguments and starts readData, but only when
 * the host is MyTeamsActivity with a non-null title. readData stores the result in the shared
 * record field. The click listener ignores every tap while that field is null. Approving sends the
 * decision at once, while refusing first asks for a reason. CheckAgent then sends the decision and
 * pops this fragment off the back stack on success.
 */
package com.ixvenor.agent.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.FragmentBase;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyTeamsActivity;
import com.ixvenor.agent.bean.AgentAuditRecord;
import com.ixvenor.agent.dialog.SimpleEditDialog;
import com.ixvenor.agent.dialog.SimpleImageDialog;
import com.ixvenor.agent.reader.CheckAgentReader;
import com.ixvenor.agent.reader.GetMyAgentAuditDetailReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.MyTitle;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class AgentAuditDetailFragment extends FragmentBase {

    /**
     * Set from the "AgentAuditRecordId" argument in onResume and used both to load the record and
     * to send the decision.
     */
    private String mAgentAuditRecordId = null;
    /**
     * Null until a load succeeds, and cleared again at the start of every load.
     */
    private AgentAuditRecord record = null;

    @Override
    protected int getViewId() {
        return R.layout.fragment_my_agent_audit_detail;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The id is only read and the load only started inside MyTeamsActivity with a title bar,
        // so in any other host the screen stays blank.
        if (getActivity() instanceof MyTeamsActivity) {
            MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
            if (mMyTitle != null) {
                mMyTitle.setTitle("个人资料");
                mMyTitle.updataRightButtons(false);
                mMyTitle.updataRightDot(false);

                if (getArguments() != null) {
                    mAgentAuditRecordId = getArguments().getString("AgentAuditRecordId");
                    // Runs on every resume, so coming back to this fragment loads the record
                    // again.
                    readData();
                }
            }
        }
    }

    @Override
    protected void IntialListener(View v, Bundle savedInstanceState) throws Exception {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Image previews and audit buttons all need a loaded record, so taps before or
                // during a load do nothing.
                if (record != null)
                    switch (v.getId()) {
                        case R.id.img1:
                            new SimpleImageDialog(getActivity(), null, record.idCardHead).show();
                            break;
                        case R.id.img2:
                            new SimpleImageDialog(getActivity(), null, record.idCardTail).show();
                            break;
                        case R.id.btn_agree:
                            // Type 1 means approve and 2 means refuse; auditAgent turns these into
                            // CheckAgentReader.OP values.
                            auditAgent(mAgentAuditRecordId, 1);
                            break;
                        case R.id.btn_refuse:
                            auditAgent(mAgentAuditRecordId, 2);
                            break;
                        default:
                            break;
                    }
            }
        };

        v.findViewById(R.id.btn_agree).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.btn_refuse).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.img1).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.img2).setOnClickListener(mOnClickListener);
    }

    @Override
    protected void IntialComponent(View v, Bundle savedInstanceState) throws Exception {

    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return null;
    }

    public void readData() {
        ReaderTast task = new ReaderTast() {

            @Override
            public void doStart() {
                super.doStart();
                // Clearing the record first makes the click listener ignore taps while the new
                // load is running.
                record = null;
                UIHelper.showDialog(getActivity());
            }

            @Override
            public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
                // Reads the id field when the reader is built, so the value set in the latest
                // onResume is the one requested.
                return new GetMyAgentAuditDetailReader(mAgentAuditRecordId);
            }

            @Override
            public void doSuccess(ReaderBase reader) {
                // Kept in the field so the click listener can open the id card images and send the
                // decision for this record.
                record = ((GetMyAgentAuditDetailReader) reader).getAgentAuditRecord();

                ImageLoader.getInstance()
                        .displayImage(record.photoUrl, (CircleImageView) findViewById(R.id.circleImageView),
                                AppContext.defaultOptions(R.drawable.agent_def_img));

                ((TextView) findViewById(R.id.tv1)).setText("真实姓名：" + record.realName);
                ((TextView) findViewById(R.id.tv2)).setText("性　　别：" + (record.gender == 1 ? "男" : "女"));
                ((TextView) findViewById(R.id.tv3)).setText("手机号码：" + record.mobile);
                ((TextView) findViewById(R.id.tv4)).setText("身份证号：" + record.identityNo);
                ((TextView) findViewById(R.id.tv5)).setText("申请门店：" + record.shopName);

                ImageLoader.getInstance().displayImage(record.idCardHead, (ImageView) findViewById(R.id.img1),
                        AppContext.defaultOptions(R.drawable.send_img)
                );
                ImageLoader.getInstance().displayImage(record.idCardTail, (ImageView) findViewById(R.id.img2),
                        AppContext.defaultOptions(R.drawable.send_img)
                );
            }

            public void doComplete(ReaderBase reader) {
                super.doComplete(reader);
                // Closes the progress dialog that doStart opened.
                UIHelper.dismissDialog();
            }
        };
        task.execute();
    }

    /**
     * Type 1 sends an approval at once with a null reason, type 2 asks for a reason first, and any
     * other value does nothing.
     */
    private void auditAgent(final String mAgentAuditRecordId, int operateType) {
        if(operateType == 1){
            new CheckAgent(mAgentAuditRecordId, CheckAgentReader.OP.agree, null).execute();
        }else if(operateType == 2){
            final SimpleEditDialog dialog = new SimpleEditDialog(this.getActivity(), "拒绝理由", "请输入拒绝理由!");
            dialog.addButton("提交", new View.OnClickListener() {

                @Override
                public void onClick(View btn) {
                    String msg = dialog.getEditText().getText().toString();
                    // An empty reason only shows a toast and keeps the dialog open, so a refusal
                    // is never sent without text.
                    if(TextUtils.isEmpty(msg)){
                        toast("请输入拒绝理由！");
                    }else{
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
     * Sends one approve or refuse decision; the reader is built in the constructor and handed back
     * unchanged from doReader.
     */
    private class CheckAgent extends ReaderTast {
        private ReaderBase mReaderBase = null;

        public CheckAgent(String id, CheckAgentReader.OP operate, String reason) {
            mReaderBase = new CheckAgentReader(id, operate, reason);
        }

        @Override
        public void doStart() {
            super.doStart();
            UIHelper.showDialog(getActivity());
        }

        @Override
        public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
            return mReaderBase;
        }

        public void doComplete(ReaderBase reader) {
            super.doComplete(reader);
            UIHelper.dismissDialog();
        }

        public void doSuccess(ReaderBase reader) {
            UIHelper.showToast(getActivity(), "操作成功！");
            // After a successful decision the screen leaves itself, returning to whatever is below
            // it on the back stack.
            getFragmentManager().popBackStack();
        }

        public void doFail(ReaderBase reader) {
            UIHelper.showToast(getActivity(), "操作失败！");
        }
    }
}
