/*
 * Popup filter panel for house listings, built from three groups of CheckedTextView options, two
 * price text fields and an AreaView. The owner-type and price groups act as single-choice groups
 * through toggleCheckedGroup, while house-type options toggle on their own. A price preset and the
 * two price fields stay in step both ways: clicking a preset fills the fields, and editing the
 * fields checks whichever preset's tag matches. The picked area is kept as three view tags on
 * txtArea. getCondition later reads all of this state back into query parameters, and reset clears
 * it.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalronor.view.AreaView;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.AreaBean;

import java.util.HashMap;

public class HouseResFilterDialog extends PopupWindow implements View.OnClickListener{

	private ViewGroup groupOwnerType;
	private ViewGroup groupHouseType;
	private ViewGroup groupPrice;
	private AreaView groupArea;
	
	private TextView txtPriceBegin;
	private TextView txtPriceEnd;
	private TextView txtArea;

	private ViewGroup rootView;

	/**
	 * Outside-touchable lets a tap outside close the popup, and focusable lets the price fields
	 * take keyboard input; the background drawable is set after the content, with its padding
	 * leaving a thin gray frame on the left, right and bottom.
	 */
	public HouseResFilterDialog(Context context, int width, int height) {
		super(width, height);
		super.setOutsideTouchable(true);
		super.setFocusable(true);
		
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pop_house_res_filter, null);
		super.setContentView(rootView);

		PaintDrawable d = new PaintDrawable(0xFFEDEDED);
		d.setPadding(5, 0, 5, 5);
		super.setBackgroundDrawable(d);

		txtArea = (TextView) rootView.findViewById(R.id.txtArea);
		
		txtPriceBegin = (TextView) rootView.findViewById(R.id.txtPriceBegin);
		txtPriceEnd = (TextView) rootView.findViewById(R.id.txtPriceEnd);
		
		groupOwnerType = (ViewGroup) rootView.findViewById(R.id.groupOwnerType);
		groupHouseType = (ViewGroup) rootView.findViewById(R.id.groupHouseType);
		groupPrice = (ViewGroup) rootView.findViewById(R.id.groupPrice);
		groupArea = (AreaView) rootView.findViewById(R.id.groupArea);
		
		for (int i = 0; i < groupOwnerType.getChildCount(); i++) {
			groupOwnerType.getChildAt(i).setOnClickListener(this);
		}
		for (int i = 0; i < groupHouseType.getChildCount(); i++) {
			groupHouseType.getChildAt(i).setOnClickListener(this);
		}
		for (int i = 0; i < groupPrice.getChildCount(); i++) {
			groupPrice.getChildAt(i).setOnClickListener(this);
		}
		
		// A "不限" level is shown as blank and stored as a null tag, so getCondition leaves that
		// level out of the result.
		groupArea.setOnSelectedListener(new AreaView.OnSelectedListener() {
			
			@Override
			public void onSelected(String path1, String path2, String path3) {
				txtArea.setText(Html.fromHtml("区域："+"<font color='#59C1B9'>"+path1+" "+("不限".equals(path2) ? "" : path2)+" "+("不限".equals(path3) ? "" : path3)+"</font>"));
				txtArea.setTag(R.id.tag_item_1, path1);
				txtArea.setTag(R.id.tag_item_2, "不限".equals(path2) ? null : path2);
				txtArea.setTag(R.id.tag_item_3, "不限".equals(path3) ? null : path3);
			}
		});
		
		rootView.findViewById(R.id.btnConfirm).setOnClickListener(this);
		rootView.findViewById(R.id.btnReset).setOnClickListener(this);
		
		TextWatcher priceWatcher = new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			// Builds "begin,end" from the two fields and checks the preset whose tag equals it
			// while unchecking every other one; for example, typing 100 and 200 checks only the
			// preset tagged "100,200", and any other text leaves all presets unchecked.
			public void afterTextChanged(Editable s) {

				String tag = txtPriceBegin.getText()+","+txtPriceEnd.getText();
				
				for (int i = 0; i < groupPrice.getChildCount(); i++) {
					
					CheckedTextView c = (CheckedTextView) groupPrice.getChildAt(i);

					if (!c.isChecked() && tag.equals((String)c.getTag())) {
						c.setChecked(true);
					}
					
					if (c.isChecked() && !tag.equals(c.getTag())) {
						c.setChecked(false);
					}
				}
			}
		};

		txtPriceBegin.addTextChangedListener(priceWatcher);
		txtPriceEnd.addTextChangedListener(priceWatcher);
	}
	
	/**
	 * Toggles the clicked child and clears its siblings, then returns the tag of the child still
	 * checked; it returns null when the click unchecked the only selection.
	 */
	private String toggleCheckedGroup(ViewGroup parent, View v) {
		
		String tag = null;
		
		for (int i = 0; i < parent.getChildCount(); i++) {
			
			CheckedTextView c = (CheckedTextView) parent.getChildAt(i);

			if (c==v) {
				c.toggle();
			} else {
				c.setChecked(false);
			}
			
			if (c.isChecked()) {
				tag = (String) c.getTag();
			}
		}
		
		return tag;
	}
	
	/**
	 * Only non-empty selections become entries, so an untouched panel yields an empty map.
	 */
	public HashMap<String, String> getCondition() {

		HashMap<String, String> h = new HashMap<String, String>();

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (int i = 0; i < groupOwnerType.getChildCount(); i++) {
			CheckedTextView c = (CheckedTextView) groupOwnerType.getChildAt(i);
			if (c.isChecked() && !TextUtils.isEmpty((String) c.getTag())) {
				// Tags are joined with a leading comma that is trimmed afterwards; checked tags
				// "1" and "3" give ",1,3", which becomes "1,3".
				sb.append("," + c.getTag());
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
			h.put("UploadUserEnums", sb.toString());
		}

		sb.setLength(0);
		for (int i = 0; i < groupHouseType.getChildCount(); i++) {
			CheckedTextView c = (CheckedTextView) groupHouseType.getChildAt(i);
			if (c.isChecked() && !TextUtils.isEmpty((String) c.getTag())) {
				sb.append("," + c.getTag());
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
			h.put("HouseType", sb.toString());
		}
		
		if (!TextUtils.isEmpty(txtPriceBegin.getText())) {
			h.put("BeginPrice", txtPriceBegin.getText().toString());
		}

		if (!TextUtils.isEmpty(txtPriceEnd.getText())) {
			h.put("EndPrice", txtPriceEnd.getText().toString());
		}
		
		if (!TextUtils.isEmpty((String) txtArea.getTag(R.id.tag_item_3))) {
			h.put("Street", (String) txtArea.getTag(R.id.tag_item_3));
		}
		
		if (!TextUtils.isEmpty((String) txtArea.getTag(R.id.tag_item_2))) {
			h.put("District", (String) txtArea.getTag(R.id.tag_item_2));
		}
		
		// City and Province are added only when a district was picked; the city drops any "市"
		// character, and Province is always the fixed value "湖北".
		if (!TextUtils.isEmpty((String) txtArea.getTag(R.id.tag_item_1))
				&& h.containsKey("District")) {
			h.put("City", txtArea.getTag(R.id.tag_item_1).toString().replace("市", ""));
			h.put("Province", "湖北");
		}
		
		return h;
	}
	
	public void reset() {
		for (int i = 0; i < groupOwnerType.getChildCount(); i++) {
			CheckedTextView c = (CheckedTextView) groupOwnerType.getChildAt(i);
			c.setChecked(false);
		}
		for (int i = 0; i < groupHouseType.getChildCount(); i++) {
			CheckedTextView c = (CheckedTextView) groupHouseType.getChildAt(i);
			c.setChecked(false);
		}
		for (int i = 0; i < groupPrice.getChildCount(); i++) {
			CheckedTextView c = (CheckedTextView) groupPrice.getChildAt(i);
			c.setChecked(false);
		}
		
		// Clearing the fields also fires priceWatcher, which leaves every price preset unchecked.
		txtPriceBegin.setText("");
		txtPriceEnd.setText("");
		
		txtArea.setTag(R.id.tag_item_1, null);
		txtArea.setTag(R.id.tag_item_2, null);
		txtArea.setTag(R.id.tag_item_3, null);
		txtArea.setText("区域：");
		groupArea.reset();
	}

	public void onClick(View v) {
		if (v.getParent() == groupOwnerType) {
			toggleCheckedGroup(groupOwnerType, v);
		} else if (v.getParent() == groupHouseType) {
			((CheckedTextView)v).toggle();
		} else if (v.getParent() == groupPrice) {
			// A preset tag is split at its first comma, so "0,100" sets begin to "0" and end to
			// "100"; a tag with no comma leaves the fields unchanged. Setting the text fires
			// priceWatcher, which checks the same preset again.
			String tag = toggleCheckedGroup(groupPrice, v);
			if (TextUtils.isEmpty(tag)) {
				txtPriceBegin.setText("");
				txtPriceEnd.setText("");
			} else {
				int index = tag.indexOf(',');
				if (index>=0) {
					txtPriceBegin.setText(tag.substring(0, index));
					txtPriceEnd.setText(tag.substring(index+1));
				}
			}
		} else if (v.getId() == R.id.btnConfirm) {
			// Confirm only dismisses the popup; the chosen filters stay in the views for
			// getCondition to read.
			super.dismiss();
		} else if (v.getId() == R.id.btnReset) {
			reset();
		}
	}
	
	public static interface AreaPickListener {
		void onAreaPicked(AreaBean area);
	}
}
