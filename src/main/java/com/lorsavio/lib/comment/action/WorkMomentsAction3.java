/*
 * Menu action registered as comment/workmoments3 that starts CommentActivity3, with category and
 * bizGuid both set to workmoments; it opens the screen itself and returns null instead of an
 * Intent.
 */
package com.lorsavio.lib.comment.action;

import android.content.Intent;

import com.lorsavio.lib.comment.activity.CommentActivity3;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "comment/workmoments3")
public class WorkMomentsAction3 extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        CommentActivity3.start(baseActivity,"workmoments","workmoments");
        return null;
    }
}
