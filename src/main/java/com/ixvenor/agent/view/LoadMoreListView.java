/*
 * Passes both constructors through to the library list: layout inflation uses the one taking an
 * AttributeSet, and code uses the one with only a Context.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library list with a load-more footer under the app's name; layouts and fields use this
 * name, listeners are com.jalronor.view.LoadMoreListView.OnLoadMoreListener.
 */
public class LoadMoreListView extends com.jalronor.view.LoadMoreListView {

	public LoadMoreListView(Context context) {
		super(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
