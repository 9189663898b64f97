/*
 * First step of password recovery. It shows the 找回密码 title and places a SecurityCodeFragment_ in
 * R.id.content of the activity_base layout; all input handling lives in that fragment.
 */
package com.ixvenor.agent.activity;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.SecurityCodeFragment;
import com.ixvenor.agent.fragment.SecurityCodeFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * 找回密码 验证手机 与验证码
 */
@EActivity
public class ForgetPwdStep_1Activity extends AnnotationsActivityBase {

	@Override
	protected void afterView() {
		title.init("找回密码", true);
		SecurityCodeFragment fragment = new SecurityCodeFragment_();
		replace(R.id.content, fragment);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_base;
	}

}
