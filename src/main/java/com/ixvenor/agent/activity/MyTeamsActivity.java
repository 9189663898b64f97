/*
 * Hosts the team screens in the R.id.content container. afterView shows the agent list.
 * startChildFragment swaps in one of three fragment instances held in fields, adding each swap to
 * the back stack so Back returns to the previous screen. getMyTitle exposes the title bar to
 * callers such as the hosted fragments.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.AgentInfoFragment;
import com.ixvenor.agent.fragment.AgentListFragment_;
import com.ixvenor.agent.fragment.AgentServiceFragment;
import com.ixvenor.agent.fragment.AgentServiceFragment_;
import com.ixvenor.agent.fragment.MyAgentHouseListFragment;
import com.ixvenor.agent.fragment.MyAgentHouseListFragment_;
import com.ixvenor.agent.view.MyTitle;

import org.androidannotations.annotations.EActivity;

/**
 * 我的团队
 *
 */
@EActivity
public class MyTeamsActivity extends AnnotationsActivityBase{
	/**
	 * These three fragments are created once per activity and reused, so every call to
	 * startChildFragment sets arguments on the same instance.
	 */
	public AgentServiceFragment mAgentServiceFragment = new AgentServiceFragment_();
	public AgentInfoFragment mAgentInfoFragment = new AgentInfoFragment();
	public MyAgentHouseListFragment myAgentHouseListFragment = new MyAgentHouseListFragment_();
	@Override
	protected void afterView() {
		// The first screen is not added to the back stack, so Back from it leaves the activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new AgentListFragment_()).commitAllowingStateLoss();
	}
	
	/**
	 * 启动子Fragment
	 * @param mType
	 * 						1、自助服务页面
	 * 						2、代理人信息管理
	 * 						3、我委托的房源信息管理
	 * @param args 参数
	 */
	public void startChildFragment(int mType,Bundle args) {
		// Only 1, 2 and 3 are handled; any other mType leaves the current screen in place.
		if (mType == 1){
			// A null args becomes an empty Bundle, so the fragment's arguments are never null.
			mAgentServiceFragment.setArguments(args == null ? new Bundle() : args);
			// commitAllowingStateLoss lets the swap go through even after the activity's state has
			// been saved, at the risk of the change not surviving a restore.
			getSupportFragmentManager().beginTransaction().replace(R.id.content, mAgentServiceFragment).addToBackStack(null).commitAllowingStateLoss();
		}else if(mType == 2){
			mAgentInfoFragment.setArguments(args == null ? new Bundle() : args);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, mAgentInfoFragment).addToBackStack(null).commitAllowingStateLoss();
		}else if (mType == 3){
			myAgentHouseListFragment.setArguments(args == null ? new Bundle() : args);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, myAgentHouseListFragment).addToBackStack(null).commitAllowingStateLoss();
		}
	}
	public MyTitle getMyTitle(){
		return title;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public int getViewId() {
		return R.layout.activity_myteams;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
