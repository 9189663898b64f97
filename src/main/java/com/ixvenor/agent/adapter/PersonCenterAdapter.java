/*
 * Shows person-center menu rows, each with an icon and a name, and routes a tap by login state and
 * item type. A row with no intent ignores taps. A logged-out user goes to the login screen under a
 * request code that the hosting Activity receives. Otherwise, type -1 opens a login check dialog
 * that shows the self-service chooser on success, type 1 starts the item's intent for a result,
 * and any other type starts it plainly. Both dialogs are created on first use and then reused.
 */
package com.ixvenor.agent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.LoginActivity_;
import com.ixvenor.agent.bean.PersonCenterItem;
import com.ixvenor.agent.dialog.ChooseSelfServiceDialog;
import com.ixvenor.agent.dialog.LoginSafeDialog;
import com.ixvenor.agent.utils.QuestCode;

public class PersonCenterAdapter extends MyBaseAdapter<PersonCenterItem> {

	/**
	 * Created on the first successful check in the login dialog's callback, then reused and shown
	 * again on later successes.
	 */
	ChooseSelfServiceDialog selfServiceDialog;
	LoginSafeDialog loginDialog;

	public PersonCenterAdapter(Context context) {
		super(context);
	}

	/**
	 * View holder stored in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class Item {
		public ImageView img;
		public TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_person_center, null);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		final PersonCenterItem centerItem = getItem(position);
		if (centerItem != null) {
			item.img.setImageResource(centerItem.img);
			// Concatenating with an empty string always passes a String, so setText never treats
			// the value as a resource id.
			item.name.setText(centerItem.name + "");

			// The listener is set again on every bind, so a recycled row acts on the item it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (centerItem != null && centerItem.in != null) {
						if (AppContext.getApp() == null
								|| !AppContext.getApp().isLogin()) {
							// The context is cast to Activity, so the adapter must be built with
							// an Activity context or this cast throws.
							Intent in = new Intent(context,
									LoginActivity_.class);
							((Activity) context).startActivityForResult(in,
									QuestCode.PersonCenter_To_Login);
						} else {
							// Type -1 needs the extra login check, type 1 returns a result under
							// the item's own requestCode, and any other value just starts the
							// intent.
							if (centerItem.type == -1) {
								toZZFW();

							} else if (centerItem.type == 1) {
								Activity activity = (Activity) context;
								activity.startActivityForResult(centerItem.in,
										centerItem.requestCode);

							} else {
								context.startActivity(centerItem.in);
							}
						}

					}

				}
			});

		}

		return convertView;
	}

	/**
	 * Builds the login check dialog once and shows it with the self-service request code. The
	 * dialog's forResult gets that same code back, so only a successful result for it opens the
	 * self-service chooser.
	 */
	public void toZZFW() {

		if (loginDialog == null) {
			loginDialog = new LoginSafeDialog(context, R.style.MyDialog) {
				@Override
				public void forResult(int requestCode, boolean isOk) {
					if (requestCode == QuestCode.PersonCenter_To_Selfservice) {
						if (isOk) {
							if (PersonCenterAdapter.this.selfServiceDialog == null) {
								PersonCenterAdapter.this.selfServiceDialog = new ChooseSelfServiceDialog(
										PersonCenterAdapter.this.context, R.style.MyDialog);

							}
							PersonCenterAdapter.this.selfServiceDialog.show();
						}

					}

				}
			};

		}

		loginDialog.show(QuestCode.PersonCenter_To_Selfservice);

	}

}
