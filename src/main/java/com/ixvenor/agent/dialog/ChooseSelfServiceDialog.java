/*
 * Presents a self-service menu for the logged-in user, and each entry opens the matching
 * account-editing screen and then closes the menu. IntialComponent looks up the views, and
 * IntialListener wires each entry to its activity. Each time show() runs, it reads the current
 * UserInfo from AppContext and picks which entries are visible. If the user's key payout and
 * identity fields are incomplete, only the entry for completing them is shown. A resubmit entry
 * sends ReCommitRequestReader through ConnectionTast unless the cached status is 1.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.base.DialogBase;
import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.ChangePwdActivity_;
import com.ixvenor.agent.activity.ChangeUserBankActivity_;
import com.ixvenor.agent.activity.ChangeUserInfoActivity_;
import com.ixvenor.agent.activity.ChangeUserPhoneActivity_;
import com.ixvenor.agent.activity.ChangeUserTeamsActivity_;
import com.ixvenor.agent.activity.PersonKeyInfoFullActivity;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.reader.ReCommitRequestReader;

public class ChooseSelfServiceDialog extends DialogBase {

	TextView teams, bank, phone, info,  person, recommit;
	ImageView close;
	/**
	 * Overwritten on every show() from the user type, so a value passed to setAgent() does not
	 * survive a show().
	 */
	boolean isAgent = false;
	private TextView xgmm;
	/**
	 * Cached in show() and read later by the resubmit click handler.
	 */
	private int status;

	public void setAgent(boolean isAgent) {
		this.isAgent = isAgent;
	}

	public ChooseSelfServiceDialog(Context context) {
		super(context);
	}

	public ChooseSelfServiceDialog(Context context, int theme) {
		super(context, theme);
	}

	public ChooseSelfServiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Views are read only after super.show(), so the looked-up fields are in place before their
	 * visibility changes.
	 */
	@Override
	public void show() {
		super.show();
		
		UserInfo u = null;
		// If getUserInfo() returns null, the u.userType read throws; the catch sets isAgent to
		// false, and the null check below then skips the visibility changes.
		try {
			u = AppContext.getApp().getUserInfo();
			isAgent = u.userType==6;
			status = u.status;
		} catch (Exception e) {
			e.printStackTrace();
			isAgent = false;
		}
		if (u == null) {
			return;
		}
		// If any of the five payout or identity fields fails the check, only the person entry,
		// close and password change remain. For example, a user with no bank name sees just the
		// person entry.
		if(!Judge.StringNotNull(u.rewardAccount,u.bankName,u.idCard,u.trueName,u.rewardAccountBank)){
			recommit.setVisibility(View.GONE);
			person.setVisibility(View.VISIBLE);
			phone.setVisibility(View.GONE);
			info.setVisibility(View.GONE);
			bank.setVisibility(View.GONE);
			teams.setVisibility(View.GONE);
		}else{
			person.setVisibility(View.GONE);
			recommit.setVisibility(View.GONE);
		}
	}

	@Override
	public int getViewId() {
		return R.layout.dialog_choose_selfservice;
	}

	/**
	 * Tapping outside the dialog or pressing back cancels it.
	 */
	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		close = (ImageView) findViewById(R.id.close);
		phone = (TextView) findViewById(R.id.phone);
		person = (TextView) findViewById(R.id.person);
		info = (TextView) findViewById(R.id.info);
		bank = (TextView) findViewById(R.id.bank);
		teams = (TextView) findViewById(R.id.teams);
		recommit = (TextView) findViewById(R.id.recommit);
		xgmm = (TextView) findViewById(R.id.xgmm);
		// Hidden at setup; show() only ever hides it further.
		teams.setVisibility(View.GONE);

	}

	/**
	 * Every navigation handler starts its activity from the dialog's context and then dismisses,
	 * so the menu never stays open behind the new screen.
	 */
	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ChangeUserBankActivity_.class);
				getContext().startActivity(in);
				dismiss();
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ChangeUserPhoneActivity_.class);
				getContext().startActivity(in);
				dismiss();
			}
		});
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ChangeUserInfoActivity_.class);
				getContext().startActivity(in);
				dismiss();
			}
		});
		
		xgmm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ChangePwdActivity_.class);
				getContext().startActivity(in);
				dismiss();
			}
		});
		
		teams.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), ChangeUserTeamsActivity_.class);
				getContext().startActivity(in);
				dismiss();
			}
		});

		person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getContext(), PersonKeyInfoFullActivity.class);
				getContext().startActivity(in);
				dismiss();
			}
		});

		recommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 1 is the pending state shown in the toast, and a resubmit is refused
				// while in it; the value is the one cached at the last show().
				if(status==1){
					Toast.makeText(getContext(), "待审核状态，请勿重复提交", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only success is handled here; the dialog stays open, and the cached status is
				// not updated after submitting.
				new ConnectionTast(getContext()).excute(new ReCommitRequestReader(), new ReaderCallBack() {

					@Override
					public void doSuccess(ReaderBase reader) {
						Toast.makeText(getContext(), "提交成功！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

}
