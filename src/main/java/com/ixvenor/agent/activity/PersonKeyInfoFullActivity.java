/*
 * Collects an agent's full profile and posts it as form fields plus image files to the agents
 * ApplyAgentInfo endpoint. The profile covers name, ID number, bank card, shop group, job, home
 * and work areas, a photo and two ID card images. onViewClick routes each tap to a selector, area
 * picker or crop dialog. These write the choice into the tapped view's text and, where the stored
 * value differs from the label, into its tag. saveInfo then reads those texts and tags back and
 * checks the required fields in order. It stops at the first missing field with a toast, and
 * closes the screen only when the server answers IsSuccess.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.net.HttpClient;
import com.jalronor.net.HttpRequest;
import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.jalronor.utils.Utils;
import com.jalronor.widget.ZorImgCrop;
import com.ixvenor.agent.CustomTitleActivity;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.adapter.AsyncLoadAdapter;
import com.ixvenor.agent.bean.AgentKeyInfo;
import com.ixvenor.agent.bean.AreaBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.dialog.AreaPickerDialog;
import com.ixvenor.agent.dialog.SpinnerDialog;
import com.ixvenor.agent.reader.GetShopsListReader;
import com.ixvenor.agent.reader.JsonRequest;
import com.ixvenor.agent.reader.JsonResponse;
import com.ixvenor.agent.reader.ReaderBase;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完善个人资料
 *
 */
public class PersonKeyInfoFullActivity extends CustomTitleActivity {

