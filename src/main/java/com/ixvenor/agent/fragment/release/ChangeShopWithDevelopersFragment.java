/*
 * Behaves like its parent release screen, except that isChange always returns true.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangeShopWithDevelopersFragment extends ReleaseShopWithDevelopersFragment {

    @Override
    public boolean isChange() {
        return true;
    }
}
