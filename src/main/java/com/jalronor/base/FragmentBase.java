/*
 * Fragment base that inflates getViewId(), runs set-up hooks on each new view, and then, once the
 * activity exists, runs onViewLoaded, onLoaded and the load listener once per new view. The
 * newView flag carries the fresh-view fact from onCreateView to onActivityCreated, and loaded lets
 * a listener registered late still be told. It also offers activity-aware helpers: toasts, a
 * progress dialog, argument storage and fragment transactions through the right manager.
 */
package com.jalronor.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类
 * The root inflated from getViewId() is kept; with setCache(true) the same root (with its state)
 * is handed out again and the set-up calls are not repeated.
 */
public abstract class FragmentBase extends Fragment {

	private View root;
	private boolean cache, newView, loaded;
	private onLoadListener loadListener;
	private Bundle saveInstance;
	private ProgressDialog progressDialog;

	public interface onLoadListener {
		void onFragmentLoaded();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A cached root is returned without rerunning set-up and leaves newView false, so
		// onActivityCreated skips the load callbacks as well.
		if (cache && root != null) {
			// The old parent is the wrapper of the previous attach.
			if (root.getParent() != null)
				((ViewGroup) root.getParent()).removeView(root);
			return root;
		}
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		root = inflater.inflate(getViewId(), container, false);
		newView = true;
		try {
			IntialComponent(root, savedInstanceState);
			IntialListener(root, savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * Runs after onViewCreated, so views bound there are ready for onViewLoaded and onLoaded.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated also runs when a cached root is reattached; the flag limits the
		// callbacks to the first time each root is shown.
		if (newView) {
			newView = false;
			onViewLoaded(root);
			onLoaded();
			loaded = true;
			if (loadListener != null)
				loadListener.onFragmentLoaded();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With caching on, the view and its loaded state outlive the view teardown, so a listener
		// set later is still told at once.
		if (!cache)
			loaded = false;
	}

	protected abstract int getViewId();

	protected void IntialComponent(View root, Bundle savedInstanceState) throws Exception {
	}

	protected void IntialListener(View root, Bundle savedInstanceState) throws Exception {
	}

	/**
	 * Called once for each new view, before onLoaded.
	 */
	protected void onViewLoaded(View root) {
	}

	protected void onLoaded() {
	}

	public void setOnLoadListener(onLoadListener l) {
		loadListener = l;
		// A listener set after loading is called right away, so callers are told whether they
		// register before or after the load.
		if (loaded && l != null)
			l.onFragmentLoaded();
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public View findViewById(int id) {
		return root == null ? null : root.findViewById(id);
	}

	public Intent getIntent() {
		return getActivity().getIntent();
	}

	public SharedPreferences getSharedPreferences() {
		return getActivity() == null ? null : PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	/**
	 * The arguments bundle, created while the fragment is not attached yet. Once attached the
	 * arguments can no longer be set, so a bundle of this fragment is used instead.
	 */
	public Bundle getSaveInstance() {
		// Example: before attach with no arguments, a new bundle becomes the arguments and is kept
		// by the framework across recreation; after attach the fallback bundle lives only in this
		// object.
		if (getArguments() == null) {
			if (getActivity() == null)
				setArguments(new Bundle());
			else if (saveInstance == null)
				saveInstance = new Bundle();
		}
		return getArguments() != null ? getArguments() : saveInstance;
	}

	public String getSaveString(String key) {
		return getSaveInstance().getString(key);
	}

	public void toast(String msg) {
		if (getActivity() != null)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showDialog() {
		if (getActivity() == null)
			return;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载，请稍候...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * A container inside this fragment's own view is filled through the child manager: the
	 * activity's manager finds the first view with that id, which is another fragment's when
	 * several of the same kind are shown side by side (tabs).
	 */
	public void replace(int containerId, Fragment fragment) {
		(findViewById(containerId) != null ? getChildFragmentManager() : getFragmentManager()).beginTransaction()
				.replace(containerId, fragment).commitAllowingStateLoss();
	}

	public void childReplace(int containerId, Fragment fragment) {
		getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/**
	 * Puts fragment in place of this one, with back going to this one.
	 */
	public void show(Fragment fragment) {
		// getId() is the id of the container this fragment was added to, so the new fragment fills
		// the same container and the back stack entry brings this one back.
		getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commitAllowingStateLoss();
	}

	/**
	 * @return true when the activity may handle the back key itself
	 */
	public boolean onBackPressed() {
		return true;
	}
}
