/*
 * Turns string category codes into display labels, page-reader names, preference fields, fragments
 * and activity intents. Every lookup compares the code with fixed string literals. The label,
 * reader, cache and fragment lookups share the code set "1", "2", "4", "16", "32", "256" and
 * "512", and give null for any other code. The intent builders use their own codes "1" to "5" and
 * "1" to "4", and fall back to a default screen instead of null. No mutable state is kept, so
 * calls can come in any order.
 */
package com.ixvenor.agent.utils;

import android.content.Context;
import android.content.Intent;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.activity.CustomerIntentHouseActivity_;
import com.ixvenor.agent.activity.search.CustomerDemandHouseResultActivity_;
import com.ixvenor.agent.activity.search.CustomerHouseListActivity_;
import com.ixvenor.agent.activity.search.EditorSearchResultActivity_;
import com.ixvenor.agent.activity.search.SearchResultActivity_;
import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.HouseToken;
import com.ixvenor.agent.dialog.AddCustomerDialog_;
import com.ixvenor.agent.dialog.AddDemandCustomerDialog_;
import com.ixvenor.agent.dialog.AddIntentHouseCustomerDialog_;
import com.ixvenor.agent.dialog.AddMoneyCustomerDialog_;
import com.ixvenor.agent.fragment.release.ChangeNewHouseFragment_;
import com.ixvenor.agent.fragment.release.ChangeOfficeFragment_;
import com.ixvenor.agent.fragment.release.ChangeOfficeWithDevelopersFragment_;
import com.ixvenor.agent.fragment.release.ChangeSecondHouseFragment_;
import com.ixvenor.agent.fragment.release.ChangeShopFragment_;
import com.ixvenor.agent.fragment.release.ChangeShopWithDevelopersFragment_;
import com.ixvenor.agent.fragment.release.EditorFragmentBase;
import com.ixvenor.agent.fragment.release.EditorSellNewHouseFragment_;
import com.ixvenor.agent.fragment.release.EditorSellOfficeHouseFragment_;
import com.ixvenor.agent.fragment.release.EditorSellSecondHouseFragment_;
import com.ixvenor.agent.fragment.release.EditorSellShopHouseFragment_;
import com.ixvenor.agent.fragment.release.ReleaseFragmentBase;

import java.util.HashMap;

import org.androidannotations.api.sharedpreferences.StringPrefField;

public class HouseUtil {

	/*
	 * PageReader
	 */
	public static final String newHouse = "NewHouse";
	/**
	 * These names are the values getReaderName returns, and getHouseInfoReaderName returns most of
	 * them too.
	 */
	public static final String secondHouse = "SecondHouse";
	public static final String rentalHouse = "RentalHouse";
	public static final String shop = "BusinessHouse";
	public static final String office = "OfficeBuilding";

	/*
	 * HouseCategory
	 */
	public static String getTitleName(String type) {
		// A fresh map is built on each call. Any unlisted code, null included, gets no entry and
		// returns null. Codes 32 and 256 share one label, and so do 16 and 512.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", "新房");
		map.put("2", "二手房");
		map.put("4", "租房");
		map.put("32", "商铺");
		map.put("256", "商铺");
		map.put("16", "写字楼");
		map.put("512", "写字楼");
		return map.get(type);

	}

	/*
	 * HouseCategoryName
	 */
	public static String getCategoryName(String type) {
		// Uses the same codes and pairings as getTitleName, with longer labels; unlisted codes
		// return null.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", "新房房源");
		map.put("2", "二手房房源");
		map.put("4", "租房房源");
		map.put("16", "写字楼房源");
		map.put("512", "写字楼房源");
		map.put("32", "商铺房源");
		map.put("256", "商铺房源");
		return map.get(type);

	}

	/*
	 * HousePageReader
	 */
	public static String getReaderName(String type) {
		// For example, "256" returns shop's value "BusinessHouse", "512" returns "OfficeBuilding",
		// and "3" returns null.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", newHouse);
		map.put("2", secondHouse);
		map.put("4", rentalHouse);
		map.put("32", shop);
		map.put("256", shop);
		map.put("16", office);
		map.put("512", office);
		return map.get(type);
	}

	/*
	 * HousePageReader
	 */
	public static String getHouseInfoReaderName(String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", newHouse);
		map.put("2", secondHouse);
		map.put("4", rentalHouse);
		map.put("32", shop);
		map.put("256", shop);
		// Here alone, 16 and 512 map to the literal "OfficeHouse" rather than to office, which is
		// the only difference from getReaderName.
		map.put("16", "OfficeHouse");
		map.put("512", "OfficeHouse");
		return map.get(type);
	}

