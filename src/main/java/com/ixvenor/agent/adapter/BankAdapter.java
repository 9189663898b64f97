/*
 * Lists bank names as rows from item_bank, reusing a recycled row when one is given and setting
 * its text to the string at that position.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvenor.agent.R;

import java.util.List;

public class BankAdapter extends ArrayAdapter<String>
{

	public BankAdapter(Context context, List<String> bankList, int mark)
	{
		// Resource id 0 is passed because getView inflates its own layout and never relies on
		// ArrayAdapter's.
		super(context, 0, bankList);
		this.mInflater = LayoutInflater.from(context);
		this.mark = mark;
	}

	private LayoutInflater mInflater;
	private int mark;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String str = getItem(position);
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_bank, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(str);
		return convertView;
	}
}
