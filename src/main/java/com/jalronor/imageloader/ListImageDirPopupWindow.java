/*
 * Popup that lists picture folders. The constructor fills the ListView inside contentView through
 * a CommonAdapter whose rows show each folder's first image (loaded by ImageLoader through
 * ViewHolder), its name and its picture count. Clicking a row reports that folder to the listener
 * set with setOnImageDirSelected.
 */
package com.jalronor.imageloader;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalronor.bean.ImageFloder;
import com.ixvenor.agent.R;

import java.util.List;

/**
 * 图片文件夹列表弹窗
 * 
 * contentView holds the ListView id_list_dir; each folder is a row of image_loader_list_dir_item.
 */
public class ListImageDirPopupWindow extends PopupWindow {

	private List<ImageFloder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View contentView) {
		// The last argument makes the window focusable, so it receives key events such as back
		// while it is shown.
		super(contentView, width, height, true);
		this.mDatas = datas;
		// A background is what lets touches outside dismiss the window.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);

		ListView listDir = (ListView) contentView.findViewById(R.id.id_list_dir);
		listDir.setAdapter(new CommonAdapter<ImageFloder>(contentView.getContext(), mDatas,
				R.layout.image_loader_list_dir_item) {
			@Override
			public void convert(ViewHolder helper, ImageFloder item) {
				// Rows reuse their ViewHolder, so these three child views are looked up only once
				// per row.
				helper.setImageByUrl(R.id.id_dir_item_image, item.getFirstImagePath());
				((TextView) helper.getView(R.id.id_dir_item_name)).setText(item.getName());
				((TextView) helper.getView(R.id.id_dir_item_count)).setText(item.getCount() + "张");
			}
		});
		listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mImageDirSelected != null) {
					// The adapter and this listener share mDatas, so position indexes the same
					// folder that the clicked row shows.
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}

	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}
}
