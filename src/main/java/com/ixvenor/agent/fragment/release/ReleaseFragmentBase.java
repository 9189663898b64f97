/*
 * An abstract form fragment for creating or editing a house listing, whose sections (owner, house
 * info, house photos, ownership papers) are switched on by the codes found in the TOKEN intent
 * extra. afterView enables those sections, attaching child fragments and registering text fields
 * in edits, then loads categories from the type's cache and/or a GetCategory task and hands them
 * to initData. In edit mode (isChange) initData first fetches the existing listing and fills the
 * form through initInfo. release validates everything through getData and getBitmaps, writes the
 * request as JSON to a temp file on a background thread and starts ReleaseHouseService with that
 * file name. Subclasses supply getType, which picks the category name, cache, editor fragment and
 * reader name through HouseUtil.
 */
package com.ixvenor.agent.fragment.release;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.base.FragmentBase;
import com.jalronor.net.HttpRequest;
import com.jalronor.reader.base.ReaderData;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyCustomerActivity_;
import com.ixvenor.agent.activity.search.SearchSelectMoreActvity_;
import com.ixvenor.agent.bean.Category;
import com.ixvenor.agent.bean.EditorItem;
import com.ixvenor.agent.bean.HouseToken;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.fragment.SelectImgGalleryFragment;
import com.ixvenor.agent.fragment.SelectImgGalleryFragment_;
import com.ixvenor.agent.fragment.SelectTextFragment;
import com.ixvenor.agent.fragment.SelectTextFragment_;
import com.ixvenor.agent.fragment.SendCustomerIdCardFragment;
import com.ixvenor.agent.fragment.SendCustomerIdCardFragment_;
import com.ixvenor.agent.fragment.SendDevelopersPhotosFragment_;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.GetHouseInfoReader;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.reader.ReleaseHouseReader;
import com.ixvenor.agent.service.ReleaseHouseService;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment
public abstract class ReleaseFragmentBase extends AnnotationsFragmentBase{

	/**
	 * Holds HouseToken codes; a section is enabled when this string contains its code. A missing
	 * or empty extra enables all four.
	 */
	public String TOKEN = "";
	/**
	 * Set only when the more-select screen returns success; getData then also requires every entry
	 * of moreSelectData to produce a selection.
	 */
	boolean isSelectedMore = false;
	/**
	 * 编码，更新用
	 */
	String id;
	@ViewById
	TextView choose_from_my;
	@ViewById
	EditText contact;
	@ViewById
	EditText user_name;
	@ViewById
	EditText user_id_card;
	@ViewById
	EditText description;
	@ViewById
	EditText heading;
	@ViewById
	EditText shpt;
	@ViewById
	EditText jypt;
	@ViewById
	EditText jtpt;
	@ViewById
	EditText ylpt;
	@ViewById
	EditText money;
	@ViewById
	TextView house_title;

	@ViewById
	View customer_view;
	@ViewById
	View house_info_view;
	@ViewById
	View photo_view;
	@ViewById
	View money_view;
	
	/**
	 * The child fragments below stay null when their section is not enabled, and getBitmaps and
	 * onActivityResult rely on that null to skip them.
	 */
	SelectTextFragment select;
	SendCustomerIdCardFragment customerIdCard;
	EditorFragmentBase editor;
	SelectImgGalleryFragment houseImgGallery;
	SelectImgGalleryFragment quanshu;
	
	/**
	 * Ordered text fields to validate; getData walks them in order and stops at the first empty
	 * required one, so its toast names the earliest missing field. Editor fields are appended once
	 * the editor fragment loads.
	 */
	ArrayList<EditorItem> edits = new ArrayList<EditorItem>();
	/**
	 * Replaced wholesale by initCategory; readData starts a category fetch only while this is
	 * empty.
	 */
	List<SearchSelectItemBean> selectData = new ArrayList<SearchSelectItemBean>();
	List<SearchSelectItemBean> moreSelectData = new ArrayList<SearchSelectItemBean>();
	/**
	 * Keyed by the prompt text, which is also set as each gallery's tag so a picker result can be
	 * routed back to the gallery that asked for it.
	 */
	HashMap<String, SelectImgGalleryFragment> gallerys = new HashMap<String, SelectImgGalleryFragment>();
	/**
	 * Set by the customer picker; its stored ID card values are sent on release unless new card
	 * images replace them.
	 */
	MyCustomerBean customer;
	/**
	 * Filled from the fetched listing's "Title" in edit mode and passed to the upload service;
	 * stays null for a new listing.
	 */
	public String titleName;
	
