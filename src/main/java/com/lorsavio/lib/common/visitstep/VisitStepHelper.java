/*
 * Chooses the visit step controller for the app's configured menu code and asks it for a step's
 * action; also sets the result that a step screen returns to its caller.
 */
package com.lorsavio.lib.common.visitstep;

import android.app.Activity;
import android.content.Intent;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.utils.ConfigResourceUtils;

import java.util.HashMap;

public abstract class VisitStepHelper {
    /**
     * Maps a configured menu code to the controller class name that resolveAction loads by
     * reflection.
     */
    public final static HashMap controllerClasses=new HashMap();
    static{
        controllerClasses.put("sale","com.lorsavio.brivolio.visitstep.SaleVisitStepController");
        controllerClasses.put("yum","com.lorsavio.yum.visitstep.PassingVisitStepController");
        controllerClasses.put("vehiclesales","com.lorsavio.vehiclesales.visitstep.VehicleSalesVisitStepController");
    }



    public  static VisitStepAction resolveAction(VisiSteps visitItem) {

        // menu_codes_mappingpath defaults to sale. An unlisted code, a class that cannot be loaded
        // or built, or one that is not a VisitStepActionProvider all give null, and a new
        // controller is built on each call.
        String codes = ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app,
                "menu_codes_mappingpath", "sale");

        String controllerClass=(String)controllerClasses.get(codes);
        if(controllerClass!=null)
        {
            try {
                return ((VisitStepActionProvider)Class.forName(controllerClass).newInstance()).getVisitStepAction(visitItem);
            }catch(Exception e)
            {
                e.printStackTrace();
            }

        }
        return null;
    }

    public static void setStepsResult(Activity activity, Intent intent) {
        // Tags the result so the caller can tell it came from a visit step.
        intent.putExtra("isSteps",true);

        activity.setResult(Activity.RESULT_OK,intent);
    }
}
