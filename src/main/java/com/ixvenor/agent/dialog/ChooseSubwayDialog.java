/*
 * A two-wheel picker dialog: the left wheel lists category names and the right wheel lists the
 * items of whichever category is selected. initDate fills the shared date list, and
 * IntialComponent builds both wheels from it, so the data has to be loaded before the views are
 * built. Moving the left wheel reloads the right one. OK hands both texts and indices to the
 * OnChooseEndLinstener and then closes.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalronor.base.DialogBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.Category;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.view.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.hydromatic.linq4j.Linq4j;
import net.hydromatic.linq4j.function.Function1;

public class ChooseSubwayDialog extends DialogBase {
	public ChooseSubwayDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ChooseSubwayDialog(Context context, int theme) {
		super(context, theme);
	}

	public ChooseSubwayDialog(Context context) {
		super(context);
	}

	/**
	 * When true, initDate puts a "不限" category first and a "不限" item at the start of every
	 * category's item list.
	 */
	boolean canAny = true;

	public void setCanAny(boolean canAny) {
		this.canAny = canAny;
	}

	private ScrollerNumberPicker station;
	private ScrollerNumberPicker line;

	TextView cancel, ok;

	public int getViewId() {
		return R.layout.dialog_choose_subway;
	}

	/**
	 * The order of date matches the left wheel's order, so a wheel index can be used directly as
	 * an index into date.
	 */
	List<Category> date = new ArrayList<Category>();
	HashMap<String, List<String>> stations = new HashMap<>();

	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		station = (ScrollerNumberPicker) findViewById(R.id.station);
		line = (ScrollerNumberPicker) findViewById(R.id.line);
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		// Maps each category to its name and records its item list in stations. A null category
		// becomes "" rather than being dropped, which keeps the wheel positions aligned with date.
		ArrayList<String> linTemp = (ArrayList<String>) Linq4j
				.asEnumerable(date)
				.select(
						new Function1<Category, String>() {

							@Override
							public String apply(Category category) {
								if (category != null) {
									stations.put(category.name, category.items);
									return category.name;
								}
								return "";
							}
						}).toList();
		// With no names the wheels are left empty. Otherwise the right wheel starts with the items
		// of the first category.
		if (Judge.ListNotNull(linTemp)) {
			line.setData(linTemp);
			station.setData(date.get(0).items);
			line.setDefault(0);
			station.setDefault(0);
		}
	}

	/**
	 * Loads only once: if date already has entries, the json is ignored. With canAny, [A(x,y),
	 * B(z)] becomes ["不限", A("不限",x,y), B("不限",z)]. Categories whose items are null are skipped in
	 * that loop.
	 */
	public void initDate(String json) {
		if (!Judge.ListNotNull(date)) {
			date = new GetCategoryReader().getValues(json);
			if (canAny && Judge.ListNotNull(date)) {
				Category temp = new Category();
				temp.name = "不限";
				date.add(0, temp);
				for (Category p : date) {
					if (p != null && p.items != null)
						p.items.add(0, "不限");
				}
			}
		}
	}

	/**
	 * Shows the dialog and then restores an earlier selection. The null checks skip the restore if
	 * the wheels have not been looked up.
	 */
	public void show(int lineIndex, int stationIndex) {
		super.show();
		if (line != null)
			line.setDefault(lineIndex);
		if (station != null) {
			// lineIndex must be a valid index into date. The station list is replaced before the
			// station default is applied.
			station.setData(date.get(lineIndex).items);
			station.setDefault(stationIndex);
		}
	};

	OnChooseEndLinstener onChooseEndLinstener;

	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The index from endSelect is used to pick the category from date, and the right wheel
		// goes back to its first item.
		line.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {

				if (station != null) {
					station.setData(date.get(id).items);
					station.setDefault(0);
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If reading the wheels throws, the exception is printed and the dialog still
				// closes.
				try {

					String lineText = line.getSelectedText();
					String stationText = station.getSelectedText();
					int lineIndex = line.getSelected();
					int stationIndex = station.getSelected();
					if (onChooseEndLinstener != null)
						onChooseEndLinstener.onEnd(lineText, stationText, lineIndex, stationIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();

			}
		});
	}

	public void setOnChooseEndLinstener(
			OnChooseEndLinstener onChooseEndLinstener) {
		this.onChooseEndLinstener = onChooseEndLinstener;
	}

	public interface OnChooseEndLinstener {
		public void onEnd(String line, String station, int lineIndex, int stationIndex);
	}
}