	/**
	 * Each selector dialog is built on first use and reused after that. The job dialog is set back
	 * to null when its list fails to load, so the next tap builds and fetches again.
	 */
	private SpinnerDialog mGroupWin, mBankWin, mJobWin;
	/**
	 * The tag of each image view holds the path of its cropped file for saveInfo to read. A view
	 * that was never cropped keeps a null tag.
	 */
	private ImageView imgPhoto, imgIDCardPositive, imgIDCardBack;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_person_keyinfo_full;
	}

	@Override
	public void IntialComponent(Bundle savedInstanceState) throws Exception {

		super.IntialComponent(savedInstanceState);

		// Kept as fields because the crop callbacks update these views later.
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		imgIDCardPositive = (ImageView) findViewById(R.id.imgIDCardPositive);
		imgIDCardBack = (ImageView) findViewById(R.id.imgIDCardBack);
		title.init("完善资料", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The view is final so the picker callbacks can write the result into the tapped view.
	 */
	public void onViewClick(final View v) {
		switch (v.getId()) {
		case R.id.txtHelp:
			Intent intent = new Intent(this, WebViewActivity_.class);
			intent.putExtra("url", "http://203.0.113.10:80/Mobile/BankCard.html");
			intent.putExtra("title", "修改银行卡帮助");
			startActivity(intent);
			break;
		case R.id.txtGroup:
			showGroupSelector(v);
			break;
		case R.id.txtBankName:
			showBankSelector(v);
			break;
		case R.id.txtJob:
			showJobSelector(v);
			break;
		case R.id.txtHomeAddress:
			// The AreaBean itself is stored as the tag so saveInfo can read province, city,
			// district and street; the text only shows area.toString(" ").
			new AreaPickerDialog(this)
					.showAreaPicker(new AreaPickerDialog.AreaPickListener() {
						@Override
						public void onAreaPicked(AreaBean area) {
							((TextView) v).setText(area.toString(" "));
							((TextView) v).setTag(area);
						}
					});
			break;
		case R.id.txtWorkAddress:
			// Works like the home address picker but uses the two-argument constructor. saveInfo
			// treats this result as optional.
			new AreaPickerDialog(this, true)
					.showAreaPicker(new AreaPickerDialog.AreaPickListener() {
						@Override
						public void onAreaPicked(AreaBean area) {
							((TextView) v).setText(area.toString(" "));
							((TextView) v).setTag(area);
						}
					});
			break;
		case R.id.imgPhoto:
			// The profile photo is cropped to 200 by 200; the two ID card sides below use 856 by
			// 540.
			new ZorImgCrop(this).showCropDialog(200, 200,
					new ZorImgCrop.CropListener() {
						@Override
						public void onImgCroped(String path) {
							imgPhoto.setImageBitmap(BitmapFactory
									.decodeFile(path));
							imgPhoto.setTag(path);
						}
					});
			break;
		case R.id.imgIDCardPositive:
			new ZorImgCrop(this).showCropDialog(856, 540,
					new ZorImgCrop.CropListener() {
						@Override
						public void onImgCroped(String path) {
							imgIDCardPositive.setImageBitmap(BitmapFactory
									.decodeFile(path));
							imgIDCardPositive.setTag(path);
						}
					});
			break;
		case R.id.imgIDCardBack:
			new ZorImgCrop(this)
					.showCropDialog(856, 540, new ZorImgCrop.CropListener() {
						@Override
						public void onImgCroped(String path) {
							imgIDCardBack.setImageBitmap(BitmapFactory
									.decodeFile(path));
							imgIDCardBack.setTag(path);
						}
					});
			break;
		case R.id.btnOk:
			saveInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * The bank names come from Utils.getbankList only when the dialog is first built. Only the
	 * view's text is set, and saveInfo reads BankCardBankName from that text.
	 */
	private void showBankSelector(final View tv) {
		if (mBankWin == null) {
			mBankWin = new SpinnerDialog(this);
			mBankWin.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_item_checked_1, Utils.getbankList()));
			mBankWin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Object item = parent.getItemAtPosition(position);
					if (tv instanceof TextView)
						((TextView) tv).setText((String) item);
					mBankWin.dismiss();
				}
			});
		}

		mBankWin.showSpinner(tv);
	}

	/**
	 * The shop list is fetched in pages through GetShopsListReader, keyed by position and size.
	 * The chosen bean's msg becomes the label and its id the tag, which saveInfo sends as ShopId.
	 */
	private void showGroupSelector(final View tv) {
		if (mGroupWin == null) {
			mGroupWin = new SpinnerDialog(this);
			AsyncLoadAdapter<SearchSelectValueBean> mAsyncLoadAdapter = new AsyncLoadAdapter<SearchSelectValueBean>(
					this) {

				@Override
				protected ReaderBase getReader(int position, int size) {
					return new GetShopsListReader(String.valueOf(position),
							String.valueOf(size));
				}

				@Override
				protected List<SearchSelectValueBean> getReaderData(
						ReaderBase reader) {
					return ((GetShopsListReader) reader).getShopsList();
				}

				@Override
				public View createView(int position, View convertView,
						ViewGroup parent) {
					SearchSelectValueBean item = getItem(position);
					// convertView is reused only when it is already a TextView; otherwise the item
					// layout is inflated.
					if (!(convertView instanceof TextView)) {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.list_item_checked_1, null);
					}
					((TextView) convertView).setText(item.msg);
					return convertView;
				}
			};
			mGroupWin.setAdapter(mAsyncLoadAdapter);
			AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Object item = parent.getItemAtPosition(position);
					if (tv instanceof TextView
							&& item instanceof SearchSelectValueBean) {
						((TextView) tv)
								.setText(((SearchSelectValueBean) item).msg);
						((TextView) tv)
								.setTag(((SearchSelectValueBean) item).id);
					}
					mGroupWin.dismiss();
				}
			};
			mGroupWin.setOnItemClickListener(mOnItemClickListener);
		}
		mGroupWin.showSpinner(tv);

	}

	/**
	 * The job list is requested on first open. The dialog is shown right away with an empty
	 * adapter and fills in when the response arrives.
	 */
	private void showJobSelector(final View tv) {
		if (mJobWin == null) {
			mJobWin = new SpinnerDialog(this);

			final ArrayAdapter<String> mJobAdapter = new ArrayAdapter<String>(
					this, R.layout.list_item_checked_1,
					new ArrayList<String>(0));
			mJobWin.setAdapter(mJobAdapter);
			AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Object item = parent.getItemAtPosition(position);
					if (tv instanceof TextView && item instanceof String) {
						((TextView) tv).setText((String) item);
					}
					mJobWin.dismiss();
				}
			};
			mJobWin.setOnItemClickListener(mOnItemClickListener);
			JsonRequest request = new JsonRequest(HttpRequest.Method.GET,
					"/Basic/Category/职业");
			UIHelper.showDialog(this, "正在查询，请稍后！");
			HttpClient.request(request, new JsonResponse() {
				@Override
				public void onCompleted(int responseCode, String responseText) {

					UIHelper.dismissDialog();

					if (responseCode != HttpURLConnection.HTTP_OK) {
						UIHelper.showToast(PersonKeyInfoFullActivity.this,
								super.getErrorMsg(responseCode, responseText));
						// Clearing mJobWin makes the next tap rebuild the dialog and request the
						// list again instead of reusing an empty one.
						mJobWin = null;
					} else {

						try {
							JSONObject data = super.getJsonObject(responseText);
							if (data.optBoolean("IsSuccess", false)) {
								// Items are read from Datas[0].Items. If either array is missing,
								// the chained call throws and the catch below shows the failure
								// toast.
								JSONArray mJSONArray = data.optJSONArray(
										"Datas").optJSONObject(0)
										.optJSONArray("Items");
								mJobAdapter.clear();
								// Auto-notify is turned off so adding items does not refresh the
								// list once per item. A single notifyDataSetChanged follows the
								// loop.
								mJobAdapter.setNotifyOnChange(false);
								for (int i = 0; i < mJSONArray.length(); i++) {
									// An entry that is missing becomes an empty string instead of
									// failing.
									mJobAdapter
											.add(mJSONArray.optString(i, ""));
								}
								mJobAdapter.notifyDataSetChanged();
							} else {
								mJobWin = null;
								UIHelper.showToast(
										PersonKeyInfoFullActivity.this,
										data.getString("ErrorMessage"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mJobWin = null;
							UIHelper.showToast(PersonKeyInfoFullActivity.this,
									"查询失败！");
						}
					}
				}
			});
		}
		// Runs on every tap. On the first tap the list may still be empty until the request
		// completes.
		mJobWin.showSpinner(tv);
	}

	/**
	 * Reads the form back from the views. Text fields come from getText, while the shop id and
	 * image paths come from view tags set by the pickers.
	 */
	public void saveInfo() {

		AgentKeyInfo mAgentKeyInfo = new AgentKeyInfo();
		// 真实姓名
		mAgentKeyInfo.RealName = ((TextView) findViewById(R.id.txtRealName))
				.getText().toString();
		// 身份证号
		mAgentKeyInfo.IdentityNo = ((TextView) findViewById(R.id.txtIdentityNO))
				.getText().toString();
		// 银行卡号
		mAgentKeyInfo.BankCardNumber = ((TextView) findViewById(R.id.txtBankNO))
				.getText().toString();
		// 开户行
		mAgentKeyInfo.BankCardBankName = ((TextView) findViewById(R.id.txtBankName))
				.getText().toString();
		// 开户名
		mAgentKeyInfo.RewardAccountName = ((TextView) findViewById(R.id.txtBankFullname))
				.getText().toString();
		// 所属店组
		mAgentKeyInfo.ShopId = (String) findViewById(R.id.txtGroup)
				.getTag();
		// 职业
		mAgentKeyInfo.Job = ((TextView) findViewById(R.id.txtJob)).getText()
				.toString();
		// 头像
		mAgentKeyInfo.ProfilePhoto = (String) findViewById(R.id.imgPhoto)
				.getTag();
		// 身份证正面
		mAgentKeyInfo.IdCardHead = (String) findViewById(
				R.id.imgIDCardPositive).getTag();
		// 身份证背面
		mAgentKeyInfo.IdCardTail = (String) findViewById(R.id.imgIDCardBack)
				.getTag();

		// 验证必填信息
		if (TextUtils.isEmpty(mAgentKeyInfo.RealName)) {
			UIHelper.showToast(this, "请填写真实姓名！");
			return;
		}
		// Checks run in form order: name, ID number (via IDCard.isValidate), card number, bank,
		// account name, job, home area, then photo. The first failure shows a toast and returns
		// without sending anything.
		if (!IDCard.isValidate(mAgentKeyInfo.IdentityNo)) {
			UIHelper.showToast(this, "身份证号不合法！");
			return;
		}
		if (TextUtils.isEmpty(mAgentKeyInfo.BankCardNumber)) {
			UIHelper.showToast(this, "请填写银行卡号！");
			return;
		}
		if (TextUtils.isEmpty(mAgentKeyInfo.BankCardBankName)) {
			UIHelper.showToast(this, "请选择银行!");
			return;
		}
		if (TextUtils.isEmpty(mAgentKeyInfo.RewardAccountName)) {
			UIHelper.showToast(this, "请填写开户行全称！");
			return;
		}
		if (TextUtils.isEmpty(mAgentKeyInfo.Job)) {
			UIHelper.showToast(this, "请选择职业！");
			return;
		}
		// The home address is required; a null tag means no area was ever picked.
		AreaBean homeArea = (AreaBean) findViewById(R.id.txtHomeAddress).getTag();
		if (homeArea != null) {
			mAgentKeyInfo.AddressCountry = "中国";
			mAgentKeyInfo.AddressCity = homeArea.getCityName();
			mAgentKeyInfo.AddressProvince = homeArea.getProvinceName();
			mAgentKeyInfo.AddressStreet = homeArea.getStreetName();
			mAgentKeyInfo.AddressDistrict = homeArea.getDistrictName();
		} else {
			UIHelper.showToast(this, "请完善家庭住址！");
			return;
		}
		// The work address is optional. Without it the Job* fields stay null.
		AreaBean workArea = (AreaBean) findViewById(R.id.txtWorkAddress).getTag();
		if (workArea != null) {
			mAgentKeyInfo.JobCountry = "中国";
			mAgentKeyInfo.JobCity = workArea.getCityName();
			mAgentKeyInfo.JobProvince = workArea.getProvinceName();
			mAgentKeyInfo.JobStreet = workArea.getStreetName();
			mAgentKeyInfo.JobDistrict = workArea.getDistrictName();
		}

		// Of the three images only the profile photo is required; the ID card paths are sent only
		// when they are not null.
		if (TextUtils.isEmpty(mAgentKeyInfo.ProfilePhoto)) {
			UIHelper.showToast(this, "请选择头像！");
			return;
		}

		// The %s in the path gets JsonRequest.getUser() as its argument.
		JsonRequest request = new JsonRequest(HttpRequest.Method.POST,
				"/Agents/%s/ApplyAgentInfo", JsonRequest.getUser());

		// Every text field is sent with null replaced by "", so the request always carries the
		// same set of keys.
		request.addFormField("RealName",
				mAgentKeyInfo.RealName == null ? ""
						: mAgentKeyInfo.RealName);
		request.addFormField("IdentityNo",
				mAgentKeyInfo.IdentityNo == null ? ""
						: mAgentKeyInfo.IdentityNo);
		request.addFormField("BankCardNumber",
				mAgentKeyInfo.BankCardNumber == null ? ""
						: mAgentKeyInfo.BankCardNumber);
		request.addFormField("BankCardBankName",
				mAgentKeyInfo.BankCardBankName == null ? ""
						: mAgentKeyInfo.BankCardBankName);
		request.addFormField("RewardAccountName",
				mAgentKeyInfo.RewardAccountName == null ? ""
						: mAgentKeyInfo.RewardAccountName);
		request.addFormField("Job",
				mAgentKeyInfo.Job == null ? "" : mAgentKeyInfo.Job);
		request.addFormField("ShopId",
				mAgentKeyInfo.ShopId == null ? "" : mAgentKeyInfo.ShopId);

		request.addFormField("AddressCountry",
				mAgentKeyInfo.AddressCountry == null ? ""
						: mAgentKeyInfo.AddressCountry);
		request.addFormField("AddressProvince",
				mAgentKeyInfo.AddressProvince == null ? ""
						: mAgentKeyInfo.AddressProvince);
		request.addFormField("AddressCity",
				mAgentKeyInfo.AddressCity == null ? ""
						: mAgentKeyInfo.AddressCity);
		request.addFormField("AddressDistrict",
				mAgentKeyInfo.AddressDistrict == null ? ""
						: mAgentKeyInfo.AddressDistrict);
		request.addFormField("AddressStreet",
				mAgentKeyInfo.AddressStreet == null ? ""
						: mAgentKeyInfo.AddressStreet);
		
		request.addFormField("JobCountry",
				mAgentKeyInfo.JobCountry == null ? ""
						: mAgentKeyInfo.JobCountry);
		request.addFormField("JobCity",
				mAgentKeyInfo.JobCity == null ? ""
						: mAgentKeyInfo.JobCity);
		request.addFormField("JobDistrict",
				mAgentKeyInfo.JobDistrict == null ? ""
						: mAgentKeyInfo.JobDistrict);
		request.addFormField("JobStreet",
				mAgentKeyInfo.JobStreet == null ? ""
						: mAgentKeyInfo.JobStreet);
		// Sends "" only when JobProvince is null and Judge.StringNotNull accepts the trimmed join
		// of city, district and street. In every other case JobProvince itself is passed.
		request.addFormField(
				"JobProvince",
				(mAgentKeyInfo.JobProvince == null && Judge.StringNotNull(((mAgentKeyInfo.JobCity)
						+ mAgentKeyInfo.JobDistrict + mAgentKeyInfo.JobStreet).trim()) ? ""
						: mAgentKeyInfo.JobProvince));

		// The photo path is wrapped in a File so it is sent as a file field rather than as text.
		request.addFormField("ProfilePhoto", new File(
				mAgentKeyInfo.ProfilePhoto));
		// The ID card sides go along when they were picked.
		if (mAgentKeyInfo.IdCardHead != null)
			request.addFormField("IdCardHead", new File(mAgentKeyInfo.IdCardHead));
		if (mAgentKeyInfo.IdCardTail != null)
			request.addFormField("IdCardTail", new File(mAgentKeyInfo.IdCardTail));
		// The progress dialog is dismissed at the start of onCompleted, whatever the response
		// code.
		UIHelper.showDialog(this, "正在保存数据，请稍后！");
		HttpClient.request(request, new JsonResponse() {
			@Override
			public void onCompleted(int responseCode, String responseText) {

				UIHelper.dismissDialog();

				if (responseCode != HttpURLConnection.HTTP_OK) {
					UIHelper.showToast(PersonKeyInfoFullActivity.this,
							super.getErrorMsg(responseCode, responseText));
					mJobWin = null;
				} else {

					JSONObject data = super.getJsonObject(responseText);
					// Only IsSuccess true closes the screen. Otherwise the server's ErrorMessage,
					// or a default text, is shown and the form keeps its input for another try.
					if (data.optBoolean("IsSuccess", false)) {
						finish();
					} else {
						UIHelper.showToast(PersonKeyInfoFullActivity.this,
								data.optString("ErrorMessage", "保存数据失败！"));
					}
				}
			}
		});

	}
}
