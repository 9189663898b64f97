/*
 * Builds a vertical form of search criteria from a list of SearchSelectItemBean, with one row per
 * bean holding a 70 dp title and a value field. Tapping a row opens ChooseSubwayDialog for a type
 * "3" bean and SelectSearchTypeDialog for any other bean; each dialog is created once and then
 * reused. selectMap ties every value view to its bean, so updataUi can refresh all texts from the
 * beans after a choice and readDate can fill them from a JSON object. Taps on "more" are passed to
 * an optional listener.
 */
package com.ixvenor.agent.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.utils.DimenTool;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.dialog.ChooseSubwayDialog;
import com.ixvenor.agent.dialog.SelectSearchTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment
public class SelectTextFragment extends AnnotationsFragmentBase {
	@ViewById
	LinearLayout lin;
	int dp_70 = 0;
	int dp_5 = 0;
	/**
	 * lineInedex and stationIndex keep the last subway choice, so the dialog reopens at it.
	 */
	int lineInedex = 0;
	int stationIndex = 0;
	@ViewById
	TextView more;
	/**
	 * diaolog serves the ordinary criteria; dialog, declared below, serves the subway bean.
	 */
	SelectSearchTypeDialog diaolog;
	@ViewById
	TextView location;
	HashMap<TextView, SearchSelectItemBean> selectMap = new HashMap<TextView, SearchSelectItemBean>();

	protected List<SearchSelectItemBean> data = new ArrayList<SearchSelectItemBean>();
	/**
	 * The type "3" bean found by updata; the subway dialog writes the chosen line and station into
	 * it.
	 */
	SearchSelectItemBean ditie;

	TextView subway;

	public void subwayClicked() {

		// The subway dialog is built only once. When the stored subway JSON is empty or reading it
		// throws, a toast appears and nothing is cached, so the next tap tries again.
		if (dialog == null) {

			String json = "";
			try {
				json = getPreferences().SubwayCategory().get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!Judge.StringNotNull(json)) {
				toast("暂无地铁信息");
				return;
			}
			dialog = new ChooseSubwayDialog(getActivity(), R.style.MyDialog);
			dialog.initDate(json);
			dialog.setOnChooseEndLinstener(new ChooseSubwayDialog.OnChooseEndLinstener() {

				@Override
				public void onEnd(String line, String station, int lineIndex,
						int stationIndex) {
					lineInedex = lineIndex;
					SelectTextFragment.this.stationIndex = stationIndex;
					// A choice replaces the bean's values with exactly two entries, the line
					// marked "Subway" and the station marked "Station", and rewrites the subway
					// field from them.
					ditie.values.clear();
					ditie.values.add(new SearchSelectValueBean(line, "",
							"Subway"));
					ditie.values.add(new SearchSelectValueBean(station, "",
							"Station"));
					if (subway != null) {
						subway.setText(ditie.getSelectValue());
					}
				}
			});
		}
		if (!dialog.isShowing()) {
			dialog.show(lineInedex, stationIndex);
		}
	}

	ChooseSubwayDialog dialog;
	OnToMoreClickLinstener onToMoreClickLinstener;

	/**
	 * Rows are rebuilt only for a non-empty list, so an empty or null list keeps the old rows;
	 * before the view exists, updata does nothing.
	 */
	public void setData(List<SearchSelectItemBean> data) {
		this.data = data;
		if (Judge.ListNotNull(this.data)) {
			updata();
		}
	}

