/*
 * ReleaseFragmentBase subclass that returns type code 16, the first code of this app's 写字楼 filter,
 * and stores given categories, passing them to select once it exists.
 */
package com.ixvenor.agent.fragment.release;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ReleaseOfficeFragment extends ReleaseFragmentBase{

	@Override
	public String getType() {
		return "16";
	}

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
		this.selectData=categorys;
		if(select!=null)
			select.setData(selectData);
	}

}
