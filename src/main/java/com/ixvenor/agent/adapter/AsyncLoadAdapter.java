/*
 * Pages list items in as the list scrolls. While totalCnt is -1, getCount adds one trailing row,
 * and getView turns that row into a loading view and calls loadData. loadData runs a ReaderTast
 * that asks the subclass for a reader (getReader) and, on success, for its items (getReaderData).
 * onLoadSuccess writes the page at its position; once a page comes back short it fixes totalCnt,
 * so the loading row disappears. reset drops everything and starts again from an empty list.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvenor.agent.R;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public abstract class AsyncLoadAdapter<T> extends BaseAdapter
{
	private static final String TAG = AsyncLoadAdapter.class.getSimpleName();
	protected Context context;

	private ReaderTast task = null;
	/**
	 * A value of -1 means more pages may exist; any other value is the final item count.
	 */
	public int totalCnt = -1;
	private ArrayList<T> mData = new ArrayList<T>();

	public AsyncLoadAdapter(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Example: 20 items loaded and no end seen gives 21 rows, the last one being the loading
		// row.
		return totalCnt == -1 ? mData.size() + 1 : totalCnt;
	}

	public void reset()
	{
		// A page still loading belongs to the old list: it is cancelled, not added.
		if (task != null)
			task.cancel(true);
		totalCnt = -1;
		mData.clear();
		notifyDataSetChanged();
	}

	private void setData(int position, List<T> mList)
	{
		// The list is padded with nulls up to position and cut back to it, so the page always
		// starts exactly at position, even when that position is loaded again.
		while (mData.size() < position)
			mData.add(null);

		while (position < mData.size() && !mData.isEmpty())
			mData.remove(mData.size() - 1);

		for (T item : mList)
		{
			mData.add(item);
		}

	}

	@Override
	public T getItem(int position)
	{
		T o = null;
		if (position < 0 || position > mData.size() - 1)
		{
			Log.e(TAG, "Error: getItem(" + position + "), mData.size()=" + mData.size(), new Exception("Illegal item position[" + position + "]"));
		}
		else
		{
			o = mData.get(position);
		}

		return o;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private void onLoadSuccess(int position, int size, ReaderBase reader)
	{
		List<T> page = getReaderData(reader);
		if (page == null)
		{
			// A null page is treated as empty, which also ends the list.
			page = new ArrayList<T>(0);
		}
		setData(position, page);

		// A page shorter than requested ends the list. For example, with 10 items loaded, a
		// request for 10 at position 10 that returns 4 gives 14 items and totalCnt 14, so no
		// loading row follows.
		if (page.size() < size)
		{
			totalCnt = mData.size();
		}
		notifyDataSetChanged();
	}

	/**
	 * loading more
	 */
	final private int TYPE_LOADING_MORE = -1;
	/**
	 * data show
	 */
	final private int TYPE_SHOW_DATA = 0;

	@Override
	public int getItemViewType(int position)
	{
		// Any position past the loaded items is the loading row.
		return position < mData.size() ? TYPE_SHOW_DATA : TYPE_LOADING_MORE;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if (getItemViewType(position) == TYPE_LOADING_MORE)
		{
			Log.d(TAG, String.format("type=%s, getView(position=%s, convertView=%s, parent=%s)", TYPE_LOADING_MORE, position, convertView, parent));
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_loading_more, null);
			}
			if (parent != null)
			{
				// When nothing is loaded yet, the loading row sits at position 0 and stretches to
				// the parent's height; later loading rows get no minimum height.
				convertView.setMinimumHeight(position == 0 ? parent.getHeight() : 0);
			}
			convertView.setClickable(true);
			// Each load asks for 10 items starting at the loading row's position. The row may be
			// drawn more than once, and each call replaces the task running before it.
			loadData(position, 10);
		}
		else
		{
			Log.d(TAG, String.format("type=%s, getView(position=%s, convertView=%s, parent=%s)", TYPE_SHOW_DATA, position, convertView, parent));
			convertView = createView(position, convertView, parent);
		}

		return convertView;
	}

	protected abstract ReaderBase getReader(int position, int size);

	protected abstract List<T> getReaderData(ReaderBase reader);

	protected abstract View createView(int position, View convertView, ViewGroup parent);

	private void loadData(final int postion, final int size)
	{
		// Avoid duplicated loading at moment: cancel the running task first.
		if (task != null)
		{
			task.cancel(true);
		}

		task = new ReaderTast()
		{
			@Override
			public void doStart()
			{
				super.doStart();

			}

			@Override
			public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception
			{
				// Runs the subclass's request for this page; onLoadSuccess compares the result
				// against this same size.
				return AsyncLoadAdapter.this.getReader(postion, size);
			}

			@Override
			public void doSuccess(com.jalronor.reader.base.ReaderBase reader)
			{
				AsyncLoadAdapter.this.onLoadSuccess(postion, size, (ReaderBase) reader);
			}
		};
		task.execute();
	}

}
