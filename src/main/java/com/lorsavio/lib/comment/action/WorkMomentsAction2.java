/*
 * Menu action registered as comment/workmoments2 that opens the pager-based CommentActivity2, with
 * category and bizGuid both set to workmoments; it starts the screen itself and returns null
 * instead of an Intent.
 */
package com.lorsavio.lib.comment.action;

import android.content.Intent;

import com.lorsavio.lib.comment.activity.CommentActivity2;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "comment/workmoments2")
public class WorkMomentsAction2 extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        CommentActivity2.launch(baseActivity, "workmoments","workmoments");
        return null;
    }
}
