/*
 * Identical to ReleaseOfficeWithDevelopersFragment, except that its isChange override always
 * returns true.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangeOfficeWithDevelopersFragment extends ReleaseOfficeWithDevelopersFragment {
    @Override
    public boolean isChange() {
        return true;
    }
}
