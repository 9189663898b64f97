/*
 * Plain pair of int fields with no behavior; nothing here resolves or checks them.
 */
package com.ixvenor.agent.bean;

public class Focusdrawable {

	public int  focousDrawable;//tab自身图片
	public int  selectfocousDrawable;//选中之后的图片
}
