/*
 * Same form as ReleaseShopFragment, except that isChange always returns true.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangeShopFragment extends ReleaseShopFragment{
    @Override
    public boolean isChange() {
        return true;
    }
}
