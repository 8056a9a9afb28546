/*
 * Resolves a menu row's action key in three ways. A key registered as a menu action service
 * resolves to that instance. A key registered as a route leads either to the routed activity or to
 * a new instance of the routed action. An unknown, empty or null key resolves to null. Each test
 * launches actions from a bare host activity and reads which activity was started from its
 * Robolectric shadow. tearDown clears the service and both routes from the static registries, so
 * no registration carries over into another test.
 */
package menuresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.net.activity.AttendanceAlertActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xiaojinzi.component.support.SingletonCallable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import menu.MenuActionService;

/**
 * A menu row's action key: the menu action registered under it runs; else the route of the key is
 * reached (an activity opens, a menu action runs); else nothing resolves and the row reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActionResolverTest {

    /**
     * A bare activity, built but not started, that serves as the context the actions start from.
     */
    public static class Host extends BaseActivity {
    }

    /** An action in the older form, reached through menuAction(BaseActivity, MenuItem). */
    public static class OpensAlert extends MenuAction {
        @Override
        public Intent menuAction(Context context, MenuItem item) {
            context.startActivity(new Intent(context, AttendanceAlertActivity.class));
            return null;
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, including tests that never registered this key.
        ServiceManager.unregister(MenuActionService.class, "test/service");
        Router.unregister("test/route_activity");
        Router.unregister("test/route_action");
    }

    private static MenuItem row(String action) {
        MenuItem item = new MenuItem();
        item.setAction(action);
        return item;
    }

    private static String started(BaseActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when no activity was started, so a failed start shows as a mismatch, not an
        // exception.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void registeredActionOpensItsScreen() {
        final OpensAlert action = new OpensAlert();
        // getRaw returns the one instance made above, which lets assertSame at 462 hold.
        ServiceManager.register(MenuActionService.class, "test/service", new SingletonCallable<OpensAlert>() {
            @Override
            public OpensAlert getRaw() {
                return action;
            }
        });
        BaseActivity activity = Robolectric.buildActivity(Host.class).get();
        MenuItem item = row("test/service");
        MenuActionService resolved = MenuActionResolver.resolve(item);
        assertSame(action, resolved);
        resolved.menuAction(activity, item);
        assertEquals(AttendanceAlertActivity.class.getName(), started(activity));
    }

    @Test
    public void routeKeyOpensTheRoutedActivityOrRunsTheRoutedAction() {
        Router.register("test/route_activity", AttendanceAlertActivity.class);
        // This route points to a class, not an instance, so 478 can only check the type of what
        // resolves.
        Router.register("test/route_action", OpensAlert.class);
        BaseActivity activity = Robolectric.buildActivity(Host.class).get();

        MenuItem item = row("test/route_activity");
        MenuActionResolver.resolve(item).menuAction(activity, item);
        // The routed activity key still yields an action whose call starts the registered
        // activity.
        assertEquals(AttendanceAlertActivity.class.getName(), started(activity));

        MenuActionService action = MenuActionResolver.resolve(row("test/route_action"));
        assertTrue(action instanceof OpensAlert);
    }

    @Test
    public void unknownOrEmptyKeyResolvesToNothing() {
        assertNull(MenuActionResolver.resolve(row("test/none")));
        // Both the empty string and null resolve to null, the same as an unknown key.
        assertNull(MenuActionResolver.resolve(row("")));
        assertNull(MenuActionResolver.resolve(row(null)));
    }
}
