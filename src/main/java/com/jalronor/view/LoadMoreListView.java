/*
 * A ListView that asks for the next page when scrolled to its end. It is its own scroll listener.
 * onScroll sets isLoading and shows the footer before it calls onLoadMore. The caller must call
 * onLoadMoreComplete when the page arrives, or no further load starts, and setHasMore(false) when
 * no pages are left.
 */
package com.jalronor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixvenor.agent.R;

/**
 * 滚动到底部自动加载更多的ListView
 * 
 * The footer load_more_footer shows while a load is running.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private View mFooter;
	private OnLoadMoreListener mOnLoadMoreListener;
	/**
	 * Starts true. Once it is set false, no load fires until it is set true again.
	 */
	private boolean hasMore = true;
	/**
	 * Blocks repeated onLoadMore calls, since onScroll fires many times while the last row stays
	 * visible.
	 */
	private boolean isLoading = false;

	public LoadMoreListView(Context context) {
		super(context);
		initFooter();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}

	private void initFooter() {
		// The inner view is hidden rather than the footer itself, so a hidden footer takes no
		// height.
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, this, false);
		mFooter = footer.findViewById(R.id.load_more_footer);
		mFooter.setVisibility(View.GONE);
		// Not selectable, and added in the constructor, so it exists before any adapter is set.
		addFooterView(footer, null, false);
		// A ListView holds one scroll listener, so a later setOnScrollListener call would replace
		// this one and stop the loading.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.mOnLoadMoreListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Ends the running load, hides the footer and lets the next one start.
	 */
	public void onLoadMoreComplete() {
		isLoading = false;
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * Nothing to do here; the end of the list is detected in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fires onLoadMore once the last row is visible, while more pages exist and no load runs. A
	 * list without rows of its own does not fire: its first page is loaded by the caller.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: one header, the footer and ten rows give totalItemCount 12. With first 5 and 7
		// visible, 5 + 7 = 12 reaches the end and the load starts.
		if (mOnLoadMoreListener != null && hasMore && !isLoading
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			mFooter.setVisibility(View.VISIBLE);
			mOnLoadMoreListener.onLoadMore();
		}
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
