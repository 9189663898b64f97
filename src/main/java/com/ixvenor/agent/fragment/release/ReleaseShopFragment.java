/*
 * ReleaseFragmentBase subclass that returns type code 32, the first code of the 商铺 filter, and
 * stores given categories, passing them to select once it exists.
 */
package com.ixvenor.agent.fragment.release;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ReleaseShopFragment extends ReleaseFragmentBase{

	@Override
	public String getType() {
		return "32";
	}

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
		this.selectData=categorys;
		if(select!=null)
			select.setData(selectData);
	}

}