	public void readDate(JSONObject j) {
		// Each mapped view gets the string stored under its bean's key; a missing key throws
		// JSONException, which is logged and leaves that view's text unchanged.
		if (j != null && Judge.MapNotNull(selectMap)) {
			Set<TextView> keys = selectMap.keySet();
			for (TextView view : keys) {
				SearchSelectItemBean item = selectMap.get(view);
				if (view != null && item != null) {
					try {
						String value = j.getString(item.key);
						view.setText(value);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	@Override
	protected void afterView(View t) throws Exception {
		// Pixel sizes used by getItem: a 70 dp title width and a 5 dp unit for heights and
		// margins.
		dp_70 = DimenTool.dip2px(getActivity(), 70);
		dp_5 = DimenTool.dip2px(getActivity(), 5);
	}

	public interface OnToMoreClickLinstener {
		public void onToMoreClick();
	}

	@Click
	public void moreClicked() {
		if (onToMoreClickLinstener != null) {
			onToMoreClickLinstener.onToMoreClick();
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_select_text;
	}

	public void updata() {
		if (lin != null) {
			lin.removeAllViews();

			List<SearchSelectItemBean> temp = new ArrayList<SearchSelectItemBean>();
			// Null beans are dropped, and a type "3" bean becomes ditie and is added only once, so
			// the same subway bean listed twice gives one row; with several type "3" beans, the
			// last one ends up as ditie.
			for (int i = 0; i < data.size(); i++) {
				SearchSelectItemBean bean = data.get(i);
				if (bean != null) {
					if ("3".equals(bean.type)) {
						ditie = bean;
						if (!temp.contains(ditie)) {
							temp.add(bean);
						}
					} else {
						temp.add(bean);
					}
				}
			}
			for (int i = 0; i < temp.size(); i++) {
				SearchSelectItemBean bean = temp.get(i);
				if (bean != null) {
					LinearLayout row = new LinearLayout(getActivity());
					// Row padding is given in raw pixels, not dp.
					row.setPadding(0, 5, 0, 5);
					row.addView(getItem(temp.get(i)));
					lin.addView(row);
				}
			}
		}
	}

	public View getItem(final SearchSelectItemBean j) {
		LinearLayout container = new LinearLayout(getActivity());
		// A width of 0 with weight 1 lets the container take the row's full width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		container.setGravity(Gravity.CENTER);
		container.setPadding(5, 5, 5, 5);
		container.setLayoutParams(lp);
		TextView title = new TextView(getActivity());
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setText(j.title);
		LinearLayout.LayoutParams lt = new LinearLayout.LayoutParams(
				dp_70, LinearLayout.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(lt);
		title.setTextSize(15);
		title.setTextColor(getResources().getColor(R.color.release_title));
		// The minimum height is 25 dp (5 × dp_5), and the value field starts 10 dp after the
		// title.
		title.setMinHeight(dp_5 * 5);
		container.addView(title);
		TextView value = new TextView(getActivity());
		value.setTextColor(getResources().getColor(R.color.release_value));
		value.setHintTextColor(getResources().getColor(R.color.release_hint));
		value.setTextSize(15);
		LinearLayout.LayoutParams ltt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ltt.setMargins(2 * dp_5, 0, 0, 0);

		value.setLayoutParams(ltt);
		value.setSingleLine(true);
		value.setMinHeight(dp_5 * 5);
		value.setEllipsize(TextUtils.TruncateAt.END);

		// Type "1" gets a multiple-choice hint, type "3" gets an optional-subway hint and becomes
		// the subway field, and any other type gets a required hint.
		if ("1".equals(j.type)) {
			value.setHint("多选");
		} else if ("3".equals(j.type)) {
			value.setHint("请选择地铁(选填)");
			if (Judge.StringNotNull(j.getSelectValue())) {
				// Any "null" in the selected text is shown as "不限" ("no limit").
				value.setText((j.getSelectValue()).replace("null", "不限"));
			}
			subway = value;
		} else {
			value.setHint("必选");
		}
		value.setGravity(Gravity.CENTER);
		value.setBackgroundResource(R.drawable.select_text);
		container.addView(value);
		// This registration is what lets updataUi and readDate reach the field.
		selectMap.put(value, j);
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSelect(j);
			}
		});
		return container;
	}

	public View getInVisibleView() {
		// An invisible weight-1 frame takes up a share of a row's width without drawing anything.
		FrameLayout layout = new FrameLayout(getActivity());
		LinearLayout.LayoutParams lc = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lc.weight = 1;
		layout.setLayoutParams(lc);
		layout.setVisibility(View.INVISIBLE);
		return layout;
	}

	public void showSelect(SearchSelectItemBean data) {
		if (data != null) {
			if ("3".equals(data.type)) {
				subwayClicked();
			} else {
				if (diaolog == null) {
					diaolog = new SelectSearchTypeDialog(getActivity(),
							R.style.MyDialog);
					diaolog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {

						@Override
						public void ChooseEnd(int index) {
							// After any choice, every field is refreshed, not only the one that
							// was tapped.
							updataUi();
						}
					});
				}
				diaolog.show(data);
			}
		}

	}

	public void updataUi() {
		Set<TextView> keys = selectMap.keySet();
		for (TextView key : keys) {
			if (key != null) {
				// The subway field gets the same "null" replacement as in getItem, so its text
				// stays the same after refreshes.
				if (key.equals(subway)) {

					key.setText((selectMap.get(key)).getSelectValue().replace(
							"null", "不限"));
				} else {
					key.setText(selectMap.get(key).getSelectValue());
				}

			}
		}
	}

	public void setOnToMoreClickLinstener(
			OnToMoreClickLinstener onToMoreClickLinstener) {
		this.onToMoreClickLinstener = onToMoreClickLinstener;
	}
}
