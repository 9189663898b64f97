/*
 * Reuses the rental release screen, with isChange returning true to mark it as a change.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

/**变更租房编辑*/
@EFragment
public class ChangeRentalHouseFragment extends ReleaseRentSecondHouseFragment
{

	@Override
	public boolean isChange()
	{
		return true;
	}
}
