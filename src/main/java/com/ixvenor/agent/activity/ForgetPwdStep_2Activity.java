/*
 * Second step of password recovery. Under the title 设置新密码 it places a ResetPwdFragment_ in
 * R.id.content of the activity_base layout and does nothing else itself.
 */
package com.ixvenor.agent.activity;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.ResetPwdFragment;
import com.ixvenor.agent.fragment.ResetPwdFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ForgetPwdStep_2Activity extends AnnotationsActivityBase {

	@Override
	protected void afterView() {
		title.init("设置新密码", true);
		
		ResetPwdFragment fragment = new ResetPwdFragment_();
		replace(R.id.content, fragment);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_base;
	}

}
