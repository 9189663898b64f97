package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvenor.agent.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates view_banner into this view and binds mygallery and subscript
 * before calling init.
 */
public final class BannerView_ extends BannerView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public BannerView_(Context context) {
		super(context);
		init_();
	}

	public BannerView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	/**
	 * Built in code, the view never gets onFinishInflate from XML inflation, so it is called here.
	 */
	public static BannerView build(Context context) {
		BannerView_ instance = new BannerView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Inflates only once, even if onFinishInflate is reached both from build() and from the
		// framework.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_banner, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registers this view on its own notifier only, then restores whatever notifier was
		// current before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static BannerView build(Context context, AttributeSet attrs) {
		BannerView_ instance = new BannerView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		subscript = ((SubscriptView) hasViews.findViewById(R.id.subscript));
		mygallery = ((MyGallery) hasViews.findViewById(R.id.mygallery));
		// init runs only after both views are bound.
		init();
	}

}
