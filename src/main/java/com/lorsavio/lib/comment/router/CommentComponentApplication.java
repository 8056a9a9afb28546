/*
 * Module application class, marked with the component library's module annotation, adding nothing
 * to its base.
 */
package com.lorsavio.lib.comment.router;

import com.lorsavio.lib.tool.RootComponentApplication;
import com.xiaojinzi.component.anno.ModuleAppAnno;

@ModuleAppAnno
public class CommentComponentApplication extends RootComponentApplication {
}