	public static Intent getHouseListIntent(String type, Context context) {
		final Intent intent;
		// equals is called on the literal, so a null type throws nothing and lands in the final
		// branch. That branch opens SearchResultActivity_, the same as "1".
		if ("1".equals(type)) {
			intent = new Intent(context, SearchResultActivity_.class);
		} else if ("2".equals(type)) {
			intent = new Intent(context, EditorSearchResultActivity_.class);
		} else if ("3".equals(type)) {
			intent = new Intent(context, CustomerIntentHouseActivity_.class);
		} else if ("4".equals(type)) {
			intent = new Intent(context,
					CustomerDemandHouseResultActivity_.class);
		} else if ("5".equals(type)) {
			intent = new Intent(context, CustomerHouseListActivity_.class);
		} else {
			intent = new Intent(context, SearchResultActivity_.class);
		}
		return intent;
	}

	public static Intent getAddCustomerIntent(String type, Context context) {
		final Intent intent;
		// Any code other than "2", "3" or "4", null included, opens AddCustomerDialog_, the same
		// as "1".
		if ("1".equals(type)) {
			intent = new Intent(context, AddCustomerDialog_.class);
		} else if ("2".equals(type)) {
			intent = new Intent(context, AddIntentHouseCustomerDialog_.class);
		} else if ("3".equals(type)) {
			intent = new Intent(context, AddDemandCustomerDialog_.class);
		} else if ("4".equals(type)) {
			intent = new Intent(context, AddMoneyCustomerDialog_.class);
		} else {
			intent = new Intent(context, AddCustomerDialog_.class);
		}
		return intent;
	}

	public static StringPrefField getCache(String type) {
		StringPrefField cache = null;
		// cache stays null unless both guards pass.
		if (Judge.StringNotNull(type) && AppContext.getApp() != null) {
			AnnotationsPreference_ myPreference = AppContext.getApp()
					.getMyPreferrece();

			// Codes 256 and 512 pick the Developers preference fields, while 32 and 16 pick the
			// Sell ones. "3" or any other code leaves cache null.
			if (type.equals("1")) {
				cache = myPreference.SellNewHouseCategory();
			} else if (type.equals("2")) {
				cache = myPreference.SellSecondHouseCategory();
			} else if (type.equals("4")) {
				cache = myPreference.RentSecondHouseCategory();
			} else if (type.equals("32")) {
				cache = myPreference.SellShopCategory();
			} else if (type.equals("256")) {
				cache = myPreference.DevelopersShopCategory();
			} else if (type.equals("16")) {
				cache = myPreference.SellOfficeCategory();
			} else if (type.equals("512")) {
				cache = myPreference.DevelopersOfficeCategory();
			}
		}
		return cache;
	}

	public static EditorFragmentBase getEditorFragment(String type) {
		// The "4" branch assigns nothing, so "4" and every unlisted code return null. 16 and 512
		// share one editor class, and so do 32 and 256.
		EditorFragmentBase fragment = null;
		if ("2".equals(type)) {
			fragment = new EditorSellSecondHouseFragment_();
		} else if ("4".equals(type)) {
		} else if ("1".equals(type)) {
			fragment = new EditorSellNewHouseFragment_();
		} else if ("16".equals(type)) {
			fragment = new EditorSellOfficeHouseFragment_();
		} else if ("512".equals(type)) {
			fragment = new EditorSellOfficeHouseFragment_();
		} else if ("32".equals(type)) {
			fragment = new EditorSellShopHouseFragment_();
		} else if ("256".equals(type)) {
			fragment = new EditorSellShopHouseFragment_();
		}
		return fragment;
	}

	public static ReleaseFragmentBase getChangeHouseInfoFragment(String type) {
		// As in getEditorFragment, "4" and unlisted codes give null. Here, though, 256 and 512 get
		// their own WithDevelopers classes instead of sharing with 32 and 16.
		ReleaseFragmentBase fagment = null;
		if ("2".equals(type)) {
			fagment = new ChangeSecondHouseFragment_();
		} else if ("4".equals(type)) {
		} else if ("1".equals(type)) {
			fagment = new ChangeNewHouseFragment_();
		} else if ("32".equals(type)) {
			fagment = new ChangeShopFragment_();
		} else if ("256".equals(type)) {
			fagment = new ChangeShopWithDevelopersFragment_();
		} else if ("16".equals(type)) {
			fagment = new ChangeOfficeFragment_();
		} else if ("512".equals(type)) {
			fagment = new ChangeOfficeWithDevelopersFragment_();
		}
		return fagment;
	}

	public static String getHouseToken(String status) {
		// StringBuilder appends a null status as the text "null". That text has no digits, so it
		// comes back unchanged.
		final StringBuilder sb = new StringBuilder();
		sb.append(status);
		// The four replace calls run in order over every occurrence. So "21" becomes CUSTOMER's
		// value followed by HOUSEINFO's. If a value put in by an earlier step contains 1, 3 or 4,
		// a later step rewrites those digits as well. Characters other than 1 to 4 pass through as
		// they are.
		String s = sb.toString().replace("2", String.valueOf(HouseToken.CUSTOMER));
		s = s.replace("1", "" + HouseToken.HOUSEINFO);
		s = s.replace("3", "" + HouseToken.HOUSEPHOTOS);
		s = s.replace("4", "" + HouseToken.PAGERWORK);
		return s;
	}

}
