/*
 * Screen hosting a visit's steps; actions read its visit type, state, association and associated
 * employee, and ask it to enforce step order through checkMustOrdered.
 */
package com.lorsavio.lib.common.visitstep;

import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.tool.BaseActivity;

public abstract class VisitStepActivity extends BaseActivity {
    public abstract int getVisitType();
    public abstract int getInStore();
    public abstract String getAssociateEmpId();
    public abstract int getVisitState();

    public abstract int getAssociation();

    public abstract boolean checkMustOrdered(int position, VisiSteps step);
}
