/*
 * Shows house listings for a customer. getView inflates item_customer_house when no row is
 * recycled, and initViewType fills it with the type and title, location, total, layout and area,
 * price, feature tags and photo. Tapping a row opens WebViewActivity_ with the house's title, its
 * detail URL and the HouseInfo itself as extras.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.utils.HtmlTool;
import com.jalronor.view.SpanTextView;
import com.jalronor.widget.SpliteSpan;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.HouseInfo;

import java.text.DecimalFormat;

public class CustomerHouseAdapter extends MyBaseAdapter<HouseInfo>
{

	/**
	 * The same teal is used for the separator between layout and area and for the tag borders.
	 */
	int COLOR = 0xFF58C3B9;
	DecimalFormat decimalFormat = new DecimalFormat("0.##");

	public CustomerHouseAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View mConvertView, ViewGroup parent)
	{

		if (mConvertView == null)
		{
			mConvertView = layoutInflater.inflate(R.layout.item_customer_house, null);
		}
		HouseInfo house = getItem(position);
		if (house != null)
		{
			initViewType(house, mConvertView);
		}
		return mConvertView;
	}

	protected void initViewType(final HouseInfo detail, View mView)
	{
		SpannableString spiltString = SpliteSpan.newSpannableString(COLOR);

		HtmlTool h = new HtmlTool();
		// The type appears in red brackets before the title, so a type "X" shows as [X] followed
		// by the title.
		h.AddColor("#E70044", "["+detail.typeName+"]");
		h.AddColor("#333333", detail.title+"");
		((TextView) mView.findViewById(R.id.tv0)).setText(h.ToSpannedText());
		((TextView) mView.findViewById(R.id.tv1)).setText(detail.location + "");

		((TextView) mView.findViewById(R.id.tv2)).setText(detail.total + "");

		((TextView) mView.findViewById(R.id.tv3)).setText(new SpannableStringBuilder(detail.layout + "").append(spiltString)
				.append(detail.proportion + "㎡"));
		((TextView) mView.findViewById(R.id.tv4)).setText(detail.priceValue + "");

		SpanTextView mTextSpanView = (SpanTextView) mView.findViewById(R.id.tv5);
		mTextSpanView.setBorderStyle(1, COLOR);
		String[] featureString = new String[] {};
		if (!TextUtils.isEmpty(detail.feature))
			featureString = detail.feature.replace("，", ",").split(",");
		mTextSpanView.setSpanText(featureString);

		ImageLoader.getInstance().displayImage(detail.housePhoto, (ImageView) mView.findViewById(R.id.imageView1),
				AppContext.defaultOptions(R.drawable.ad_default));

		// The listener is set again each time the row is bound, so a recycled row opens the house
		// it now shows.
		mView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 Intent in = new Intent(context, WebViewActivity_.class);
				 in.putExtra("title", detail.title);
				 in.putExtra("url", detail.detailUrl);
				 in.putExtra("houseInfo", detail);
				 context.startActivity(in);
			}
		});
	}

	class Item
	{
		public TextView house_type;
		public TextView location;
		public ImageView housePhoto;
		public SpanTextView feature;
		public TextView area;
		public TextView title;
		public TextView money_1;
		public TextView money_2;
		public TextView msg;
	}


}
