/*
 * Lists one agent's houses, chosen by mobile number, in a load-more list paged by cursor: each
 * request passes the id of the last house loaded. Inside MyTeamsActivity, onResume sets the title
 * to the agent's name with two buttons that open child fragments 1 and 2 with the same arguments.
 * It then takes the mobile number from the arguments and restarts the list.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.reader.base.ReaderBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyTeamsActivity;
import com.ixvenor.agent.adapter.MyAgentHouseAdapter;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.GetMyAgentReleaseHouseReader;
import com.ixvenor.agent.view.MyTitle;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * @description 经理人的房源列表页
 */
@EFragment
public class MyAgentHouseListFragment extends LoadingMoreListFragment<HouseInfo> {
	String mobile;
	/**
	 * The cursor of the first page; later pages continue after the last house loaded.
	 */
	String lastId = "0";

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MyTeamsActivity) {
			MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
			if (mMyTitle != null) {
				mMyTitle.init(getArguments().getString("UserName") + "的房源", true, R.drawable.ic_agent_server, R.drawable.ic_agent_info,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((MyTeamsActivity) getActivity()).startChildFragment(1, getArguments());

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((MyTeamsActivity) getActivity()).startChildFragment(2, getArguments());
							}
						});
				mMyTitle.updataRightButtons(true);
				if (getArguments() != null) {
					mobile = getArguments().getString("Mobile");
					// Restarts on every resume, so the list follows the mobile number in the
					// arguments, which replaces the one read from the intent in afterView.
					restart();
				}
			}
		}
	}

	@Override
	public MyBaseAdapter<HouseInfo> getAdapter() {
		return new MyAgentHouseAdapter(getActivity());
	}

	@Override
	public ReaderBase getReader() {
		// An empty list sends lastId; otherwise the request sends the id of the last row held, so
		// the server returns the houses that come after it.
		return new GetMyAgentReleaseHouseReader(mobile, data.isEmpty() ? lastId : data.get(data.size() - 1).id, pagerSize + "");
	}

	@Override
	protected void afterView(View v) throws Exception {
		super.afterView(v);
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public List<HouseInfo> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		GetMyAgentReleaseHouseReader re = (GetMyAgentReleaseHouseReader) reader;
		return re.getHouseInfo();
	}
}
