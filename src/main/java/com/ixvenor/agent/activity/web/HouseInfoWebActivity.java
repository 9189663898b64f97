/*
 * Shows a house detail web page and adds a title-bar menu of actions for the house passed in the
 * "houseInfo" extra. afterView builds the page the way its parent does, but puts an icon on the
 * title bar. Tapping the icon inflates a popup whose four rows call the owner, call the showing
 * agent, open the add-customer screen or share the page. The customer picked on the add-customer
 * screen comes back through onActivityResult and is kept in customer, so the next add-customer tap
 * passes it along. The popup and its row fields are rebuilt on each tap.
 */
package com.ixvenor.agent.activity.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.InviteFriendDialog;
import com.ixvenor.agent.activity.ServicePhoneDialog;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.ShopsListDialog;
import com.ixvenor.agent.fragment.WebViewFragment_;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;

import org.androidannotations.annotations.EActivity;

@EActivity()
public class HouseInfoWebActivity extends WebViewActivity
{

	
	private UserInfo userInfo;
	MyCustomerBean customer;


	@Override
	protected void afterView()
	{
		String titlestr = getIntent().getStringExtra("title");
		// Null when the page is opened without a house: the popup then offers no contact rows.
		houseInfo = getIntent().getParcelableExtra("houseInfo");
		userInfo = getUserInfo();
		// The title text is fixed rather than taken from the "title" extra; the listener calls
		// showPopwindow with the tapped icon, so the popup drops down under it.
		title.init("房源详情", true, R.drawable.detailf, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showPopwindow(v);
			}
		});
		fragment = new WebViewFragment_();
		replace(R.id.content, fragment);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful pick that carries data is kept; every other result, including other
		// request codes, goes to the parent's handling.
		if (requestCode == QuestCode.Search_To_Add_Customer && resultCode == QuestCode.Select_Customer_Succsess && data != null)
		{
			customer = (MyCustomerBean) data.getSerializableExtra("customer");
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);

		}

	}

	private void showPopwindow(View anchor)
	{
		// Being focusable and outside-touchable with a background drawable lets a touch outside
		// the popup or the back key close it.
		final PopupWindow mWin = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mWin.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		mWin.setOutsideTouchable(true);
		mWin.setFocusable(true);

		final View mRootView = LayoutInflater.from(this).inflate(R.layout.item_house_detail, null);
		android.view.View.OnClickListener mOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.tv1:
				{
					Intent in = new Intent(HouseInfoWebActivity.this, ServicePhoneDialog.class);
					// 1 业主 2 置业顾问
					in.putExtra("type", 1);
					// This row can only be tapped when houseInfo is non-null, because the row is
					// hidden below whenever houseInfo is null.
					in.putExtra("name", houseInfo.sellersName);
					in.putExtra("num", houseInfo.sellersMobile);
					startActivity(in);
				}
					break;
				case R.id.tv2:
				{
					Intent in = new Intent(HouseInfoWebActivity.this, ServicePhoneDialog.class);
					// 1 业主 2 置业顾问
					in.putExtra("type", 2);
					in.putExtra("name", houseInfo.showingsName);
					in.putExtra("num", houseInfo.showingsMobile);
					startActivity(in);
				}
					break;
				case R.id.tv3:
				{
					// Returning here skips the dismiss below, so with no house the popup stays
					// open.
					if(houseInfo ==null){
						return;
					}
					Intent in = HouseUtil.getAddCustomerIntent(
							"2", HouseInfoWebActivity.this);
					in.putExtra("intentHouseType", houseInfo.typeName);
					in.putExtra("houseResourceId", houseInfo.id);
					if(customer!=null){
						in.putExtra("customer", customer);
					}
					// This request code is matched in onActivityResult, which stores the returned
					// customer for the next tap.
					startActivityForResult(in, QuestCode.Search_To_Add_Customer);

					break;
				}
				case R.id.tv4:
					Intent intent = new Intent(HouseInfoWebActivity.this, InviteFriendDialog.class);
					intent.putExtra("url", getIntent().getStringExtra("url"));
					intent.putExtra("title", getIntent().getStringExtra("title"));
					// Sharing works without a house: the url and title come from this activity's
					// intent, and the photo and text are sent as null.
					intent.putExtra("photoUrl", houseInfo == null ? null : houseInfo.housePhoto);
					intent.putExtra("content", houseInfo == null ? null : houseInfo.description);
					startActivity(intent);
					break;
				default:
					break;
				}

				// Every other tap, including ids with no case, closes the popup once its action
				// has started.
				mWin.dismiss();
			}
		};

		// These fields are overwritten with the new popup's views each time it is shown.
		tv1 = (TextView) mRootView.findViewById(R.id.tv1);
		tv2 = (TextView) mRootView.findViewById(R.id.tv2);
		tv3 = (TextView) mRootView.findViewById(R.id.tv3);
		tv4 = (TextView) mRootView.findViewById(R.id.tv4);
		iv1 = (ImageView) mRootView.findViewById(R.id.iv1);
		iv2 = (ImageView) mRootView.findViewById(R.id.iv2);

		tv1.setOnClickListener(mOnClickListener);
		tv2.setOnClickListener(mOnClickListener);
		tv3.setOnClickListener(mOnClickListener);
		tv4.setOnClickListener(mOnClickListener);
		// The owner row and its icon are removed when there is no house or Judge.StringNotNull
		// rejects the seller's name and mobile, so tv1's handler never sees a null house.
		if (houseInfo == null || !Judge.StringNotNull(houseInfo.sellersName, houseInfo.sellersMobile)) {
			tv1.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
		}

		// The showing agent's row follows the same rule, using the showing name and mobile.
		if (houseInfo == null || !Judge.StringNotNull(houseInfo.showingsName, houseInfo.showingsMobile)) {
			tv2.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
		}
		
		mRootView.findViewById(R.id.tv3).setOnClickListener(mOnClickListener);
		mWin.setContentView(mRootView);
		mWin.showAsDropDown(anchor, 0, 0);
	}

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private ImageView iv1;
	private ImageView iv2;
	SearchSelectItemBean shopsList;
	HouseInfo houseInfo;
	ShopsListDialog dialog;
	int offset = 0;
	int limit = 20;
	int count = 0;
}
