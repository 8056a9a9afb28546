/*
 * Empty subclass of RootComponentApplication, annotated as this module's application for the
 * component router.
 */
package com.lorsavio.lib.main.router;

import com.lorsavio.lib.tool.RootComponentApplication;
import com.xiaojinzi.component.anno.ModuleAppAnno;

@ModuleAppAnno
public class MainComponentApplication extends RootComponentApplication {

}
