/*
 * Runs the ReleaseSellNewHouseFragment form unchanged, except that isChange always returns true.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangeNewHouseFragment extends ReleaseSellNewHouseFragment {
    @Override
    public boolean isChange() {
        return true;
    }
}
