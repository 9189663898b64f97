/*
 * Describes one list item: a name, an int image value, an Intent, and optional type and
 * requestCode values.
 */
package com.ixvenor.agent.bean;

import android.content.Intent;

public class PersonCenterItem {
	/**
	 * type: 0表示无动画，1表示有动画
	 */
	public int img,type;

	public String name;

	public android.content.Intent in;

	public int requestCode;
	
	
    /**
     * This constructor leaves type and requestCode at 0.
     */
    public PersonCenterItem(String name, int img, Intent in){
		this.name = name;
		this.img = img;
		this.in = in;
	}
    public PersonCenterItem(String name, int img, Intent in,int type,int requestCode){
		this.name = name;
		this.img = img;
		this.in = in;
		this.type = type;
		this.requestCode = requestCode;
	}
}
