/*
 * Registers a track-playback menu action built on two rounds of user picking. First a user list
 * titled with the menu name opens. Choosing a user routes to core/activity_sale_trackplay with
 * that user's guid as "id" and a serialized intent factory as "param". That factory builds a fresh
 * user list whose listener, on a pick, returns the chosen guid with result code 200 and closes the
 * list.
 */
package com.lorsavio.yefeng.action;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.common.biz.gotoaction.IGetActionIntent;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.yefeng.userlist.view.YefengUserListActivity;
import com.xiaojinzi.component.anno.ServiceAnno;
import com.xiaojinzi.component.impl.Router;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "yefeng/yefeng_track_play")
public class YefengTrackPlayAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        YefengUserListClickListener listener = new YefengUserListClickListener();
        YefengUserListActivity.gotoAction(activity, menuItem.getName(), listener);
        return null;
    }

    public static class YefengUserListClickListener implements OnUserItemClickListener {

        private static final long serialVersionUID = -694784251278597668L;

        @Override
        public void onItemClick(BaseActivity activity, IMUser user) {
            YefengTrackPlayGetActionIntent actionIntent = new YefengTrackPlayGetActionIntent();
            // The factory goes as a Serializable extra, so it and the listener it creates must
            // stay static nested classes with no outer references.
            Router.with(activity)
                    .hostAndPath("core/activity_sale_trackplay")
                    .putString("id", user.getGuid())
                    .putSerializable("param", actionIntent)
                    .forward();
        }
    }

    /**
     * Builds the intent rather than starting it, so the receiving screen decides how to launch it,
     * for example for a result.
     */
    public static class YefengTrackPlayGetActionIntent implements IGetActionIntent {

        private static final long serialVersionUID = -6413892260758892024L;

        @Override
        public Intent initActionIntent(Context context) {
            YefengTrackPlayUserListClickListener listener = new YefengTrackPlayUserListClickListener();
            Intent intent = new Intent(context, YefengUserListActivity.class);
            intent.putExtra("EXTRA_TITLE", "人员列表");
            // The listener travels as the EXTRA_DATA extra, the key the user-list screen reads.
            intent.putExtra("EXTRA_DATA", listener);
            return intent;
        }
    }

    public static class YefengTrackPlayUserListClickListener implements OnUserItemClickListener {

        private static final long serialVersionUID = 4898248769986908092L;

        @Override
        public void onItemClick(BaseActivity activity, IMUser user) {
            Intent data = new Intent();
            data.putExtra("id", user.getGuid());
            // Result code 200 with the guid under "id" is what the caller reads back, so both must
            // stay in step with it.
            activity.setResult(200, data);
            activity.back();
        }
    }
}
