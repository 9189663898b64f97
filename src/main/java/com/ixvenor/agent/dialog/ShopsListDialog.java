/*
 * Shop picker built on SelectSearchTypeDialog that pages its list. The LoadMoreListView asks for
 * more rows through LoadingMore; the caller adds them and calls update, then onLoadMoreComplete
 * and, when needed, setHasMore. Selection follows the parent's rules: type "1" is multi-select
 * confirmed by ok, and any other type closes on the first tap. An optional all button marks every
 * value selected. The class declares its own list, adapter and listener fields, which hide the
 * parent's, and overrides the methods that assign and read them.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.ShopsListDialogAdapter;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.view.LoadMoreListView;

public class ShopsListDialog extends SelectSearchTypeDialog {
	LoadMoreListView list;
	ShopsListDialogAdapter adapter;
	private TextView all;
	/**
	 * Read only in IntialComponent, so showAllChoose takes effect only if it is called before that
	 * method runs.
	 */
	private boolean allChoose = false;

	public ShopsListDialog(Context context) {
		super(context);
	}

	public ShopsListDialog(Context context, int theme) {
		super(context, theme);
	}

	public ShopsListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The parent's callback plus LoadingMore. The handlers in this class call only a listener of
	 * this type, set through this class's setOnChooseEndListener.
	 */
	public interface OnChooseEndListener {
		void ChooseEnd(int position);

		void LoadingMore();
	}

	OnChooseEndListener onChooseEndListener;

	@Override
	public int getViewId() {
		return R.layout.dialog_shops_list;
	}

	public void showAllChoose(boolean allChoose) {
		this.allChoose = allChoose;
	}

	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		list = (LoadMoreListView) this.findViewById(R.id.list);
		cancel = (TextView) this.findViewById(R.id.cancel);
		title = (TextView) this.findViewById(R.id.title);
		all = (TextView) this.findViewById(R.id.all);
		ok = (TextView) this.findViewById(R.id.ok);
		adapter = new ShopsListDialogAdapter(getContext());
		list.setAdapter(adapter);
		// The list assumes more rows exist until the caller passes false to setHasMore.
		list.setHasMore(true);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		if (allChoose) {
			all.setVisibility(View.VISIBLE);
			all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets flags only. This button never calls the listener.
					if (temp != null && temp.values != null) {
						for (int i = 0; i < temp.values.size(); i++) {
							temp.values.get(i).isSelected = true;
							if (adapter != null) {
								adapter.notifyDataSetChanged(temp.values);
							}
						}
					}
				}
			});
		} else {
			all.setVisibility(View.GONE);
		}
	}

	@Override
	public void show(SearchSelectItemBean bean) {
		super.show();

		if (bean != null && getContext() != null && title != null && list != null) {
			data = bean;
			title.setText(bean.title);

			if (data != null && "1".equals(data.type)) {
				ok.setVisibility(View.VISIBLE);
				try {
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
	/**
	 * Redraws from temp.values, so it works only after show has set temp. It shows the rows the
	 * caller has added to that list.
	 */
	public void update(SearchSelectItemBean bean){
		if (adapter != null) {
			adapter.notifyDataSetChanged(temp.values);
		}
	}

	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
		// Forwards each load-more event to LoadingMore. The caller answers through update and
		// onLoadMoreComplete.
		list.setOnLoadMoreListener(new com.jalronor.view.LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (onChooseEndListener != null) {
					onChooseEndListener.LoadingMore();
				}
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (temp != null) {
					temp.valueIndex = position;

					if (Judge.ListNotNull(temp.values) && temp.values.size() > position) {
						SearchSelectValueBean valueBean = temp.values.get(position);
						valueBean.isSelected = !valueBean.isSelected;
					}
				}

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

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				data.copyTo(temp);
				if (onChooseEndListener != null) {
					onChooseEndListener.ChooseEnd(0);
				}
				dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Checks for null because list exists only after IntialComponent. A call made before then is
	 * ignored.
	 */
	public void setHasMore(boolean hasMore) {
		if (list != null) {
			list.setHasMore(hasMore);
		}
	}

	public void onLoadMoreComplete() {
		if (list != null) {
			list.onLoadMoreComplete();
		}
	}

	/**
	 * Overloads the parent's setter rather than overriding it, because the parameter is this
	 * class's nested interface.
	 */
	public void setOnChooseEndListener(OnChooseEndListener onChooseEndListener) {
		this.onChooseEndListener = onChooseEndListener;
	}
}
