/*
 * Same form as ReleaseSellSecondHouseFragment, except that isChange always returns true.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangeSecondHouseFragment extends ReleaseSellSecondHouseFragment {
    @Override
    public boolean isChange() {
        return true;
    }
}
