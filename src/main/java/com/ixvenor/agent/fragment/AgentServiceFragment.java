/*
 * Shows an agent's rating summary above a paged list of comments. When resumed inside
 * MyTeamsActivity, it sets the title and right buttons, takes UserId from the arguments and
 * restarts loading. getReader builds the request from that id. getDateList fills the header from
 * the reader's detail (photo, name, three scores, stars, total) and then returns the page of
 * comments. Each comment row folds long text and expands it through a flag on the comment item.
 */
package com.ixvenor.agent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixvenor.agent.dialog.SimpleEditDialog;
import com.ixvenor.agent.reader.GetAgentPlDetailReader;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.MyTitle;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 经纪人评论
 * 
 */
@EFragment
public class AgentServiceFragment extends LoadingMoreListFragment<AgentPlDetail.Comment> {

	/**
	 * AndroidAnnotations injects these views by matching each field name to a view id.
	 */
	@ViewById
	CircleImageView circleImageView;

	@ViewById
	TextView name;

	@ViewById
	TextView comment;

	@ViewById
	TextView score_tv1;

	@ViewById
	TextView score_tv2;

	@ViewById
	TextView score_tv3;

	@ViewById
	ProgressBar score_pb1;

	@ViewById
	ProgressBar score_pb2;

	@ViewById
	ProgressBar score_pb3;

	@ViewById
	StarView starView;

	SimpleEditDialog dialog;

	private String mUserId = "-1";

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MyTeamsActivity) {
			MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
			if (mMyTitle != null) {
				mMyTitle.init(getArguments().getString("UserName") + "的评价", true);
				mMyTitle.updataRightButtons(true);
				// mUserId must be set before readData, because getReader builds the request from
				// it.
				if (getArguments() != null) {
					mUserId = getArguments().getString("UserId");
					readData();
				}
			}
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_my_agent_service;
	}

	@Override
	protected void IntialListener(View v, Bundle savedInstanceState) throws Exception {
		super.IntialListener(v, savedInstanceState);
	}

	@Override
	public MyBaseAdapter<AgentPlDetail.Comment> getAdapter() {
		return new AgentPlAdapter(getActivity());
	}

	@Override
	public ReaderBase getReader() {
		return new GetAgentPlDetailReader(mUserId, this.count, this.pagerSize);
	}

	@Override
	public List<AgentPlDetail.Comment> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		AgentPlDetail mDetail = ((GetAgentPlDetailReader) reader).getAgentPlDetail();
		ImageLoader.getInstance().displayImage(
				mDetail.photo, circleImageView, AppContext.defaultOptions(R.drawable.pic_mr));
		name.setText(mDetail.realName);
		// Each score is scaled by 10 for its progress bar, so 4.5 sets a progress of 45.
		score_pb1.setProgress((int) (mDetail.professionalRank * 10));
		score_pb2.setProgress((int) (mDetail.upDoorSpeed * 10));
		score_pb3.setProgress((int) (mDetail.serviceAudit * 10));
		// Each score is shown with one decimal place, so 4.5 becomes "4.5 分".
		score_tv1.setText(String.format("%2.1f 分", mDetail.professionalRank));
		score_tv2.setText(String.format("%2.1f 分", mDetail.upDoorSpeed));
		score_tv3.setText(String.format("%2.1f 分", mDetail.serviceAudit));
		starView.updateStar(mDetail.rank);
		comment.setText("评论详情(" + mDetail.totalRecords + ")");
		return ((GetAgentPlDetailReader) reader).getAgentComments();
	}

	/**
	 * The adapter is static, so it holds no reference to the fragment; each comment's state lives
	 * on the item itself.
	 */
	public static class AgentPlAdapter extends MyBaseAdapter<AgentPlDetail.Comment> {

		public AgentPlAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_agent_comment, null);
			}
			final TextView content1 = (TextView) convertView.findViewById(R.id.content1);
			final TextView content2 = (TextView) convertView.findViewById(R.id.content2);
			final TextView show = (TextView) convertView.findViewById(R.id.show);
			final TextView hide = (TextView) convertView.findViewById(R.id.hide);
			final CircleImageView item_iv = (CircleImageView) convertView.findViewById(R.id.item_iv);

			final AgentPlDetail.Comment data = getItem(position);
			if (data != null) {
				((TextView) convertView.findViewById(R.id.name)).setText(data.appraiseName);
				((TextView) convertView.findViewById(R.id.time)).setText(data.appraiseDateTime);
				ImageLoader.getInstance().displayImage(
						data.appraisePhoto, item_iv, AppContext.defaultOptions(R.drawable.pic_mr));
				// contentSize stays 0 unless Judge.StringNotNull accepts the content, so null
				// content counts as short.
				int contentSize = 0;
				if (Judge.StringNotNull(data.appraiseContent)) {
					contentSize = data.appraiseContent.length();
				}
				// An expanded item shows its full text in content2 with the hide button. A
				// collapsed item shows content1, and shows the show button only for long text.
				if (data.isExpandable) {
					hide.setVisibility(View.VISIBLE);
					content2.setVisibility(View.VISIBLE);
					content2.setText(data.appraiseContent);
					content1.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
				} else {
					hide.setVisibility(View.GONE);
					content2.setVisibility(View.GONE);
					content1.setText(data.appraiseContent);
					content1.setVisibility(View.VISIBLE);
					// The threshold is 38 characters: text of 37 characters gets no show button,
					// and text of 38 gets one.
					if (contentSize < 38) {
						show.setVisibility(View.GONE);
					} else {
						show.setVisibility(View.VISIBLE);
					}
				}
				// the expand/collapse buttons are only usable when "show" is visible
				if (contentSize >= 38) {
					// A tap only flips the item's isExpandable flag and calls
					// notifyDataSetChanged. The row is then rebound in its new state, and that
					// state survives scrolling because it is stored on the item.
					show.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							data.isExpandable = true;
							AgentPlAdapter.this.notifyDataSetChanged();
						}
					});
					hide.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							data.isExpandable = false;
							AgentPlAdapter.this.notifyDataSetChanged();
						}
					});
				}
			}
			return convertView;
		}
	}

	@Override
	public void readData() {
		// Reloading starts the paged load over through restart, which fetches the header and the
		// first page again.
		super.restart();
	}
}
