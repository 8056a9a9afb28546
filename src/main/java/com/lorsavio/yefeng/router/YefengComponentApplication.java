/*
 * Marks this module's application class with @ModuleAppAnno; all behaviour comes from
 * RootComponentApplication.
 */
package com.lorsavio.yefeng.router;

import com.lorsavio.lib.tool.RootComponentApplication;
import com.xiaojinzi.component.anno.ModuleAppAnno;

@ModuleAppAnno
public class YefengComponentApplication extends RootComponentApplication {

}
