/*
 * Lists the device's notification sounds as single-choice items and plays the tapped one as a
 * preview. The constructor fills the list through reloadRingtone. showDialog shows the dialog and
 * checks the entry whose value equals a given URI string, getSelectItem reads the checked row
 * back, and dismiss stops any preview still playing. The first item always has an empty value and
 * stands for the system default of the current type.
 */
package com.ixvenor.agent.dialog;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalronor.utils.Log;

import java.util.ArrayList;

public class RingtoneChoiceDialog extends SimpleChoiceDialog {
	private static final String TAG = RingtoneChoiceDialog.class.getSimpleName();

	private ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>();
	/**
	 * The preview now playing, if any. The click handler and dismiss share it, and each tap stops
	 * it before starting another, so only one sound plays at a time.
	 */
	private Ringtone mRingtone;

	public RingtoneChoiceDialog(Context context) {
		super(context, "选择声音");
		reloadRingtone(RingtoneManager.TYPE_NOTIFICATION);
	}

	/**
	 * The click handler captures the type, so a tap on the default entry resolves through
	 * getDefaultUri for the same type that filled the list.
	 */
	protected void reloadRingtone(final int mRingtoneType) {
		items.clear();
		items.add(new ChoiceItem("系统默认", ""));
		RingtoneManager mRingtoneManager = new RingtoneManager(getContext());
		mRingtoneManager.setType(mRingtoneType);
		Cursor mCursor = mRingtoneManager.getCursor();
		if (mCursor != null) {
			mCursor.move(-1);
			while (mCursor.moveToNext()) {
				long id = mCursor.getLong(RingtoneManager.ID_COLUMN_INDEX);
				String title = mCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
				String baseUri = mCursor.getString(RingtoneManager.URI_COLUMN_INDEX);
				Uri mUri = ContentUris.withAppendedId(Uri.parse(baseUri), id);
				items.add(new ChoiceItem(title, mUri.toString()));
				Log.e(TAG, "title=" + title + "; mUri=" + mUri);

			}
			mCursor.close();
		}
		super.setItems(items.toArray(new ChoiceItem[0]), new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChoiceItem item = (ChoiceItem) parent.getItemAtPosition(position);

				if (mRingtone != null) {
					mRingtone.stop();
				}

				if (TextUtils.isEmpty((String) item.mValue)) {

					mRingtone = RingtoneManager.getRingtone(getContext(), RingtoneManager.getDefaultUri(mRingtoneType));

				} else {
					mRingtone = RingtoneManager.getRingtone(getContext(), Uri.parse((String) item.mValue));
				}

				if (mRingtone != null) {
					mRingtone.play();
				}

			}
		});
	}

	public ChoiceItem getSelectItem() {
		ListView mListView = super.getListView();
		return (ChoiceItem) mListView.getItemAtPosition(mListView.getCheckedItemPosition());
	}

	/**
	 * An empty defaultUri also matches the default entry, since that entry's value is empty. A
	 * null or unknown URI leaves index 0 checked.
	 */
	public void showDialog(String defaultUri) {
		super.show();

		ListView mListView = super.getListView();
		for (int i = 0; i < mListView.getCount(); i++) {
			Object item = mListView.getItemAtPosition(i);
			if (item instanceof ChoiceItem) {
				if (defaultUri != null && defaultUri.equals(((ChoiceItem) item).mValue)) {
					mListView.setItemChecked(i, true);
					return;
				}
			}
		}
		mListView.setItemChecked(0, true);
	}

	@Override
	public void dismiss() {
		if (mRingtone != null) {
			mRingtone.stop();
		}
		super.dismiss();
	}

}
