package action;

import android.app.Activity;

import com.lorsavio.net.util.NetPostMgr;

/**
 * A step that AfterActionDispatcher runs after a request, by its action path. It runs the runnable
 * when it is done.
 */
public interface AfterActionHandler {

    void handleAfterAction(Activity activity, String actionPath, String groupPath, NetPostMgr.NetWorkParam param, Runnable runnable);
}
