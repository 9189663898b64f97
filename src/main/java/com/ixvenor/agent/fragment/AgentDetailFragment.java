/*
 * Shows one agent's details and lets the user remove that agent with a reason. When hosted in
 * MyTeamsActivity, onResume sets the title and passes the "AgentId" argument to readData, which
 * stores the id and restarts the inherited paged loading. The base class then builds
 * GetAgentPlDetailReader through getReader, and getDateList fills the header (photo, name, phone,
 * three scores, stars, comment count) from each response and returns that page's comments to
 * AgentPlAdapter. removeAgent runs separately from the button: it sends the id and a typed reason
 * through a ReaderTast and pops back on success.
 */
package com.ixvenor.agent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.utils.Judge;
import com.jalronor.view.StarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyTeamsActivity;
import com.ixvenor.agent.bean.AgentPlDetail;
import com.ixvenor.agent.bean.AgentPlDetail.Comment;
import com.ixvenor.agent.dialog.SimpleEditDialog;
import com.ixvenor.agent.reader.DeleteMyAgentReader;
import com.ixvenor.agent.reader.GetAgentPlDetailReader;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.MyTitle;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class AgentDetailFragment extends LoadingMoreListFragment<Comment>
{
	@ViewById
	CircleImageView circleImageView;

	@ViewById
	TextView name, phone, comment;

	@ViewById
	ProgressBar score_pb1, score_pb2, score_pb3;

	@ViewById
	TextView score_tv1, score_tv2, score_tv3;

	@ViewById
	StarView starView;

	SimpleEditDialog dialog;
	/**
	 * Holds "-1" until readData supplies the real id, and getReader sends whatever is stored here,
	 * so a load started before readData would request "-1".
	 */
	private String mAgentId = "-1";

	@Override
	public void onResume()
	{
		super.onResume();
		// Title setup and loading happen only under MyTeamsActivity with a non-null title bar.
		// Because readData restarts the list, every resume reloads from the first page.
		if (getActivity() instanceof MyTeamsActivity)
		{
			MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
			if (mMyTitle != null)
			{
				mMyTitle.setTitle("经纪人详情");
				mMyTitle.updataRightButtons(false);
				mMyTitle.updataRightDot(false);
				if (getArguments() != null)
					readData(getArguments().getString("AgentId"));
			}
		}
	}

	@Override
	protected int getViewId()
	{
		return R.layout.fragment_my_agent_detail;
	}

	@Override
	protected void IntialListener(View v, Bundle bundle) throws Exception
	{
		super.IntialListener(v, bundle);
		// btnOk in the layout opens the removal dialog.
		v.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				removeAgent();
			}
		});
	}

	/**
	 * Each row shows commenter name, time, photo and text. Text of 38 or more characters starts
	 * collapsed behind a show link. The expanded state lives in Comment.isExpandable, so it
	 * follows the data rather than the recycled row view.
	 */
	static public class AgentPlAdapter extends MyBaseAdapter<Comment>
	{

		public AgentPlAdapter(Context context)
		{
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_agent_comment, null);
			}
			final TextView content1 = (TextView) convertView.findViewById(R.id.content1);
			final TextView content2 = (TextView) convertView.findViewById(R.id.content2);
			final TextView show = (TextView) convertView.findViewById(R.id.show);
			final TextView hide = (TextView) convertView.findViewById(R.id.hide);
			// 头像
			CircleImageView item_iv = (CircleImageView) convertView.findViewById(R.id.item_iv);
			final Comment data = getItem(position);
			if (data != null)
			{
				((TextView) convertView.findViewById(R.id.name)).setText(data.appraiseName);
				((TextView) convertView.findViewById(R.id.time)).setText(data.appraiseDateTime);

				ImageLoader.getInstance().displayImage(data.appraisePhoto, item_iv, AppContext.defaultOptions(R.drawable.pic_mr));

				// Null or empty content counts as length 0, so it takes the short-text path with
				// no show link.
				int contentSize = 0;
				if (Judge.StringNotNull(data.appraiseContent))
					contentSize = data.appraiseContent.length();
				if (data.isExpandable)
				{
					hide.setVisibility(View.VISIBLE);
					content2.setVisibility(View.VISIBLE);
					content2.setText(data.appraiseContent);

					content1.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
				} else
				{
					hide.setVisibility(View.GONE);
					content2.setVisibility(View.GONE);

					content1.setText(data.appraiseContent);
					content1.setVisibility(View.VISIBLE);
					// For example, a 37-character comment hides the show link, while a
					// 38-character one shows it.
					if (contentSize < 38)
						show.setVisibility(View.GONE);
					else
						show.setVisibility(View.VISIBLE);
				}

				// Only long comments get click listeners, because short ones never display show or
				// hide.
				if (contentSize >= 38)
				{
					show.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Flipping the flag and calling notifyDataSetChanged makes getView
							// redraw this row through the other branch.
							data.isExpandable = true;
							notifyDataSetChanged();
						}
					});
					hide.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							data.isExpandable = false;
							notifyDataSetChanged();
						}
					});
				}
			}
			return convertView;
		}
	}

	@Override
	public MyBaseAdapter<Comment> getAdapter()
	{
		return new AgentPlAdapter(getActivity());
	}

	@Override
	public ReaderBase getReader()
	{
		// count and pagerSize come from the paging base class and select which page of comments to
		// fetch.
		return new GetAgentPlDetailReader(mAgentId, count, pagerSize);
	}

	@Override
	public List<Comment> getDateList(com.jalronor.reader.base.ReaderBase reader)
	{
		// The header is filled from the same response that carries the page of comments, so it is
		// rewritten on each page load.
		AgentPlDetail mDetail = (((GetAgentPlDetailReader) reader).getAgentPlDetail());
		ImageLoader.getInstance().displayImage(mDetail.photo, circleImageView, AppContext.defaultOptions(R.drawable.pic_mr));
		name.setText(mDetail.realName);
		phone.setText(mDetail.mobile);
		// Scores are scaled by 10 to give integer progress; for example 4.5 becomes 45.
		score_pb1.setProgress((int) (mDetail.professionalRank * 10));
		score_pb2.setProgress((int) (mDetail.upDoorSpeed * 10));
		score_pb3.setProgress((int) (mDetail.serviceAudit * 10));
		// %2.1f keeps one decimal, so 4.5 displays as "4.5 分".
		score_tv1.setText(String.format("%2.1f 分", mDetail.professionalRank));
		score_tv2.setText(String.format("%2.1f 分", mDetail.upDoorSpeed));
		score_tv3.setText(String.format("%2.1f 分", mDetail.serviceAudit));
		starView.updateStar(mDetail.rank);
		comment.setText("评论详情(" + mDetail.totalRecords + ")");

		return ((GetAgentPlDetailReader) reader).getAgentComments();
	}

	/**
	 * The id must be stored before restart, because the restarted load builds its reader from
	 * mAgentId.
	 */
	public void readData(String agentId)
	{
		mAgentId = agentId;
		super.restart();
	}

	/** 删除该经纪人 */
	private void removeAgent()
	{
		final SimpleEditDialog dialog = new SimpleEditDialog(getActivity(), "请输入理由", "请输入信息!");
		dialog.addButton("确定", new OnClickListener()
		{
			@Override
			public void onClick(View btn)
			{
				String msg = dialog.getEditText().getText().toString();
				// An empty reason only shows a toast and leaves the dialog open.
				if (TextUtils.isEmpty(msg))
				{
					toast("请输入理由");
				}
				else
				{
					ReaderTast task = new ReaderTast()
					{

						@Override
						public com.jalronor.reader.base.ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception
						{
							return new DeleteMyAgentReader(params[0], params[1]);
						}

						@Override
						public void doSuccess(com.jalronor.reader.base.ReaderBase reader)
						{
							toast("操作成功");
							dialog.dismiss();
							// Success closes the dialog and leaves this detail screen by popping
							// the back stack.
							getFragmentManager().popBackStack();
						}

						@Override
						public void doFail(com.jalronor.reader.base.ReaderBase reader)
						{
							// Failure leaves the dialog open, so the user can retry with the same
							// reason.
							toast("操作失败！");
						}
					};
					// The arguments arrive in doReader in order: params[0] is the agent id and
					// params[1] is the reason.
					task.execute(mAgentId, msg);
				}
			}
		});
		dialog.addButton("取消", null);
		dialog.show();
	}
}
