/*
 * Builds the rows of a search filter form from SearchSelectItemBean entries. The user's choices
 * are written back into those same beans, so the caller reads the filter from its own list.
 * Single-value rows open a type dialog and redraw when it ends. Check box rows write each toggle
 * into its value bean. The subway row replaces its values with the chosen line and station. The
 * two dialogs are built on first use and shared by every row of their kind.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalronor.utils.DimenTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.dialog.ChooseSubwayDialog;
import com.ixvenor.agent.dialog.ChooseSubwayDialog.OnChooseEndLinstener;
import com.ixvenor.agent.dialog.SelectSearchTypeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Search filter rows chosen by bean.type. "0" is a single value with a type chooser, "1" a grid of
 * check boxes, "3" subway line and station, and "2" an empty row.
 */
public class SearchSelectAdaptert extends BaseAdapter {

	Context context;
	/**
	 * The constructor stores the caller's list directly, so it must not be null, because getCount
	 * reads its size.
	 */
	List<SearchSelectItemBean> data = new ArrayList<SearchSelectItemBean>();

	public SearchSelectAdaptert(Context context, List<SearchSelectItemBean> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Unlike the constructor, a null list keeps the current data, but the refresh still runs.
	 */
	public void notifyDataSetChanged(List<SearchSelectItemBean> data) {
		if (data != null) {
			this.data = data;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder for the single-value layout, used by types "0" and "3".
	 */
	class ItemOne {
		public TextView title, value;
	}

	/**
	 * Holder for the check box grid layout of type "1"; value is the container that gets a fresh
	 * row per pair of boxes.
	 */
	class ItemTwo {
		public TextView title;
		public LinearLayout value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemOne one;
		ItemTwo two;
		// The holder is stored under a per-layout tag key. Types "0" and "3" share the same layout
		// and key search_select_item_1; a recycled row without the key is not reused.
		final SearchSelectItemBean bean = (SearchSelectItemBean) getItem(position);
		if (bean != null) {
			String type = bean.type;
			// A type other than "0" to "3", or a null bean, returns convertView unchanged.
			if ("0".equals(type)) {
				if (convertView == null || convertView.getTag(R.id.search_select_item_1) == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_search_select_one, null);
					one = new ItemOne();
					one.title = (TextView) convertView.findViewById(R.id.title);
					one.value = (TextView) convertView.findViewById(R.id.value);
					convertView.setTag(R.id.search_select_item_1, one);

				} else {
					one = (ItemOne) convertView
							.getTag(R.id.search_select_item_1);
				}
				one.title.setText(bean.title);

				// A valueIndex outside values (nothing chosen yet) shows no text. With a null or
				// empty list, a recycled view keeps its earlier text.
				if (Judge.ListNotNull(bean.values)) {
					one.value.setText(bean.getSelectValue());
				}

				// One dialog serves every type "0" row. The bean passed to show picks which row it
				// edits.
				one.value.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (dialog == null) {
							dialog = new SelectSearchTypeDialog(context,
									R.style.MyDialog);
							dialog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {

								// The chosen position is not used here; the callback only redraws
								// the list.
								@Override
								public void ChooseEnd(int postion) {
									SearchSelectAdaptert.this
											.notifyDataSetChanged();

								}
							});

						}
						// The isShowing check stops a fast second tap from showing the dialog
						// again.
						if (!dialog.isShowing()) {
							dialog.show(bean);
						}
					}
				});

			} else if ("1".equals(type)) {
				if (convertView == null || convertView.getTag(R.id.search_select_item_2) == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_search_select_two, null);
					two = new ItemTwo();
					two.title = (TextView) convertView.findViewById(R.id.title);
					two.value = (LinearLayout) convertView
							.findViewById(R.id.value);
					convertView.setTag(R.id.search_select_item_2, two);

				} else {
					two = (ItemTwo) convertView
							.getTag(R.id.search_select_item_2);
				}

