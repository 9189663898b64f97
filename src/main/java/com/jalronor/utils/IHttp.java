/*
 * Callbacks for the stages of a page load: start, progress, completion and error.
 */
package com.jalronor.utils;

/**
 * 网页加载过程回调
 * 
 */
public interface IHttp {

	void OnPostStart();

	void OnPostCompelete();

	void OnPostProcess(int progress);

	void OnException(Exception e);
}
