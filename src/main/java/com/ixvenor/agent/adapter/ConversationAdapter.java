/*
 * Adapts the reply list of a feedback Conversation for a list view, with one row per reply.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalronor.utils.Judge;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

public class ConversationAdapter extends BaseAdapter
{

	private Conversation mComversation;
	private Context mContext;

	public ConversationAdapter(Conversation mComversation, Context mContext)
	{
		super();
		this.mComversation = mComversation;
		this.mContext = mContext;
	}

	@Override
	public int getCount()
	{
		// There are zero rows when there is no conversation or Judge.ListNotNull rejects its reply
		// list, so getItem is never reached in that case.
		return this.mComversation != null && Judge.ListNotNull(mComversation.getReplyList()) ? this.mComversation.getReplyList().size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return this.mComversation.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Reply r = (Reply) this.getItem(position);
		if (r != null)
		{
			String showText = "";
			// A reply counts as the developer's when "dev_reply" ends with its type, for example a
			// type of exactly "dev_reply"; every other reply gets the user label.
			if ("dev_reply".endsWith(r.type))
			{
				showText = r.content + ": 开发者";
			}
			else
			{
				showText = "用  户 :" + r.content;
			}
			convertView = null;
		}

		return convertView;
	}
}