				two.title.setText(bean.title);
				if (Judge.ListNotNull(bean.values)) {
					// The grid is rebuilt on every bind, since a recycled row may hold another
					// bean's boxes.
					two.value.removeAllViews();
					LinearLayout line;

					// two check boxes per row; an odd count is padded with an invisible cell
					for (int i = 0; i < bean.values.size(); i++) {
						line = new LinearLayout(context);
						line.setPadding(0, 5, 0, 5);

						line.addView(getCheckedTextView(
								R.drawable.green_check_selecter,
								bean.values.get(i)));
						// Advances to the second cell of the pair inside the loop body, so the
						// loop's own i++ moves on to the next pair.
						i++;
						if (i < bean.values.size()) {
							line.addView(getCheckedTextView(
									R.drawable.green_check_selecter,
									bean.values.get(i)));
						} else {
							line.addView(getInVisibleView());
						}

						two.value.addView(line);
					}
				}

			} else if ("2".equals(type)) {
				// A new blank view on each bind; nothing in it depends on the bean.
				convertView = new View(context);
			} else if ("3".equals(type)) {
				if (convertView == null || convertView.getTag(R.id.search_select_item_1) == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_search_select_one, null);
					one = new ItemOne();
					one.title = (TextView) convertView.findViewById(R.id.title);
					one.value = (TextView) convertView.findViewById(R.id.value);
					convertView.setTag(R.id.search_select_item_1, one);

				} else {
					one = (ItemOne) convertView
							.getTag(R.id.search_select_item_1);
				}
				one.title.setText(bean.title);

				if (Judge.ListNotNull(bean.values)) {
					one.value.setText(bean.getSelectValue());
				}else{
					// Placeholder for both line and station when the bean has no values.
					one.value.setText("不限 不限");
				}

				one.value.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The subway dialog is built only once, from the cached subway category
						// JSON. If that JSON is empty or unreadable, a toast shows and the dialog
						// stays null, so the next tap tries again. The choice goes to the row tapped.
						subwayBean = bean;
						// Set on every tap because the dialog's callback is built only once and
						// reads this field to know which row to update.
						if (subwayDialog == null) {

							String json = "";
							try {
								json = AppContext.getApp().getMyPreferrece()
										.SubwayCategory().get();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
							if (!Judge.StringNotNull(json)) {

								UIHelper.showToast(context, "暂无地铁信息");
								return;

							}

							subwayDialog = new ChooseSubwayDialog(context,
									R.style.MyDialog);
							subwayDialog.setCanAny(true);
							subwayDialog.initDate(json);
							subwayDialog
									.setOnChooseEndLinstener(new OnChooseEndLinstener() {

										@Override
										public void onEnd(String line,
												String station,
												int indexLine,
												int indexStation) {
											// Kept so the next show opens on the same line and
											// station.
											lineIndex = indexLine;
											stationIndex = indexStation;
											// Afterwards values hold exactly two entries, the line
											// tagged "Subway" followed by the station tagged
											// "Station", which getSelectValue then shows.
											subwayBean.values.clear();
											subwayBean.values
													.add(new SearchSelectValueBean(
															line, "", "Subway"));
											subwayBean.values
													.add(new SearchSelectValueBean(
															station, "",
															"Station"));
											notifyDataSetChanged();

										}
									});

						}

						if (!subwayDialog.isShowing()) {
							// Until a choice is made, both indexes are 0.
							subwayDialog.show(lineIndex, stationIndex);
						}

					}
				});

			}

		}

		return convertView;

	}

	/**
	 * Shared type dialog, built on the first tap of any type "0" row.
	 */
	SelectSearchTypeDialog dialog;
	ChooseSubwayDialog subwayDialog;
	/**
	 * The row the subway dialog currently writes to.
	 */
	SearchSelectItemBean subwayBean;
	int lineIndex = 0;
	int stationIndex = 0;

	/**
	 * An invisible cell with weight 1 and zero width keeps a lone last check box at half the row
	 * width, like the others.
	 */
	public View getInVisibleView() {

		FrameLayout invisible = new FrameLayout(context);
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		invisible.setLayoutParams(params);
		invisible.setVisibility(View.INVISIBLE);
		return invisible;
	}

	/**
	 * The checked state comes from bean.isSelected, and each tap writes it back, so a rebuilt grid
	 * shows the same selection.
	 */
	public CheckedTextView getCheckedTextView(int drawableLeft,
			final SearchSelectValueBean bean) {
		final CheckedTextView check = new CheckedTextView(context);
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		check.setLayoutParams(params);
		check.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
		check.setChecked(bean.isSelected);
		check.setTextColor(0xFFA0A1A1);
		check.setTextSize(15);
		// Converts 8dp to pixels for the gap between the drawable and the text.
		check.setCompoundDrawablePadding(DimenTool.dip2px(context, 8));
		check.setGravity(Gravity.CENTER_VERTICAL);
		check.setText(bean.msg + "");
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				check.toggle();
				bean.isSelected = check.isChecked();
			}
		});

		return check;
	}

}
