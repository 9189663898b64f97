/*
 * ReleaseFragmentBase subclass with type code 2, the same as the 二手房 filter, and
 * EditorSellSecondHouseFragment_ as its editor; initCategory puts one category list in both
 * selectData and moreSelectData.
 */
package com.ixvenor.agent.fragment.release;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ReleaseSellSecondHouseFragment extends ReleaseFragmentBase{

	@Override
	public EditorFragmentBase getEditorFragment() {
		return new EditorSellSecondHouseFragment_();
	}

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
		this.selectData=categorys;
		this.moreSelectData=categorys;
		if(select!=null)
			select.setData(selectData);
	}

	@Override
	public String getType() {
		return "2";
	}

}
