/*
 * Paged list fragment: afterView wires the adapter to data and hooks pull-to-refresh to restart
 * and the list's load-more to load. Each load runs one ReaderTast whose doComplete clears task and
 * ends all loading indicators, and whose doSuccess appends the page, advances the pager and
 * decides from the page size whether more pages exist. Subclasses supply the adapter, a reader for
 * the current count and pagerIndex, and the rows read from it.
 */
package com.jalronor.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ixvenor.agent.R;
import com.jalronor.annotactions.AnnotationsFragmentBase;
import com.jalronor.base.MyBaseAdapter;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderTast;
import com.jalronor.view.EmptyView;
import com.jalronor.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的分页列表
 * Pages are read with getReader()/getDateList(): count is the number of rows loaded, pagerIndex
 * the next page (from 1) and pagerSize the page size taken from getPagerSize(). The layout needs
 * list (LoadMoreListView) and empty (EmptyView); swip_refresh (SwipeRefreshLayout) is optional.
 */
public abstract class RefreshLoadMoreListFragmentBase<B> extends AnnotationsFragmentBase {

	protected LoadMoreListView list;
	protected EmptyView empty;
	protected MyBaseAdapter<B> adapter;
	protected List<B> data = new ArrayList<B>();
	protected int count = 0, pagerIndex = 1, pagerSize = 10;

	private SwipeRefreshLayout swipRefresh;
	/**
	 * The page load in progress, null when idle.
	 */
	private ReaderTast task;

	@Override
	protected int getViewId() {
		return R.layout.fragment_refresh_load_more_base;
	}

	@Override
	protected void afterView(View v) throws Exception {
		super.afterView(v);
		list = (LoadMoreListView) v.findViewById(R.id.list);
		empty = (EmptyView) v.findViewById(R.id.empty);
		swipRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swip_refresh);
		// Read before any load, so the has-more check in loadSuccess compares against the
		// subclass's page size.
		pagerSize = getPagerSize();
		adapter = getAdapter();
		// Handing the adapter data itself makes both share one list, so later additions show after
		// each notifyDataSetChanged.
		adapter.notifyDataSetChanged(data);
		list.setAdapter(adapter);
		if (swipRefresh != null) {
			swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// false because the swipe indicator already shows progress, so no dialog is
					// added.
					restart(false);
				}
			});
		}
		list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A page already on its way ends the load-more state when it completes.
				if (task == null)
					load(false);
			}
		});
	}

	public abstract MyBaseAdapter<B> getAdapter();

	public abstract ReaderBase getReader();

	public abstract List<B> getDateList(ReaderBase reader);

	public int getPagerSize() {
		return 10;
	}

	/**
	 * Called with each successful reader, before its page is added to data.
	 */
	public void reading(ReaderBase reader) {
	}

	/**
	 * Called after a page is added to data.
	 */
	public void initPager() {
		count = data.size();
		// Example: after a first page of 10 rows, count becomes 10 and pagerIndex 2, ready for the
		// next getReader() call.
		pagerIndex++;
	}

	/**
	 * Loads the first page when nothing is loaded or loading yet.
	 */
	public void readData() {
		if (data.isEmpty() && task == null)
			restart(true);
	}

	/**
	 * Loads the first page showing the pull-to-refresh indicator instead of a progress dialog.
	 */
	public void toLoading() {
		if (swipRefresh != null)
			swipRefresh.setRefreshing(true);
		restart(false);
	}

	public void restart() {
		restart(true);
	}

	/**
	 * Drops the loaded rows and loads the first page again.
	 */
	public void restart(boolean needDialog) {
		count = 0;
		pagerIndex = 1;
		synchronized (data) {
			data.clear();
		}
		adapter.notifyDataSetChanged(data);
		load(needDialog);
	}

	/**
	 * Reads the page for the current count/pagerIndex; a page still loading is cancelled.
	 */
	private void load(final boolean needDialog) {
		if (task != null) {
			task.cancel(true);
			dismissDialog();
		}
		// getReader() runs here, on the calling thread, using the current count and pagerIndex;
		// doReader just hands that reader back.
		final ReaderBase reader = getReader();
		task = new ReaderTast() {
			@Override
			public void doStart() {
				super.doStart();
				if (needDialog)
					showDialog();
			}

			@Override
			public ReaderBase doReader(String... params) throws Exception {
				return reader;
			}

			@Override
			public void doComplete(ReaderBase r) {
				super.doComplete(r);
				loadComplete(needDialog);
			}

			@Override
			public void doSuccess(ReaderBase r) {
				loadSuccess(r);
			}

			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		task.execute();
	}

	/**
	 * Every outcome: ends the dialog and the refresh and load-more states.
	 */
	private void loadComplete(boolean needDialog) {
		// Clearing task marks the fragment idle, so readData and the load-more listener may start
		// a new load.
		task = null;
		if (needDialog)
			dismissDialog();
		if (swipRefresh != null)
			swipRefresh.setRefreshing(false);
		list.onLoadMoreComplete();
		showEmpty();
	}

	private void loadSuccess(ReaderBase reader) {
		reading(reader);
		List<B> l = getDateList(reader);
		if (l != null) {
			// The adapter may walk the same list on another thread under this lock.
			synchronized (data) {
				data.addAll(l);
			}
		}
		adapter.notifyDataSetChanged(data);
		initPager();
		// Example with pagerSize 10: a page of 10 rows keeps load-more on, while a page of 7 rows
		// or a null list turns it off.
		list.setHasMore(l != null && l.size() >= pagerSize);
		showEmpty();
	}

	private void showEmpty() {
		// Runs after a success and again on completion, so the empty view follows data after every
		// load, failed ones included.
		empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
