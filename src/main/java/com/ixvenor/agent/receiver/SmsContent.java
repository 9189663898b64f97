/*
 * Watches for content changes; on each one it re-queries the SMS inbox through the activity's
 * managedQuery with the stored projection, selection, arguments and sort order, keeps the cursor,
 * and then calls the listener. Only the six-argument constructor sets activity, and onChange uses
 * activity and changeListener without checks, so both must be set before a change arrives.
 */
package com.ixvenor.agent.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class SmsContent extends ContentObserver{

	private String[] projections;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;
	private Activity activity;
	private OnChangeListener changeListener;
	
	private Cursor cursor;

	public SmsContent(Handler handler, String[] projections,
			String selection, String[] selectionArgs, String sortOrder,Activity activity) {
		super(handler);
		this.projections = projections;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.sortOrder = sortOrder;
		this.activity = activity;
	}
	
	public SmsContent(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), projections, selection,
				selectionArgs, sortOrder);
		// The listener runs after the cursor is replaced, so getCursor inside the callback already
		// gives the new query's rows.
		changeListener.onChange(selfChange);
	}
	
	public Cursor getCursor(){
		return cursor;
	}
	
	public void setChangeListener(OnChangeListener changeListener) {
		this.changeListener = changeListener;
	}


	public interface OnChangeListener{
		void onChange(boolean selfChange);
	}
}
