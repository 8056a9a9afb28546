package com.lorsavio.lib.core.menu;

import android.content.Context;

import menuresolver.MenuActionResolver;

/**
 * Readies the menus after a sign-in or a tenant switch. prepare loads the menu controllers, whose
 * static blocks put their actions into MenuActionRegistry.maps; reset forgets the previous tenant's
 * last tapped menu.
 */
public class MenuHelper {

    private static final String[] CONTROLLERS = {
            "com.lorsavio.lib.core.menu.CoreMenuController",
            "com.lorsavio.brivolio.menu.SaleMenuController"
    };

    public static void prepare(Context context) {
        for (String controller : CONTROLLERS) {
            try {
                Class.forName(controller, true, context.getClassLoader());
            } catch (ClassNotFoundException e) {
                // A controller whose module is not in this app has no menus to offer.
            }
        }
    }

    public static void reset(Context context) {
        MenuActionResolver.currentAction = null;
    }
}
