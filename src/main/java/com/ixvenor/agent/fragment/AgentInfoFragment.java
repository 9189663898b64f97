/*
 * Shows one agent's profile. When resumed inside MyTeamsActivity, it sets the title from the
 * UserName argument, takes UserId and fetches that user over HTTP. updateUI fills the avatar, star
 * rank, text fields and two ID-card images from the JSON reply. Each ID-card image view keeps its
 * URL as a tag, and the click listener reads that tag to open the full image in a
 * SimpleImageDialog.
 */
package com.ixvenor.agent.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.FragmentBase;
import com.jalronor.net.HttpClient;
import com.jalronor.net.HttpRequest;
import com.jalronor.utils.UIHelper;
import com.jalronor.view.StarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyTeamsActivity;
import com.ixvenor.agent.dialog.SimpleImageDialog;
import com.ixvenor.agent.reader.JsonRequest;
import com.ixvenor.agent.reader.JsonResponse;
import com.ixvenor.agent.view.CircleImageView;
import com.ixvenor.agent.view.MyTitle;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 经纪人资料信息
 * 
 */
public class AgentInfoFragment extends FragmentBase {

	/**
	 * Holds "-1" until onResume copies the UserId argument in; readData sends it with the request
	 * path.
	 */
	private String mUserId = "-1";

	@Override
	public SharedPreferences getSharedPreferences() {
		// Returns null because this fragment keeps no preferences of its own.
		return null;
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_my_agent_info;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data loads only when the host is MyTeamsActivity and it has a title bar; in any other
		// host nothing is fetched.
		if (getActivity() instanceof MyTeamsActivity) {
			MyTitle mMyTitle = ((MyTeamsActivity) getActivity()).getMyTitle();
			if (mMyTitle != null) {
				mMyTitle.init(getArguments().getString("UserName") + "的资料", true);
				if (getArguments() != null) {
					// The profile is fetched again on every resume, so it refreshes each time the
					// fragment becomes visible.
					mUserId = getArguments().getString("UserId");
					readData();
				}
			}
		}
	}

	@Override
	protected void IntialListener(View v, Bundle savedInstanceState) throws Exception {
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img1:
				case R.id.img2:
					// updateUI sets the tag to the image URL. Before data arrives there is no tag,
					// and TextUtils.isEmpty treats null as empty, so a tap does nothing.
					String path = (String) v.getTag();
					if (!TextUtils.isEmpty(path)) {
						new SimpleImageDialog(getActivity(), null, (String) v.getTag()).show();
					}
					break;
				}
			}
		};
		v.findViewById(R.id.img1).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.img2).setOnClickListener(mOnClickListener);
	}

	@Override
	protected void IntialComponent(View v, Bundle savedInstanceState) throws
			Exception {

	}

	public void readData() {
		// The user id is passed with the path template, so the id is filled into the "%s" place of
		// the request path.
		JsonRequest request = new JsonRequest(HttpRequest.Method.GET, "/Users/GetUserById/%s", mUserId);
		UIHelper.showDialog(getActivity(), "正在查询，请稍后！");
		HttpClient.request(request, new JsonResponse() {

			@Override
			public void onCompleted(int responseCode, String responseText) {
				try {
					// The progress dialog is dismissed first, so it closes on both the error path
					// and the success path. An exception thrown while parsing the reply or in
					// updateUI ends in the catch and shows the failure toast.
					UIHelper.dismissDialog();
					if (responseCode != HttpURLConnection.HTTP_OK) {
						// Any response code other than 200 shows the error text from getErrorMsg
						// and leaves the views as they were.
						UIHelper.showToast(getActivity(), super.getErrorMsg(responseCode, responseText));
					} else {
						JSONObject agentJson = super.getJsonObject(responseText);
						updateUI(agentJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIHelper.showToast(getActivity(), "查询失败！");
				}
			}
		});
	}

	/**
	 * A field missing from the JSON shows "---", and a missing Rank defaults to "11111". Gender
	 * defaults to 1, which shows 男; any other value shows 女.
	 */
	public void updateUI(JSONObject agent) {
		ImageLoader.getInstance().displayImage(agent.optString("ProfilePhoto", ""),
				(CircleImageView) findViewById(R.id.circleImageView), AppContext.defaultOptions(R.drawable.agent_def_img));
		((StarView) findViewById(R.id.starView)).updateStar(agent.optString("Rank", "11111"));

		((TextView) findViewById(R.id.tv1)).setText(agent.optString("RealName", "---"));
		((TextView) findViewById(R.id.tv2)).setText("手机号码：" + agent.optString("Mobile", "---"));
		((TextView) findViewById(R.id.tv3)).setText("身份证号：" + agent.optString("IdentityNo", "---"));
		((TextView) findViewById(R.id.tv4)).setText("性　　别：" + (agent.optInt("Gender", 1) == 1 ? "男" : "女"));
		((TextView) findViewById(R.id.tv5)).setText("年　　龄：" + agent.optString("Age", "---"));
		((TextView) findViewById(R.id.tv6)).setText("职　　业：" + agent.optString("Job", "---"));
		((TextView) findViewById(R.id.tv7)).setText(
				String.format("家庭住址：%s %s %s %s", agent.optString("AddressProvince", "---"), agent.optString("AddressCity", "---"), agent.optString("AddressDistrict", "---"), agent.optString("AddressStreet", "---")));
		((TextView) findViewById(R.id.tv8)).setText(
				String.format("工作住址：%s %s %s %s", agent.optString("JobProvince", "---"), agent.optString("JobCity", "---"), agent.optString("JobDistrict", "---"), agent.optString("JobStreet", "---")));
		ImageView imageView = (ImageView) findViewById(R.id.img1);
		// The URL is stored as the tag for the click listener. A missing IdCardHead stores an
		// empty string, so tapping the image opens no dialog.
		imageView.setTag(agent.optString("IdCardHead", ""));
		ImageLoader.getInstance().displayImage(agent.optString("IdCardHead", ""), imageView, AppContext.defaultOptions(R.drawable.ad_default));
		ImageView imageView1 = (ImageView) findViewById(R.id.img2);
		imageView1.setTag(agent.optString("IdCardTail", ""));
		ImageLoader.getInstance().displayImage(agent.optString("IdCardTail", ""), imageView1, AppContext.defaultOptions(R.drawable.ad_default));
	}
}
