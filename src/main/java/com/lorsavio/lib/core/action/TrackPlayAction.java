/*
 * Registered as the "core/track_play" menu action service. Opening the menu item starts
 * TrackPlayActivity with the item's name as EXTRA_TITLE; the activity is started here and null is
 * returned instead of an Intent.
 */
package com.lorsavio.lib.core.action;

import android.content.Intent;

import com.lorsavio.lib.core.activity.TrackPlayActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/track_play", value = MenuActionService.class)
public class TrackPlayAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity currentActivity, MenuItem item) {
        Intent intent = new Intent(currentActivity, TrackPlayActivity.class);
        intent.putExtra("EXTRA_TITLE", item.getName());
        currentActivity.startActivity(intent);
        return null;
    }


}
