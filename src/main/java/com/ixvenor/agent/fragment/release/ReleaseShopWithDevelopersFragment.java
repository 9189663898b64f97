/*
 * ReleaseFragmentBase subclass with isDevelopers() true and type code 256, the second code of the
 * 商铺 filter; initCategory stores the categories and passes them to select once it exists.
 */
package com.ixvenor.agent.fragment.release;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ReleaseShopWithDevelopersFragment extends ReleaseFragmentBase{

	@Override
	public boolean isDevelopers() {
		return true;
	}

	@Override
	public String getType() {
		return "256";
	}

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
		this.selectData=categorys;
		if(select!=null)
			select.setData(selectData);
	}

}
