/*
 * Picks the action that handles a given visit step.
 */
package com.lorsavio.lib.common.visitstep;

import com.lorsavio.lib.common.bean.VisiSteps;

public interface VisitStepActionProvider {
    VisitStepAction getVisitStepAction(VisiSteps step);
}
