/*
 * Feeds bitmaps to a Gallery, each in a new ImageView 80dp wide and full height, stretched to
 * fill. A null or empty list, in the constructor or in notifyDataSetChanged(List), keeps the
 * current list, though the refresh still runs.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.utils.DimenTool;
import com.jalronor.utils.Judge;

import java.util.ArrayList;
import java.util.List;

public class SelectImgGalleryAdapter extends BaseAdapter {

	Context context;
	List<Bitmap> datas = new ArrayList<Bitmap>();
	String tag;

	/**
	 * tag is stored but not read by any method here.
	 */
	public SelectImgGalleryAdapter(Context context, List<Bitmap> datas,
			String tag) {
		this.context = context;
		this.tag = tag;
		if (Judge.ListNotNull(datas)) {
			this.datas = datas;
		}
	}

	public void notifyDataSetChanged(List<Bitmap> datas) {
		if (Judge.ListNotNull(datas)) {
			this.datas = datas;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Item {
		public TextView text;
		public ImageView img;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new ImageView is built for every position on every call.
		ImageView image = new ImageView(context);
		image.setLayoutParams((new Gallery.LayoutParams(DimenTool.dip2px(
				context, 80), Gallery.LayoutParams.MATCH_PARENT)));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap = (Bitmap) getItem(position);
		// A null bitmap leaves the cell blank at its full size.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);

		}
		return image;
	};
}
