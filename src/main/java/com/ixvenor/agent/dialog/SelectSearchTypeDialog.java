/*
 * Shows the values of one SearchSelectItemBean as a list and reports the user's choice through
 * OnChooseEndListener. IntialComponent creates the views and adapter, IntialListener wires them,
 * and show(bean) binds the bean. When the bean's type is "1" the list is multi-select: taps toggle
 * isSelected on a clone kept in temp, the dialog stays open, and the ok button ends the choice.
 * Any other type is single-select: temp is the bean itself, and a tap toggles that value, reports
 * its position and dismisses.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.base.DialogBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.SelectSearchTypeDialogAdapter;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;

public class SelectSearchTypeDialog extends DialogBase {

	/**
	 * data is the bean passed to show. temp is either a clone of data or the same object, and it
	 * is what the list and the click handlers edit.
	 */
	SearchSelectItemBean data;
	ListView list;
	TextView cancel;
	TextView ok;
	TextView title;
	SelectSearchTypeDialogAdapter adapter;
	OnChooseEndListener onChooseEndListener;
	SearchSelectItemBean temp;

	public SelectSearchTypeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SelectSearchTypeDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectSearchTypeDialog(Context context) {
		super(context);
	}

	public void show(SearchSelectItemBean bean) {
		super.show();

		// The views are null until IntialComponent has run, so the bean is bound only after
		// super.show(). A null bean leaves the previous data in place.
		if (bean != null && getContext() != null && title != null && list != null) {
			data = bean;
			title.setText(bean.title);

			if (data != null && "1".equals(data.type)) {
				ok.setVisibility(View.VISIBLE);
				try {
					// If cloning fails, temp falls back to data itself, so later taps edit the
					// bean that was passed in.
					temp = (SearchSelectItemBean) data.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					temp = data;
				}
			} else {
				temp = data;
				ok.setVisibility(View.GONE);
			}

			if (adapter != null) {
				adapter.setType(temp.type);
				adapter.notifyDataSetChanged(temp.values);
			}
		}
	}

	public void setOnChooseEndListener(OnChooseEndListener onChooseEndListener) {
		this.onChooseEndListener = onChooseEndListener;
	}

	@Override
	public int getViewId() {
		return R.layout.dialog_select_search_type;
	}

	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		cancel = (TextView) this.findViewById(R.id.cancel);
		ok = (TextView) this.findViewById(R.id.ok);
		title = (TextView) this.findViewById(R.id.title);
		list = (ListView) this.findViewById(R.id.list);
		adapter = new SelectSearchTypeDialogAdapter(getContext());
		list.setAdapter(adapter);
	}

	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (temp != null) {
					// valueIndex records the last tapped row even when position is past the end of
					// values. In that case no isSelected flag changes.
					temp.valueIndex = position;

					if (Judge.ListNotNull(temp.values) && temp.values.size() > position) {
						SearchSelectValueBean valueBean = temp.values.get(position);
						valueBean.isSelected = !valueBean.isSelected;
					}
				}

				// Multi-select lists stay open until "ok"; single-select closes right away
				if (temp != null && "1".equals(temp.type)) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					if (onChooseEndListener != null) {
						onChooseEndListener.ChooseEnd(position);
					}
					dismiss();
				}
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports position 0 whichever rows were toggled, so the listener has to read the
				// selection from the beans rather than from the argument.
				data.copyTo(temp);
				if (onChooseEndListener != null) {
					onChooseEndListener.ChooseEnd(0);
				}
				dismiss();
			}
		});
	}

	public interface OnChooseEndListener {
		void ChooseEnd(int position);
	}

}
