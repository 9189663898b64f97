/*
 * Builds a customer borrowing request from text fields, five selection fields and five image
 * galleries, then submits it in the background. afterView sets the title, shows the bound payout
 * account if one exists, attaches the gallery fragments and builds the option lists. okClicked
 * checks fields in a fixed order and stops at the first missing one. It gathers the text under
 * request keys and decodes the chosen images into bitmaps, then sendMsg runs the BorrowMoney task
 * with the user name. onActivityResult fills customer fields from the picker, refreshes the
 * account after binding, and forwards other results to the gallery named by the "tag" extra.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.SelectSearchTypeDialog;
import com.ixvenor.agent.fragment.SelectImgGalleryFragment;
import com.ixvenor.agent.fragment.SelectImgGalleryFragment_;
import com.ixvenor.agent.reader.BorrowMoneyReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BorrowMoneyActivity extends AnnotationsActivityBase {
	@ViewById
	TextView from;
	@ViewById
	TextView type;
	@ViewById
	EditText name;
	@ViewById
	EditText contact;
	@ViewById
	EditText shi;
	@ViewById
	EditText ting;
	@ViewById
	EditText wei;
	@ViewById
	EditText room_num;
	@ViewById
	EditText ceng_ting;
	@ViewById
	EditText area;
	@ViewById
	TextView location;
	@ViewById
	TextView zhanghao;
	@ViewById
	TextView bangding;
	@ViewById
	EditText time;
	@ViewById
	EditText money;
	@ViewById
	TextView cczk;
	@ViewById
	EditText user_name;
	@ViewById
	EditText user_id_card;
	@ViewById
	TextView decorate;
	@ViewById
	TextView choose_from_my;

	/**
	 * The chosen customer returns under Release_To_Select_Customer and is copied into the name,
	 * contact and ID fields in onActivityResult.
	 */
	@Click
	public void choose_from_myClicked() {
		Intent in = new Intent(this, MyCustomerActivity_.class);
		in.putExtra("isToSelect", true);
		startActivityForResult(in, QuestCode.Release_To_Select_Customer);
	}

	/**
	 * The keys in fragments are the gallery labels, which initFragment also sets as fragment tags.
	 * okClicked and onActivityResult look up galleries by these keys.
	 */
	SelectImgGalleryFragment gallery_fangyuan, gallery_tudi, gallery_fangchan,
			gallery_shenfen_z, gallery_shenfen_f;
	HashMap<String, SelectImgGalleryFragment> fragments = new HashMap<String, SelectImgGalleryFragment>();
	/**
	 * Maps each selection TextView to its option list. updataUi rewrites each view's text from
	 * that list's current choice.
	 */
	HashMap<TextView, SearchSelectItemBean> selectMap = new HashMap<TextView, SearchSelectItemBean>();
	SelectSearchTypeDialog diaolog;
	/**
	 * Taken from getUserInfo in afterView and reread after binding. okClicked and sendMsg
	 * dereference it, so they expect a non-null user.
	 */
	UserInfo user;

	@Override
	protected void afterView() {
		title.init("客户借钱", true);
		user = getUserInfo();
		if (user != null) {
			// With no account, the bind link stays as laid out, and zhanghao keeps the visibility
			// set in its layout.
			if (Judge.StringNotNull(user.rewardAccount)) {
				zhanghao.setText(user.rewardAccount + "");
				zhanghao.setVisibility(View.VISIBLE);
				bangding.setVisibility(View.GONE);
			}
		}
		initFragment();
		initData();
	}

	@Click
	public void bangdingClicked() {
		Intent in = new Intent(this, BindBankActivity_.class);
		// BindBankActivity writes the new account into the user info before returning
		// BindBank_Success, and onActivityResult then rereads it.
		startActivityForResult(in, QuestCode.BorrowMoney_To_BindBank);
	}

	@Click
	public void okClicked() {
		// The if bodies are empty and only the else returns, so each group works as a negated
		// check. The && chain stops at the first putMap that fails, and that call shows its own
		// toast, so only one message appears.
		String s1, s2;
		HashMap<String, String> data = new HashMap<String, String>();
		HashMap<String, List<Bitmap>> imgs = new HashMap<String, List<Bitmap>>();
		if (putMap(data, "RealName", user_name, "用户姓名")
				&& putMap(data, "Mobile", contact, "联系方式")
				&& putMap(data, "IdentityNo", user_id_card, "身份证号")) {
		} else {
			return;
		}

		// The account comes from the user info, not from a field on this form, so a user with no
		// bound card stops here.
		if (Judge.StringNotNull(user.rewardAccount)) {
			data.put("RewardAccount", user.rewardAccount);
		} else {
			toast("请先绑定银行卡");
			return;
		}

		if (putMap(data, "BorrowAmount", money, "借款金额")
				&& putMap(data, "BorrowDate", time, "借款期限")
				&& putMap(data, "RepaySource", from, "借钱来源")
				&& putMap(data, "Condition", cczk, "借钱人姓名")
				&& putMap(data, "VillageName", name, "小区名称")
				&& putMap(data, "BuildType", type, "房屋类别")) {
		} else {
			return;
		}

		try {
			// Appending "" turns each Editable into a String. The check runs on the untrimmed
			// text, and trimming happens only while building the value: 3, 2 and 1 give "3室2厅1卫".
			s1 = shi.getText() + "";
			s2 = ting.getText() + "";
			String s3 = wei.getText() + "";
			if (Judge.StringNotNull(s1, s2, s3)) {
				data.put("Layout", s1.trim() + "室" + s2.trim() + "厅" + s3.trim()
						+ "卫");
			} else {
				toast("请填写户型");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("请填写户型");
			return;
		}

		try {
			// The two numbers are joined the same way: 5 and 18 give "第5层,共18层".
			s1 = room_num.getText() + "";
			s2 = ceng_ting.getText() + "";
			if (Judge.StringNotNull(s1, s2)) {
				data.put("Floor", "第" + s1.trim() + "层,共" + s2.trim() + "层");
			} else {
				toast("请填写户型");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("请填写户型");
			return;
		}

		if (putMap(data, "Proportion", area, "房屋面积")
				&& putMap(data, "Location", location, "房屋位置")
				&& putMap(data, "Decorate", decorate, "装修程度")) {
		} else {
			return;
		}

		// The pictures go under the names BorrowMoneyReader sends.
		String[][] galleries = { { "上传房源图片", "HousePhoto" }, { "上传土地证", "EarthCertPhoto" },
				{ "上传房产证", "HouseCertPhoto" }, { "上传身份证正面", "IdCardHead" }, { "上传身份证反面", "IdCardTail" } };
		// g[0] finds the gallery in fragments and g[1] is the request key. A gallery with no paths
		// adds no entry to imgs. Every chosen file is decoded into a full bitmap in memory before
		// sending.
		for (String[] g : galleries) {
			List<String> paths = fragments.get(g[0]).getPaths();
			if (Judge.ListNotNull(paths)) {
				List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for (String path : paths) {
					bitmaps.add(BitmapFactory.decodeFile(path));
				}
				imgs.put(g[1], bitmaps);
			}
		}
		sendMsg(data, imgs);
	}

	/**
	 * Returns false without a toast when the map or view is null. Otherwise it stores the
	 * untrimmed text when Judge.StringNotNull accepts it, or shows msg followed by "不能为空" and
	 * returns false.
	 */
	public boolean putMap(Map<String, String> m, String key, TextView value,
			String msg) {
		if (m == null || value == null) {
			return false;
		}
		String s = value.getText() + "";
		if (Judge.StringNotNull(s)) {
			m.put(key, s);
			return true;
		} else {
			toast(msg + "不能为空");
			return false;
		}
	}

	@Override
	public int getViewId() {
		return R.layout.activity_borrow_money;
	}

	/**
	 * Places each gallery in its container. Only the house-photo gallery gets a size cap (5). The
	 * loop tags each fragment with its map key, the same key onActivityResult matches against the
	 * "tag" extra.
	 */
	public void initFragment() {

		gallery_fangyuan = new SelectImgGalleryFragment_();
		replace(R.id.content1, gallery_fangyuan);
		gallery_fangyuan.setMaxSize(5);
		fragments.put("上传房源图片", gallery_fangyuan);

		gallery_tudi = new SelectImgGalleryFragment_();
		replace(R.id.content2, gallery_tudi);
		fragments.put("上传土地证", gallery_tudi);

		gallery_fangchan = new SelectImgGalleryFragment_();
		replace(R.id.content3, gallery_fangchan);
		fragments.put("上传房产证", gallery_fangchan);

		gallery_shenfen_z = new SelectImgGalleryFragment_();
		replace(R.id.content4, gallery_shenfen_z);
		fragments.put("上传身份证正面", gallery_shenfen_z);

		gallery_shenfen_f = new SelectImgGalleryFragment_();
		replace(R.id.content5, gallery_shenfen_f);
		fragments.put("上传身份证反面", gallery_shenfen_f);

		for (String f : fragments.keySet()) {
			if (fragments.get(f) != null) {
				fragments.get(f).setTag(f);
			}
		}

	}

	/**
	 * Each SearchSelectItemBean holds a title and its options. Each field's starting text comes
	 * from getSelectValue, and tapping the field opens the dialog for its own list.
	 */
	public void initData() {
		SearchSelectItemBean _from = new SearchSelectItemBean("借钱来源");
		_from.values.add(new SearchSelectValueBean("自有资金"));
		_from.values.add(new SearchSelectValueBean("卖房"));

		SearchSelectItemBean _type = new SearchSelectItemBean("类别");
		_type.values.add(new SearchSelectValueBean("住宅"));
		_type.values.add(new SearchSelectValueBean("公寓"));
		_type.values.add(new SearchSelectValueBean("商铺"));
		_type.values.add(new SearchSelectValueBean("写字楼"));
		_type.values.add(new SearchSelectValueBean("仓库"));
		_type.values.add(new SearchSelectValueBean("土地"));

		SearchSelectItemBean _location = new SearchSelectItemBean("位置");
		_location.values.add(new SearchSelectValueBean("江岸区"));
		_location.values.add(new SearchSelectValueBean("江汉区"));
		_location.values.add(new SearchSelectValueBean("武昌区"));
		_location.values.add(new SearchSelectValueBean("江夏区"));
		_location.values.add(new SearchSelectValueBean("汉口区"));
		_location.values.add(new SearchSelectValueBean("硚口区"));
		_location.values.add(new SearchSelectValueBean("洪山区"));
		_location.values.add(new SearchSelectValueBean("青山区"));
		_location.values.add(new SearchSelectValueBean("黄陂区"));
		_location.values.add(new SearchSelectValueBean("阳逻区"));

		SearchSelectItemBean _decorate = new SearchSelectItemBean("装修");
		_decorate.values.add(new SearchSelectValueBean("简装修"));
		_decorate.values.add(new SearchSelectValueBean("毛坯"));
		_decorate.values.add(new SearchSelectValueBean("中等装修"));
		_decorate.values.add(new SearchSelectValueBean("精装修"));
		_decorate.values.add(new SearchSelectValueBean("豪华装修"));

		SearchSelectItemBean _cczk = new SearchSelectItemBean("房屋财产状况");
		_cczk.values.add(new SearchSelectValueBean("唯一房产"));
		_cczk.values.add(new SearchSelectValueBean("非唯一房产"));

		selectMap.put(from, _from);
		selectMap.put(type, _type);
		selectMap.put(location, _location);
		selectMap.put(decorate, _decorate);
		selectMap.put(cczk, _cczk);

		// t is final so each click listener keeps its own view and looks up that view's option
		// list when tapped.
		for (final TextView t : selectMap.keySet()) {
			if (t != null) {
				t.setText(selectMap.get(t).getSelectValue());
				t.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showSelect(selectMap.get(t));
					}
				});
			}
		}
	}

	/**
	 * Rewrites every selection field, not only the one just changed, because the dialog callback
	 * receives only an index and not which field it came from.
	 */
	public void updataUi() {
		for (TextView t : selectMap.keySet()) {
			if (t != null) {
				t.setText(selectMap.get(t).getSelectValue());
			}
		}
	}

	/**
	 * The dialog is created on first use and reused afterwards. Its listener refreshes all fields,
	 * and show(data) passes the list belonging to the tapped field.
	 */
	public void showSelect(final SearchSelectItemBean data) {
		if (diaolog == null) {
			diaolog = new SelectSearchTypeDialog(this, R.style.MyDialog);
			diaolog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {

				@Override
				public void ChooseEnd(int select) {
					updataUi();
				}
			});
		}
		diaolog.show(data);
	}

	public void sendMsg(Map<String, String> data, Map<String, List<Bitmap>> imgs) {
		// user.userName becomes params[0] in BorrowMoney.doReader.
		new BorrowMoney(data, imgs).execute(user.userName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The customer is read only when both codes match and an Intent came back. The ID number
		// is filled only when the customer has one, so an empty value does not overwrite what was
		// typed.
		if (requestCode == QuestCode.Release_To_Select_Customer
				&& resultCode == QuestCode.Select_Customer_Succsess
				&& data != null) {
			MyCustomerBean customer = (MyCustomerBean) data
					.getSerializableExtra("customer");
			if (customer != null) {
				user_name.setText(customer.getName());
				contact.setText(customer.getMobile());
				if (Judge.StringNotNull(customer.getIdentityNO())) {
					user_id_card.setText(customer.getIdentityNO());
				}
			}
		}

		if (requestCode == QuestCode.BorrowMoney_To_BindBank
				&& resultCode == QuestCode.BindBank_Success) {

			// The user info is read again because BindBankActivity wrote the new account into it
			// before returning.
			user = getUserInfo();
			if (Judge.StringNotNull(user.rewardAccount)) {
				zhanghao.setText(user.rewardAccount + "");
				zhanghao.setVisibility(View.VISIBLE);
				bangding.setVisibility(View.GONE);
			}
		}

		// Runs for every result that carries data, in addition to the branches above. It is
		// forwarded only when the tag names a known gallery.
		if (data != null) {
			String tag = data.getStringExtra("tag");
			if (Judge.StringNotNull(tag) && Judge.MapNotNull(fragments)
					&& fragments.containsKey(tag) && fragments.get(tag) != null) {
				fragments.get(tag).onActivityResult(requestCode, resultCode,
						data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the progress dialog in doStart and builds a BorrowMoneyReader from the two maps and
	 * the user name in doReader. On success it shows a toast and closes the screen. doComplete
	 * dismisses the dialog.
	 */
	class BorrowMoney extends ReaderTast {
		Map<String, String> data;
		Map<String, List<Bitmap>> imgs;

		@Override
		public void doStart() {
			super.doStart();
			BorrowMoneyActivity.this.showDialog();
		}

		public BorrowMoney(Map<String, String> data,
				Map<String, List<Bitmap>> imgs) {
			this.data = data;
			this.imgs = imgs;
		}

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new BorrowMoneyReader(data, imgs, params[0]);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			toast("发布成功，请等待审核");
			BorrowMoneyActivity.this.finish();
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			BorrowMoneyActivity.this.dismissDialog();
		}

	}

}
