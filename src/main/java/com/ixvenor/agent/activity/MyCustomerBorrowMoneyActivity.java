/*
 * Shows the borrow-money information screen by setting its title and placing a
 * MyCustomerBorrowMoneyFragment_ into the content container of the shared base layout.
 */
package com.ixvenor.agent.activity;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.MyCustomerBorrowMoneyFragment;
import com.ixvenor.agent.fragment.MyCustomerBorrowMoneyFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MyCustomerBorrowMoneyActivity extends AnnotationsActivityBase {
	@Override
	protected void afterView() {
		title.init("借钱信息", true);
		fragment = new MyCustomerBorrowMoneyFragment_();
		replace(R.id.content, fragment);
	}

	MyCustomerBorrowMoneyFragment fragment;
	@Override
	public int getViewId() {
		return R.layout.activity_base;
	}

}
