/*
 * Configures the rent release screen: it supplies the rental editor form, reports type "4", and
 * feeds categories to the selectors.
 */
package com.ixvenor.agent.fragment.release;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ReleaseRentSecondHouseFragment extends ReleaseFragmentBase
{

	@Override
	public EditorFragmentBase getEditorFragment()
	{
		return new EditorRentSecondHouseFragment_();
	}

	@Override
	public void initCategory(List<SearchSelectItemBean> categorys)
	{
		// Both selection lists share one category list, and select is fed only once it exists.
		selectData = categorys;
		moreSelectData = categorys;
		if (select != null)
		{
			select.setData(selectData);
		}
	}

	@Override
	public String getType()
	{
		return "4";
	}

}
