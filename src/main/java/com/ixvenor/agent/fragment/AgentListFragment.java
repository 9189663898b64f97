/*
 * Lists the agents in the user's team through LoadingMoreListFragment, 100 per page. Above the
 * list it shows the group name with its online and total counts. Each resume inside
 * MyTeamsActivity sets the title and restarts loading. The reader returns both the agents and the
 * group. Tapping a row sends the agent's id, name and mobile to MyTeamsActivity as child fragment
 * 3.
 */
package com.ixvenor.agent.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.view.StarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyTeamsActivity;
import com.ixvenor.agent.bean.Agent;
import com.ixvenor.agent.bean.Group;
import com.ixvenor.agent.reader.MyTeamsReader;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.MyTitle;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * 经纪人列表
 * 
 */
@EFragment
public class AgentListFragment extends LoadingMoreListFragment<Agent> {

	@Override
	protected int getViewId() {
		return R.layout.fragment_my_agent_list;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MyTeamsActivity) {
			MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
			if (mMyTitle != null) {
				mMyTitle.init("我的团队", true);
				// restart is called on every resume, so the list is rebuilt each time the fragment
				// comes back into view.
				restart();
			}
		}
	}

	@Override
	public MyBaseAdapter<Agent> getAdapter() {
		// The new adapter is also kept in the inherited adapter field.
		this.adapter = new AgentListAdapter(getActivity());
		return this.adapter;
	}

	private class AgentListAdapter extends MyBaseAdapter<Agent> {

		public AgentListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when there is no recycled convertView; otherwise the old
				// row is reused and rebound below.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_teams_1, null);
			}
			final Agent item = super.getItem(position);
			CircleImageView mUserImg = (CircleImageView) convertView.findViewById(R.id.user_img);
			// isOnline == 1 counts as online. Any other value disables the avatar and turns the
			// name and mobile text grey.
			mUserImg.setEnabled(item.isOnline == 1);
			ImageLoader.getInstance().displayImage(item.photo, mUserImg, AppContext.defaultOptions(R.drawable.agent_def_img));

			TextView mName = (TextView) convertView.findViewById(R.id.name);
			mName.setTextColor(item.isOnline == 1 ? Color.BLACK : Color.GRAY);
			mName.setText(item.userName);

			TextView mMobile = (TextView) convertView.findViewById(R.id.mobile);
			// Adding "" turns the mobile value into a string whatever its type.
			mMobile.setText(item.mobile + "");
			mMobile.setTextColor(item.isOnline == 1 ? Color.BLACK : Color.GRAY);

			((StarView) convertView.findViewById(R.id.starView)).updateStar(item.rank + "");

			// The listener is set again on every bind, so a recycled row always opens the agent
			// now at this position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle pare = new Bundle();
					// AgentInfoFragment reads its arguments under the keys UserId and UserName.
					pare.putSerializable("UserId", item.id);
					pare.putSerializable("UserName", item.userName);
					pare.putSerializable("Mobile", item.mobile);
					((MyTeamsActivity) getActivity()).startChildFragment(3, pare);
				}
			});

			return convertView;
		}
	}

	@Override
	public ReaderBase getReader() {
		// The inherited count and pagerSize are passed to the reader to choose the page.
		return new MyTeamsReader.GetAgentListReader(this.count, this.pagerSize);
	}

	@Override
	public int getPagerSize() {
		return 100;
	}

	@Override
	public List<Agent> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		List<Agent> agentList = ((MyTeamsReader.GetAgentListReader) reader).getAgentList();
		Group mGroup = ((MyTeamsReader.GetAgentListReader) reader).getGroup();
		// A missing group shows "---（0/0）". Otherwise a group "A" with 3 of 10 online shows
		// "A（3/10）".
		if (mGroup != null) {
			((TextView) findViewById(R.id.topIndicator)).setText(String.format("%s（%s/%s）", mGroup.name, mGroup.onlineCount, mGroup.totalCount));
		} else {
			((TextView) findViewById(R.id.topIndicator)).setText("---（0/0）");
		}
		return agentList;
	}

	@Override
	public void show(Fragment fragment) {
		// Only delegates to the base class.
		super.show(fragment);
	}
}
