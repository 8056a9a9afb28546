/*
 * Menu action registered as comment/workmoments that opens CommentActivity in full (non-simple)
 * mode, with fixed title, button and hint text, both category and bizGuid set to workmoments, and
 * both extra tabs enabled; it starts the screen itself and returns null instead of an Intent.
 */
package com.lorsavio.lib.comment.action;

import android.content.Intent;

import com.lorsavio.lib.comment.activity.CommentActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "comment/workmoments")
public class WorkMomentsAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        CommentActivity.launch(baseActivity,"工作圈",
                "发布","请输入发布内容",
                false,"workmoments","workmoments",true,true);
        return null;
    }
}
