package menuresolver;

import android.text.TextUtils;

import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import menu.MenuActionService;

/**
 * Finds what a menu row runs from its action key: the menu action registered under the key, else
 * the route of that key (@RouterAnno). A route to a menu action runs that action; a route to an
 * activity opens it.
 */
public class MenuActionResolver {

    /**
     * The action key of the menu row tapped last.
     */
    public static String currentAction;

    public static MenuActionService resolve(MenuItem item) {
        final String action = item.getAction();
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        MenuActionService service = ServiceManager.get(MenuActionService.class, action);
        if (service != null) {
            return service;
        }
        Class<?> target = Router.getTarget(action);
        if (target == null) {
            return null;
        }
        if (MenuActionService.class.isAssignableFrom(target)) {
            try {
                return (MenuActionService) target.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + target.getName(), e);
            }
        }
        return (activity, menuItem) -> {
            Router.with(activity).hostAndPath(action).forward();
            return null;
        };
    }
}
