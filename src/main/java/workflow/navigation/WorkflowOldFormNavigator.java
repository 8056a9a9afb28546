/*
 * Opens the old-form approval route through Router and passes the fragment creator as a
 * Serializable extra. A request code is attached only when one is given, which makes the
 * navigation ask for a result.
 */
package workflow.navigation;

import android.app.Activity;

import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.Router;

public abstract class WorkflowOldFormNavigator {

    public static void startOldForm(Activity activity, IWFOldFragmentCreator userFragmentCreator,
                                    Integer requestCode) {
        Navigator nav = Router.with(activity)
                .hostAndPath("workflow_activity/approve_start_old")
                .putSerializable("EXTRA_DATA", userFragmentCreator);
        if (requestCode != null) {
            nav.requestCode(requestCode);
        }
        nav.forward();
    }
}
