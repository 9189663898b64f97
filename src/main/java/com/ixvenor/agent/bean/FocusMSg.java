/*
 * Plain holder of string fields plus a JSONObject tbvalue, with no parsing of its own.
 */
package com.ixvenor.agent.bean;

import org.json.JSONObject;

public class FocusMSg {

	public String id;
	public String type;
	public String title;
	public String stime;
	public String etime;
	public String images;
	public String value;
	public String flag;

	public JSONObject tbvalue;
}
