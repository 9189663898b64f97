/*
 * Same form as ReleaseOfficeFragment, except that isChange always returns true.
 */
package com.ixvenor.agent.fragment.release;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangeOfficeFragment extends ReleaseOfficeFragment {
    @Override
    public boolean isChange() {
        return true;
    }
}
