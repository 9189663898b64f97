/*
 * Specializes CustomerHouseAdapter by filling a house row in initViewType: a coloured
 * "[type]title" heading, location, total and unit price, layout plus floor area, feature tags and
 * a photo. The row's click depends on detail.state. State "8" opens ChangeHouseInfoActivity_ for a
 * result, passing the id, the type, the approval comment, a token from HouseUtil.getHouseToken and
 * the detail page. Any other state opens the detail URL in WebViewActivity_.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.utils.HtmlTool;
import com.jalronor.view.SpanTextView;
import com.jalronor.widget.SpliteSpan;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.release.ChangeHouseInfoActivity_;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.utils.HouseUtil;
import com.ixvenor.agent.utils.QuestCode;

public class MyHouseAdapter extends CustomerHouseAdapter {

	public MyHouseAdapter(Context context) {
		super(context);
	}

	@Override
	protected void initViewType(final HouseInfo detail, View mView) {
		// The separator span built with COLOR goes between layout and area, and the area is cast
		// to int, so 85.7 shows as "85㎡".
		SpannableString spiltString  = SpliteSpan.newSpannableString(COLOR);
		HtmlTool h = new HtmlTool();
		// The bracketed type name gets #E70044 and the title #333333; HtmlTool joins both into one
		// Spanned heading.
		h.AddColor("#E70044","["+detail.typeName+"]");
		h.AddColor("#333333",new StringBuilder().append(detail.title).toString());
		((TextView)mView.findViewById(R.id.tv0)).setText(h.ToSpannedText());
		((TextView)mView.findViewById(R.id.tv1)).setText(new StringBuilder().append(detail.location).toString());
		((TextView)mView.findViewById(R.id.tv2)).setText(new StringBuilder().append(detail.total).toString());
		((TextView)mView.findViewById(R.id.tv3)).setText(new SpannableStringBuilder( new StringBuilder().append(detail.layout).toString())
				.append(spiltString)
				.append(new StringBuilder().append((int)detail.proportion).append("㎡").toString()));
		((TextView)mView.findViewById(R.id.tv4)).setText(new StringBuilder().append(detail.priceValue).toString());
		SpanTextView mTextSpanView = (SpanTextView)mView.findViewById(R.id.tv5);
		mTextSpanView.setBorderStyle(1, COLOR);
		String[] featureString = new String[0];
		if(!TextUtils.isEmpty(detail.feature)){
			// Full-width commas are turned into ASCII ones first, so "a，b,c" yields three tags; a
			// null or empty feature leaves an empty array and no tags.
			featureString = detail.feature.replace("，", ",").split(",");
		}
		mTextSpanView.setSpanText(featureString);

		ImageView iv = ((ImageView)mView.findViewById(R.id.imageView1));

		ImageLoader.getInstance().displayImage(detail.housePhoto , iv , AppContext.defaultOptions(R.drawable.ad_default));


		if("8".equals(detail.state)){
			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(context,ChangeHouseInfoActivity_.class);
					in.putExtra("id", detail.id);
					in.putExtra("HouseType", detail.type);
					// Appending to a StringBuilder turns a null approveComment into the text
					// "null" rather than a null extra.
					in.putExtra("Error", new StringBuilder().append(detail.approveComment).toString());
					in.putExtra("TOKEN", HouseUtil.getHouseToken(detail.approveStatus));
					in.putExtra("title",detail.title);
					in.putExtra("url",detail.detailUrl);
					startActivityForResult(in, QuestCode.Housemanagement_To_Change);
			}
			});
		}else{
			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(context,WebViewActivity_.class);
					in.putExtra("title",detail.title);
					in.putExtra("url",detail.detailUrl);
					context.startActivity(in);
			}
			});
		}
	}

}