	@Click
	public void choose_from_myClicked(){
		Intent in = new Intent(getActivity(), MyCustomerActivity_.class);
		in.putExtra("inType", 3);
		if (isDevelopers()) {
			in.putExtra("isDevelopers", true);
		}else {
			in.putExtra("isToSelect", true);
		}
		startActivityForResult(in, QuestCode.Release_To_Select_Customer);
	}
	
	/**
	 * Subclasses returning true switch initData to fetch the existing listing first and make
	 * release send the "Id" parameter.
	 */
	public boolean isChange(){
		return false;
	}
	
	/**
	 * Subclasses returning true change the field labels, the layout, the image fragment and the
	 * validation of the third field from ID number to presale permit.
	 */
	public boolean isDevelopers(){
		return false;
	}
	
	/**
	 * The same three EditTexts are registered in both branches; only the label differs, and it is
	 * what getData's "不能为空" toast shows.
	 */
	public void initCustomer(boolean isInit){
		if (isInit) {
			if (isDevelopers()) {
				edits.add(new EditorItem(user_name, "OwnerName","公司名称"));
				edits.add(new EditorItem(contact, "OwnerMobile","联系方式"));
				edits.add(new EditorItem(user_id_card, "OwnerIdentityNo","预售许可证号"));
			}else {
				edits.add(new EditorItem(user_name, "OwnerName","房主姓名"));
				edits.add(new EditorItem(contact, "OwnerMobile","联系方式"));
				edits.add(new EditorItem(user_id_card, "OwnerIdentityNo","房主身份证号码"));
			}
			
			customer_view.setVisibility(View.VISIBLE);
			choose_from_my.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			choose_from_my.getPaint().setAntiAlias(true);//抗锯齿
			
			// Developers get a photo fragment for the business licence; others get the two-sided
			// ID card fragment. Both fill the same customerIdCard field.
			if (isDevelopers()) {
				customerIdCard = new SendDevelopersPhotosFragment_();
			}else {
				customerIdCard = new SendCustomerIdCardFragment_();
			}
			customerIdCard.setCache(true);
			replace(R.id.id_img, customerIdCard);
		}else {
			customer_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The four package fields pass true, marking them optional so an empty value is sent as ""
	 * instead of failing validation.
	 */
	public void initHouseInfo(boolean isInit){
		if (isInit) {
			house_info_view.setVisibility(View.VISIBLE);
			description.setVisibility(View.VISIBLE);
			money_view.setVisibility(View.VISIBLE);
			edits.add(new EditorItem(description, "Description","房屋描述"));
			edits.add(new EditorItem(money, "SuggestPrice","房主预期卖价"));
			edits.add(new EditorItem(heading, "Title","标题"));
			edits.add(new EditorItem(shpt, "LivePackage","生活配套",true));
			edits.add(new EditorItem(jypt, "EducationPackage","教育配套",true));
			edits.add(new EditorItem(jtpt, "TrafficPackage","交通配套",true));
			edits.add(new EditorItem(ylpt, "MedicalPackage","医疗配套",true));
			
			editor = getEditorFragment();
			editor.setCache(true);
			if (editor != null) {
				childReplace(R.id.editor, editor);
			}
			// The editor's own fields are appended to edits only after it reports loaded, so
			// getData validates them along with the fixed fields.
			editor.setOnLoadListener(new FragmentBase.onLoadListener() {

				@Override
				public void onFragmentLoaded() {
					if (Judge.ListNotNull(editor.getEditors())) {
						edits.addAll(editor.getEditors());
					}
				}
			});
			
			select = new SelectTextFragment_();
			select.setCache(true);
			replace(R.id.select, select);
			// Covers categories arriving before the select fragment finished loading; initCategory
			// covers the opposite order.
			select.setOnLoadListener(new FragmentBase.onLoadListener() {
				
				@Override
				public void onFragmentLoaded() {
					if (Judge.ListNotNull(selectData)) {
						select.setData(selectData);
					}
				}
			});
			
			select.setOnToMoreClickLinstener(new SelectTextFragment.OnToMoreClickLinstener() {
				
				@Override
				public void onToMoreClick() {
					toMore();
				}
			});
		}else {
			house_info_view.setVisibility(View.GONE);
			description.setVisibility(View.GONE);
			money_view.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * House photos are limited to 10; the map key is both the prompt and the tag used to route
	 * picker results.
	 */
	public void initHousePhotos(boolean isInit){
		if (isInit) {
			houseImgGallery = new SelectImgGalleryFragment_();
			houseImgGallery.setCache(true);
			replace(R.id.house_img, houseImgGallery);
			gallerys.put("上传房屋图片,最多可上传10张,第一张默认为封面",houseImgGallery);
			houseImgGallery.setMaxSize(10);
		}
	}
	
	/**
	 * Ownership paper photos are limited to 8, registered the same way as house photos.
	 */
	public void initPagerwork(boolean isInit){
		if (isInit) {
			quanshu = new SelectImgGalleryFragment_();
			quanshu.setMaxSize(8);
			quanshu.setCache(true);
			replace(R.id.house_xieyi, quanshu);
			gallerys.put("上传房屋权属证件图片,最多可上传8张",quanshu);
		}
	}

	@Override
	protected void afterView(View v) throws Exception {
		// The init calls below must run before the category load so select and editor exist when
		// categories are applied.
		TOKEN = getIntent().getStringExtra("TOKEN");
		// When the extra is missing or empty, all four section codes are appended, so every
		// contains check below succeeds.
		if (!Judge.StringNotNull(TOKEN)) {
				TOKEN += "" + HouseToken.CUSTOMER + HouseToken.HOUSEINFO + HouseToken.HOUSEPHOTOS + HouseToken.PAGERWORK;
			
		}
		id = getIntent().getStringExtra("id");
		// House info is registered before the customer fields, so its fields are validated first.
		initHouseInfo(TOKEN.contains(HouseToken.HOUSEINFO + ""));
		initCustomer(TOKEN.contains(HouseToken.CUSTOMER + ""));
		initHousePhotos(TOKEN.contains(HouseToken.HOUSEPHOTOS + ""));
		initPagerwork(TOKEN.contains(HouseToken.PAGERWORK + ""));
		
		// The photo block shows if either gallery section is on; each gallery records its tag on
		// add, so the later picker result reaches the right one.
		if (TOKEN.contains(HouseToken.HOUSEPHOTOS + "") || TOKEN.contains(HouseToken.PAGERWORK + "")) {
			photo_view.setVisibility(View.VISIBLE);
			Iterator<String> it = gallerys.keySet().iterator();
			String f;
			while(it.hasNext()){
				f = it.next();
				if (gallerys.get(f) != null) {
					gallerys.get(f).setTag(f);
					gallerys.get(f).setOnAddImgListener(new SelectImgGalleryFragment.OnAddImgListener() {

						@Override
						public void addImg(String tag) {
							getSaveInstance().putString("gallerysTag", tag);
						}
					});
				}
			}
		}else {
			photo_view.setVisibility(View.GONE);
		}
		
		// The house title is hidden only when TOKEN is exactly the customer code, i.e. an
		// owner-only form.
		if ((HouseToken.CUSTOMER + "").equals(TOKEN)) {
			house_title.setVisibility(View.GONE);
		}else {
			house_title.setVisibility(View.VISIBLE);
		}
		
		
		
		// Both paths can run: with a cached list, the form is built at once from the cache, and
		// when GetCategory returns it only refreshes the cache because hasCache is then true.
		// Without a cache, the form is built when the task succeeds.
		readData();
		if (getcache() != null && Judge.StringNotNull(getcache().get())) {
			String s = getcache().get();
			List<Category> c = new GetCategoryReader().getValues(s);
			if (Judge.ListNotNull(c)) {
				initData(loadData(c));
			}
		}
	}
	
	/**
	 * In edit mode categories are applied only after the listing arrives, inside initInfo, so
	 * selections can be preset from its values.
	 */
	public void initData(List<SearchSelectItemBean> categorys){
		//修改房源先获取房源信息，再进行一些初始化
		if (isChange()) {
			new getHouseInfo(categorys).execute();
		}else {
			initCategory(categorys);
		}
	}
	
	
	/**
	 * Copies the fetched listing into the form. A missing key throws JSONException, caught per
	 * field so the remaining fields are still filled; empty values and the literal "null" are
	 * skipped.
	 */
	public void initInfo(ReaderData readerData,List<SearchSelectItemBean> categorys){
		if (readerData != null) {
			try {
				titleName = readerData.data.getString("Title");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			for(EditorItem item:edits){
				EditText text = item.editor;
				if (text != null) {
					try {
						String value = readerData.data.getString(item.key);
						if (Judge.StringNotNull(value) && !"null".equals(value)) {
							text.setText(value);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// areaItem is not part of categorys; it collects Province, City, District and Street
			// and is handed to the editor. subway is the type "3" entry found in categorys.
			SearchSelectItemBean areaItem = new SearchSelectItemBean("区域"),subway = null;
			for(SearchSelectItemBean i:categorys){
				if (i != null) {
					if ("3".equals(i.type)) {
						subway = i;
					}else if (Judge.StringNotNull(i.key)) {
						try {
							String s = readerData.data.getString(i.key);
							i.initSelectValue(i.key, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Runs only when categorys held a subway entry; any missing key stops the rest of this
			// block through the catch.
			if (areaItem != null && subway != null) {
				try {
					areaItem.type = "2";
					areaItem.initSelectValue("Province", readerData.data.getString("Province"));
					areaItem.initSelectValue("City", readerData.data.getString("City"));
					areaItem.initSelectValue("District", readerData.data.getString("District"));
					areaItem.initSelectValue("Street", readerData.data.getString("Street"));
					subway.type = "3";
					subway.initSelectValue("Subway", readerData.data.getString("Subway"));
					subway.initSelectValue("Station", readerData.data.getString("Station"));
					// The subway item came from categorys, so it is not added a second time.
					if (!categorys.contains(subway)) {
						categorys.add(subway);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// select.updataUi redraws after the preset values were written into the items.
			initCategory(categorys);
			if (select != null) {
				select.updataUi();
			}
			
			if (editor != null) {
				editor.readDate(areaItem);
			}
		}
	}
	
	/**
	 * Fetches categories only while no list is set, so repeated calls do not refetch.
	 */
	public void readData(){
		if (!Judge.ListNotNull(selectData)) {
			new GetCategory().execute();
		}
	}
	
	/**
	 * Background loader for the type's category list; doStart dismisses before showing so only one
	 * progress dialog is visible.
	 */
	class GetCategory extends ReaderTast{
		@Override
		public void doStart() {
			super.doStart();
			dismissDialog();
			showDialog();
		}
		
		@Override
		public com.jalronor.reader.base.ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException,
				Exception {
			return new GetCategoryReader(getCategoryName());
		}
		
		@Override
		public void doSuccess(com.jalronor.reader.base.ReaderBase reader) {
			GetCategoryReader re = (GetCategoryReader) reader;
			List<Category> c = re.getValues();
			if (Judge.ListNotNull(c)) {
				boolean hasCache = false;
				if (getcache() != null) {
					hasCache = Judge.StringNotNull(getcache().get());
					getcache().put(re.originData);
				}
				if (!hasCache) {
					initData(loadData(c));
				}
			}
		}
		
		@Override
		public void doComplete(com.jalronor.reader.base.ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}
	}
	
	/**
	 * Fetches the existing listing for id using the type's reader name, then fills the form
	 * through initInfo with the categories captured at construction.
	 */
	class getHouseInfo extends ReaderTast{
		List<SearchSelectItemBean> categorys;
		public getHouseInfo(List<SearchSelectItemBean> categorys) {
			this.categorys = categorys;
		}
		
		@Override
		public void doStart() {
			super.doStart();
			dismissDialog();
			showDialog();
		}
		
		@Override
		public com.jalronor.reader.base.ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException,
				Exception {
			return new GetHouseInfoReader(HouseUtil.getHouseInfoReaderName(getType()),id);
		}
		
		@Override
		public void doSuccess(com.jalronor.reader.base.ReaderBase reader) {
			initInfo(reader.data, categorys);
		}
		
		@Override
		public void doComplete(com.jalronor.reader.base.ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}
	}
	
	/**
	 * Turns server categories into select items. A "Subway" category becomes an empty type "3"
	 * item labelled 地铁 whatever its items are; "Price" and "HouseAge" are dropped. addData returns
	 * null for a category failing isNotNull, and that null is kept; later loops skip null entries.
	 */
	public List<SearchSelectItemBean> loadData(List<Category> c) {
		List<SearchSelectItemBean> categories = new ArrayList<SearchSelectItemBean>();
		SearchSelectItemBean item;
		for(Category category:c){
			if ("Subway".equals(category.key)) {
				SearchSelectItemBean subway = new SearchSelectItemBean("地铁");
				subway.type = "3";
				categories.add(subway);
				continue;
			}
			if (category != null && !"Price".equals(category.key) && !"HouseAge".equals(category.key)) {
				item = addData(category);
					categories.add(item);
			}
		}
		
		return categories;
	}
	
	
	
	/**
	 * First argument is the label, second the key, the rest the options. Example:
	 * ("A","k","x","y") gives label A, key k and a two-element option array [x,y]. Fewer than two
	 * arguments returns null.
	 */
	public SearchSelectItemBean addData(String...strings){
		SearchSelectItemBean b = null;
		if (strings != null && strings.length >= 2) {
			b = new SearchSelectItemBean(strings[0]);
			b.key = strings[1];
			if (strings.length > 2) {
				String temp[] = new String[strings.length-2];
				for (int i = 2; i < strings.length; i++) {
					temp[i-2] = strings[i];
				}
				b.addData(temp);
			}
		}
		return b;
	}
	
	
	/**
	 * Copies the category's name, key, type and items into a new select item with valueIndex -1.
	 */
	public SearchSelectItemBean addData(Category data){
		if (data != null && data.isNotNull()) {
			SearchSelectItemBean b = new SearchSelectItemBean(data.name);
			b.key = data.key;
			b.type = data.type;
			b.valueIndex = -1;
			String temp[] = new String[data.items.size()];
			for(int i = 0 ; i<data.items.size(); i++){
				temp[i] = data.items.get(i);
			}
			b.addData(temp);
			return b;
		}
		return null;
	}
	
	public void release(){
		// getData shows its own toast and returns null on the first failed check, so nothing is
		// sent then; getBitmaps does the same for images.
		Map<String,String> data = getData();
		if (Judge.MapNotNull(data)) {
			final ReaderBase re = getReader(data);
			if (getBitmaps(re)) {
				if (isChange()) {
					re.addParams("Id", id);
				}
				
				// When a new image is queued for an ID card side, the customer's stored value for
				// that side is cleared, so only the file is sent; otherwise the stored value is
				// sent as a plain parameter.
				if (customer != null) {
					for(HttpRequest.FieldItem i:re.getFileMap()){
						if ("IdCardTail".contains(i.getFieldName())) {
							customer.idCardTail = "";
						}else if ("IdCardHead".contains(i.getFieldName())) {
							customer.idCardHead = "";
						}
					}
				}
				if (customer != null && Judge.StringNotNull(customer.idCardTail)) {
					re.addParams("IdCardTail",customer.idCardTail);
				}
				if (customer != null && Judge.StringNotNull(customer.idCardHead)) {
					re.addParams("IdCardHead",customer.idCardHead);
				}
				
				
				// The background step writes the request JSON to a random UUID .temp file under
				// the release cache path and hands that file name and titleName to
				// ReleaseHouseService. "ok" means only that the handoff worked; any exception
				// yields null and the "操作失败" toast.
				new AsyncTask<ReaderBase, Integer, String>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
					
					@Override
					protected void onPostExecute(String result) {
						if("ok".equals(result)){
							// In edit mode Change_Succsess is set as the activity result before
							// finishing, so the caller can tell the edit went through.
							if (isChange()) {
								getActivity().setResult(QuestCode.Change_Succsess);
								toast("修改成功");
							}else {
								toast("房源已提交审核");
							}
							getActivity().finish();
						}else {
							toast("操作失败");
						}
					};
					@Override
					protected String doInBackground(ReaderBase... params) {
						String s;
						try {
							Intent intent = new Intent(getActivity(),ReleaseHouseService.class);
							JSONObject j = params[0].toJSON();
							UUID uuid = UUID.randomUUID();
							Utils.writeFileToSD(getActivity(),uuid + ".temp",Utils.RELEASE_CACHE_FILE_PATH,j + "");
							intent.putExtra("file", uuid+".temp");
							intent.putExtra("titleName",titleName);
							getActivity().startService(intent);
							s = "ok";
						} catch (Exception e) {
							s = null;
						}
						return s;
					}
				}.execute(re);
			}
		}
	}
	
	@Override
	protected int getViewId() {

		// The developer layout is chosen by isDevelopers, so the @ViewById fields must exist in
		// both layouts.
		return isDevelopers()?
				
		R.layout.fragment_release_base_with_developer
		:
		R.layout.fragment_release_base;
	}
	
	
	/**
	 * The type string keys every HouseUtil lookup below and is sent as "HouseType".
	 */
	public abstract String getType();
	public String getCategoryName(){
		return HouseUtil.getCategoryName(getType());
	}
	public StringPrefField getcache(){
		return HouseUtil.getCache(getType());
	}
	public EditorFragmentBase getEditorFragment(){
		return HouseUtil.getEditorFragment(getType());
	}
	
	public ReaderBase getReader(Map<String,String> data){
		return new ReleaseHouseReader(HouseUtil.getReaderName(getType()), data);
	}
	
	
	/**
	 * Builds the request parameters, returning null on the first failure after a toast. Order:
	 * text fields, then the third customer field, then category selections, then extra selections,
	 * then the editor's own check; "HouseType" is added only when all pass.
	 */
	public Map<String,String> getData(){
		HashMap<String, String> map = new HashMap<String, String>();
		for(EditorItem e:edits){
			if (e != null) {
				if (!putMap(map, e)) {
					return null;
				}
			}
		}
		
		if (TOKEN.contains(HouseToken.CUSTOMER + "")) {
			if (!isDevelopers()) {
				IDCard iDCardValidate = new IDCard();
				String s = "" + user_id_card.getText();
				try {
					// A lowercase x is upper-cased before the ID card check; a ParseException is
					// treated as an invalid birth date.
					if (!iDCardValidate.IDCardValidate(s.replace("x", "X"))) {
						toast(iDCardValidate.getErrString() + "");
						return null;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					toast("身份证生日无效");
					return null;
				}
			}else {
				String idcard = "" + user_id_card.getText();
				if (!Judge.StringNotNull(idcard)) {
					toast("预售许可证号不能为空");
					return null;
				}
			}
			
		}
		
		if (TOKEN.contains(HouseToken.HOUSEINFO + "") && Judge.ListNotNull(selectData)) {
			for (SearchSelectItemBean i : selectData) {
				if (i != null) {
					// Each selection must give a non-empty map from getSelectValue(map), or the
					// whole form is rejected.
					if (!Judge.MapNotNull(i.getSelectValue(map))) {
						return null;
					}
				}
			}
		}
		
		if (isSelectedMore && Judge.ListNotNull(moreSelectData)) {
			for (SearchSelectItemBean i : moreSelectData) {
				if (i != null) {
					if (!Judge.MapNotNull(i.getSelectValue(map))) {
						return null;
					}
				}
			}
		}
		
		if (editor != null && !editor.isAllEditor(map)) {
			map = null;
		}else {
			map.put("HouseType", getType());
		}
		
		return map;
	}

	/**
	 * Queues image files on the reader: house photos under "ProfilePhotos", papers under
	 * "AllPicturePhoto", card sides under "IdCardHead" and "IdCardTail". An enabled gallery with
	 * no paths fails.
	 */
	public boolean getBitmaps(ReaderBase re){
		if (houseImgGallery != null) {
			List<String> paths = houseImgGallery.getPaths();
			if (!Judge.ListNotNull(paths)) {
				toast("请上传房屋图片");
				return false;
			}
			
			for(String s:paths){
				if (Judge.StringNotNull(s)) {
					re.addFileMap("ProfilePhotos",s);
				}
			}
		}
		
		if (quanshu != null) {
			List<String> paths = quanshu.getPaths();
			if (!Judge.ListNotNull(paths)) {
				toast("请上传房屋权属证件图片");
				return false;
			}
			for(String s:paths){
				if (Judge.StringNotNull(s)) {
					re.addFileMap("AllPicturePhoto",s);
				}
			}
		}
		
		if (isDevelopers()) {
			if (customerIdCard != null) {
				// Without a new path, a card side passes only when hasZm (or hasFm) is set and
				// that side is not marked changed.
				if (customerIdCard.z_M != null && Judge.StringNotNull(customerIdCard.z_M.path)) {
					re.addFileMap("IdCardHead",customerIdCard.z_M.path);
				}else {
					if (!customerIdCard.hasZm || customerIdCard.z_M.isChange) {
						toast("请上传营业执照");
						return false;
					}
				}
			}
		}else {
			if (customerIdCard != null) {
				if (customerIdCard.z_M != null && Judge.StringNotNull(customerIdCard.z_M.path)) {
					re.addFileMap("IdCardHead",customerIdCard.z_M.path);
				}else {
					if (!customerIdCard.hasZm || customerIdCard.z_M.isChange) {
						toast("请上传房主身份证正面");
						return false;
					}
				}
				
				if (customerIdCard.f_M != null && Judge.StringNotNull(customerIdCard.f_M.path)) {
					re.addFileMap("IdCardTail",customerIdCard.f_M.path);
				}else {
					if (!customerIdCard.hasFm || customerIdCard.f_M.isChange) {
						toast("请上传房主身份证反面");
						return false;
					}
				}
			}
		}
		
		
		return true;
	}
	
	/**
	 * The current extra selections are passed in so the screen opens with earlier choices; the
	 * result arrives under Search_To_SelectMore.
	 */
	protected void toMore(){
		Intent in = new Intent(getActivity(),SearchSelectMoreActvity_.class);
		
		if (Judge.ListNotNull(moreSelectData)) {
			in.putParcelableArrayListExtra("more", (ArrayList)moreSelectData);
		}
		startActivityForResult(in, QuestCode.Search_To_SelectMore);
	}

	public class EditsInfo{
		public String key;
		public String msg;
		public EditText edit;

		public EditsInfo(String key, String msg, EditText edit) {
			this.key = key;
			this.msg = msg;
			this.edit = edit;
		}
	}
	
	/**
	 * Empty required fields toast "<label>不能为空" and return false; empty optional ones are stored
	 * as "". An item with no EditText also returns false, which makes getData fail.
	 */
	public boolean putMap(Map<String,String> m,EditorItem e){
		if (m != null && e != null) {
			if (e.editor != null) {
				String s = "" + e.editor.getText();
				if (Judge.StringNotNull(s)) {
					m.put(e.key, s);
				}else {
					if (e.isCanNull) {
						m.put(e.key, "");
					}else {
						toast("" + e.msg + "不能为空");
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Replaces selectData and pushes it to the select fragment if it exists; otherwise the select
	 * fragment's load listener pushes it later.
	 */
	public void initCategory(List<SearchSelectItemBean> categorys){
		selectData = categorys;
		if (select != null) {
			select.setData(selectData);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QuestCode.Release_To_Select_Customer && resultCode == QuestCode.Select_Customer_Succsess) {
			if (data != null) {
				MyCustomerBean customerResult = (MyCustomerBean) data.getSerializableExtra("customer");
				if (customerResult != null) {
					customer = customerResult;
					HtmlTool.setText(user_name,customerResult.getName(), "");
					HtmlTool.setText(contact,customerResult.getMobile(), "");
					HtmlTool.setText(user_id_card,customerResult.getIdentityNO(), "");
					if (customerIdCard != null) {
						customerIdCard.loadImg(customerResult);
					}
				}
			}
		}
		
		if (requestCode == QuestCode.Search_To_SelectMore) {
			if (resultCode == QuestCode.SelectMore_Succsess) {
				if (data != null) {
					moreSelectData = data.getParcelableArrayListExtra("data");
					isSelectedMore = true;
				}
			}
		}
		else if(requestCode == QuestCode.Selected_Category && editor != null){
			editor.onActivityResult(requestCode, resultCode, data);
		}
		
		if (customerIdCard != null) {
			customerIdCard.onActivityResult(requestCode, resultCode, data);
		}
		
		String s = getSaveString("gallerysTag");
		if (Judge.StringNotNull(s) && gallerys != null && gallerys.containsKey(s)) {
			gallerys.get(s).onActivityResult(requestCode, resultCode, data);
		}
		
		
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
