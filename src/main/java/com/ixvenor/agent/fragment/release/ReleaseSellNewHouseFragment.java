/*
 * ReleaseFragmentBase subclass with type code 1, the same as the 新房 filter, isDevelopers() true
 * and EditorSellNewHouseFragment_ as its editor; initCategory stores the categories and passes
 * them to select once it exists.
 */
package com.ixvenor.agent.fragment.release;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ReleaseSellNewHouseFragment extends ReleaseFragmentBase{

	@Override
	public EditorFragmentBase getEditorFragment() {
		return new EditorSellNewHouseFragment_();
	}

	@Override
	public boolean isDevelopers() {
		return true;
	}

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
		this.selectData=categorys;
		if(select!=null)
			select.setData(selectData);
	}

	@Override
	public String getType() {
		return "1";
	}
}
