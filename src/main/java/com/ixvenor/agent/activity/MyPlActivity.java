/*
 * Shows the current agent's evaluations by hosting an AgentServiceFragment_ in R.id.content,
 * handing it the logged-in user's agentId under the "UserId" argument key.
 */
package com.ixvenor.agent.activity;

import android.os.Bundle;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.AgentServiceFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MyPlActivity extends AnnotationsActivityBase {

	protected void afterView() {
		
		title.init("我的评价", true);
		
		// The fragment reads its target user only from its arguments, so the Bundle has to be set
		// before the fragment is placed by replace.
		AgentServiceFragment_ asf = new AgentServiceFragment_();
		
		Bundle b = new Bundle();
		b.putString("UserId", getUserInfo().agentId);
		asf.setArguments(b);
		
		replace(R.id.content, asf);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_myteams;
		
	}
}
