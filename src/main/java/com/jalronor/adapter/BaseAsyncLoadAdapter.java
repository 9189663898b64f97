/*
 * Paged ListView adapter that keeps loaded rows in mData and adds one loading row after them while
 * more pages may exist. Binding that row calls the subclass's loadData with the row's position as
 * the start index. The subclass reports results through dispatchLoadSuccess, which writes the page
 * at that position and, when a page comes back shorter than its limit, fixes the count so the
 * loading row disappears. reset returns the adapter to the empty, still-loading state.
 */
package com.jalronor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalronor.utils.Log;
import com.jalronor.view.RotateRingView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView滚动自动加载的适配器基类
 * 
 */
public abstract class BaseAsyncLoadAdapter<T> extends BaseAdapter {

	protected static final String TAG = BaseAsyncLoadAdapter.class.getSimpleName();

	/**
	 * -1 means the end of the data has not been reached, so getCount reports one extra row for the
	 * loading view.
	 */
	protected int				totalCnt	= -1;
	protected Context			mContext;
	protected ArrayList<T>		mData		= new ArrayList<T>();

	public BaseAsyncLoadAdapter(Context context) {
		this.mContext = context;
	}
	
	public int getCount() {
		return totalCnt == -1 ? mData.size() + 1 : totalCnt;
	}
	
	public void reset() {
		totalCnt = -1;
		mData.clear();
		super.notifyDataSetInvalidated();
	}

	/**
	 * 设置分页数据
	 * 
	 * @param position 分页数据的开始位置，该位置之后的旧数据会被移除
	 * @param lst 分页数据
	 */
	private void setData(int position, List<T> lst) {

		// Pads with nulls up to position, then drops everything from position on, then appends;
		// with 25 rows and position 20, five rows are removed before the new page is added.
		while (mData.size() < position) {
			mData.add(null);
		}
		
		while (position < mData.size() && !mData.isEmpty()) {
			mData.remove(mData.size() - 1);
		}

		for (T t : lst) {
			mData.add(t);
		}
	}

	public T getItem(int position) {
		T o = null;
		if (position >= 0 && position <= mData.size() - 1) {
			o = mData.get(position);
		} else {
			Log.e(TAG, "Error: getItem(" + position + "), mData.size()=" + mData.size(), new Exception("Illegal item position[" + position + "]"));
		}
		return o;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null result counts as an empty page, which marks the end of the data.
	 */
	protected void dispatchLoadSuccess(int position, int limit, List<T> result) {
		
		if (result==null) {
			result = new ArrayList<T>(0);
		}
		
		setData(position, result);

		// With limit 10, a page of 4 rows makes totalCnt the current size, so the loading row is
		// no longer counted.
		if (result.size() < limit) {
			totalCnt = mData.size();
		}
		
		notifyDataSetChanged();
	}

	protected abstract View createView(int position, View convertView, ViewGroup parent);
	protected abstract void loadData(int start, int limit);

	public int getItemViewType(int position) {
		// Giving the loading row IGNORE_ITEM_VIEW_TYPE keeps ListView from recycling it into an
		// item row or an item row into it.
		return position < mData.size() ? 0 : IGNORE_ITEM_VIEW_TYPE;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		int type = getItemViewType(position);

		if (type == IGNORE_ITEM_VIEW_TYPE) {
			Log.d(TAG, String.format("type=%s, getView(position=%s, convertView=%s, parent=%s)", type, position, convertView, parent));

			if (convertView == null) {
				convertView = new LoaddingView(mContext);
			}

			convertView.setClickable(true);

			// 显示加载视图时，从当前位置开始加载下一页数据
			loadData(position, 10);
			view = convertView;
		} else {
			Log.d(TAG, String.format("type=%s, getView(position=%s, convertView=%s, parent=%s)", type, position, convertView, parent));
			view = createView(position, convertView, parent);
		}

		return view;
	}
	
	private static class LoaddingView extends FrameLayout {
		
		public LoaddingView(Context context) {
			super(context);
			final int padding = (int) (5 * context.getResources().getDisplayMetrics().density);
			super.setPadding(padding, padding, padding, padding);
			super.addView(new RotateRingView(getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			// Stretches the loading row to fill whatever height the list's other children leave;
			// in a 800px list holding 600px of rows it becomes 200px, and with no space left it
			// keeps its normal measure.
			if (getParent() instanceof ListView) {
				ListView p = (ListView) getParent();
				int h = p.getMeasuredHeight() - p.getPaddingTop() - p.getPaddingBottom() - p.getDividerHeight();

				// subtract height form others
				for (int i = 0; i < p.getChildCount(); i++) {
					View c = p.getChildAt(i);
					if (c != this) {
						h -= c.getMeasuredHeight();
					}
				}

				if (h > 0) {
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
				}
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
