/*
 * Feeds banner images to a Gallery. getCount reports ten more rows than there are messages, and
 * getView maps each position back onto the list with a modulo, so the images repeat as the gallery
 * scrolls. Each row is as wide as the screen and a quarter of that tall.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalronor.utils.Judge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.FocusMSg;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAdapter extends BaseAdapter
{

	private Context _context;
	public List<FocusMSg> focusmsg = new ArrayList<FocusMSg>();

	public BannerViewAdapter(Context context, List<FocusMSg> focusmsg)
	{
		_context = context;
		this.focusmsg = focusmsg;
	}

	@Override
	public int getCount()
	{
		// Example: 3 messages give 13 rows; an empty list gives none.
		return focusmsg.size() == 0 ? 0 : (focusmsg.size() + 10);
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void notifyDataSetChanged(List<FocusMSg> focusmsg)
	{
		this.focusmsg = focusmsg;
		// The list is replaced even when empty, but the view is only told to refresh when the list
		// has items.
		if (Judge.ListNotNull(focusmsg))
			notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	private static class ViewHolder
	{
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.item_focous, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.netimage);
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			int w = AppContext.getScreen_WidthPx();
			// The banner is 4:1, so a screen 1080 px wide gives rows 270 px tall.
			int h = w / 4;
			Gallery.LayoutParams params = new Gallery.LayoutParams(w, h);
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		try
		{
			// With 3 messages, position 7 shows message 1. A row whose message has no image URL
			// keeps the picture the recycled view already had.
			if (Judge.ListNotNull(focusmsg) && (position % focusmsg.size()) < focusmsg.size() && Judge.StringNotNull(focusmsg.get(position % focusmsg.size()).images))
			{
				ImageLoader.getInstance().displayImage(focusmsg.get(position % focusmsg.size()).images, holder.imageView, AppContext.getApp().defaultOptions());
			}
		}
		catch (Exception e)
		{
			// Any failure while starting the image load is printed, and the row is returned as it
			// is.
			e.printStackTrace();
		}
		return convertView;
	}

}
