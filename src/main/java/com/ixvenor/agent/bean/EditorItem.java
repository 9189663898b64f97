/*
 * Binds an EditText to a key, a message string and an isCanNull flag.
 */
package com.ixvenor.agent.bean;

import android.widget.EditText;

public class EditorItem {

	public EditText editor;
	public String msg;
	public String key;
	public boolean isCanNull;
	/**
	 * This shorter constructor sets isCanNull to false; the four-argument constructor lets the
	 * caller choose the flag.
	 */
	public EditorItem(EditText editor,String key,String msg) {
		this.editor = editor;
		this.msg = msg;
		this.key = key;
		isCanNull = false;
	}
	public EditorItem(EditText editor,String key,String msg,boolean isCanNull) {
		this.editor = editor;
		this.msg = msg;
		this.key = key;
		this.isCanNull = isCanNull;
	}


	
}
