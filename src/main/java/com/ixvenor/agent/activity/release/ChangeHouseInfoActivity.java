/*
 * Lets the user edit an existing listing. The "HouseType" intent extra picks both the title text
 * and the edit fragment placed in R.id.content. That same fragment receives the ok-button submit
 * and any activity results. A title-bar button opens the listing's page in a web view when the
 * intent carried both a title and a URL, and otherwise shows an error toast.
 */
package com.ixvenor.agent.activity.release;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.fragment.release.ReleaseFragmentBase;
import com.ixvenor.agent.utils.HouseUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangeHouseInfoActivity extends AnnotationsActivityBase
{

	@ViewById
	TextView ok;

	@Override
	protected void afterView()
	{
		type = getIntent().getStringExtra("HouseType");
		title.init("修改" + HouseUtil.getTitleName(this.type), true, "查看", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String titleStr = getIntent().getStringExtra("title");
				String urlStr = getIntent().getStringExtra("url");
				// Both extras must pass Judge.StringNotNull before the web view starts; if either
				// fails, only the toast appears.
				if (Judge.StringNotNull(titleStr, urlStr))
				{
					Intent in = new Intent(ChangeHouseInfoActivity.this, WebViewActivity_.class);
					in.putExtra("title", titleStr);
					in.putExtra("url", urlStr);
					startActivity(in);
				} else
				{
					toast("房源信息有误");
				}

			}
		});
		String errorStr = getIntent().getStringExtra("Error");
		error.setText(errorStr + "");
		// Kept in a field so okClicked and onActivityResult can reach it later; their null checks
		// cover the case where HouseUtil yields no fragment for this type.
		fragment = HouseUtil.getChangeHouseInfoFragment(this.type);
		replace(R.id.content, fragment);
	}

	ReleaseFragmentBase fragment;
	@ViewById
	TextView error;
	String type;

	@Override
	public int getViewId()
	{
		return R.layout.activity_change_house_info;
	}

	@Click
	public void okClicked()
	{
		if (fragment != null)
		{
			// The fragment does the actual submit; this activity only relays the tap.
			fragment.release();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		// The fragment sees the result first, then the base activity's own handling runs.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
