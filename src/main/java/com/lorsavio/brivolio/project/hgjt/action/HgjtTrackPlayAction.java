/*
 * Chains two user lists around the track playback screen. Choosing a user in the first list routes
 * to core/activity_sale_trackplay with the user's guid as id and a serializable intent factory as
 * param. When that factory is asked for an intent, it builds one for a second user list with a
 * fixed title. That list's listener returns the chosen guid under id with result code 200 and
 * closes the list. Unlike the sibling actions, this class is registered through RouterAnno rather
 * than as a MenuActionService.
 */
package com.lorsavio.brivolio.project.hgjt.action;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.brivolio.project.hgjt.activity.HgjtAssociationUserListActivity;
import com.lorsavio.lib.common.biz.gotoaction.IGetActionIntent;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import com.lorsavio.lib.core.menu.MenuAction;

@RouterAnno(hostAndPath = "sale/hgjt_track_play")
public class HgjtTrackPlayAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        HgjtTrackPlayUserListClickListener listener = new HgjtTrackPlayUserListClickListener();
        HgjtAssociationUserListActivity.start(activity, menuItem.getName(), listener, null);
        return null;
    }

    public static class HgjtTrackPlayUserListClickListener implements OnUserItemClickListener {

        private static final long serialVersionUID = -694784251278597668L;

        private HgjtTrackPlayUserListClickListener() {
        }

        @Override
        public void onItemClick(BaseActivity activity, IMUser user) {
            IGetActionIntent listener = new HgjtTrackPlayGetActionIntent();
            // The factory goes into the route through putSerializable, which is why it implements
            // a serializable interface; it has no fields to carry.
            Router.with(activity).hostAndPath("core/activity_sale_trackplay").putString("id", user.getGuid()).putSerializable("param", listener).forward();
        }
    }

    public static class HgjtTrackPlayGetActionIntent implements IGetActionIntent {

        private static final long serialVersionUID = -6413892260758892024L;

        private HgjtTrackPlayGetActionIntent() {
        }

        @Override
        public Intent initActionIntent(Context context) {
            // A new listener is made each time an intent is built, so every opened list gets its
            // own instance.
            HgjtTrackPlayUserListClickListener2 listener = new HgjtTrackPlayUserListClickListener2();
            Intent intent = new Intent(context, HgjtAssociationUserListActivity.class);
            intent.putExtra("EXTRA_TITLE", "人员列表");
            // EXTRA_TITLE carries the list title and EXTRA_DATA carries the listener; the Context
            // is used only to target the list activity class.
            intent.putExtra("EXTRA_DATA", listener);
            return intent;
        }
    }

    public static class HgjtTrackPlayUserListClickListener2 implements OnUserItemClickListener {
        private static final long serialVersionUID = 4898248769986908092L;

        private HgjtTrackPlayUserListClickListener2() {
        }

        @Override
        public void onItemClick(BaseActivity activity, IMUser user) {
            Intent intent = new Intent();
            intent.putExtra("id", user.getGuid());
            // Result code 200 is a custom value, not RESULT_OK, so any caller waiting for this
            // result must compare against 200.
            activity.setResult(200, intent);
            activity.back();
        }
    }
}
