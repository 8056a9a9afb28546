/*
 * Module application entry marked with @ModuleAppAnno; all behavior comes from
 * RootComponentApplication.
 */
package com.lorsavio.brivolio.router;

import com.lorsavio.lib.tool.RootComponentApplication;
import com.xiaojinzi.component.anno.ModuleAppAnno;

@ModuleAppAnno
public class SfaComponentApplication extends RootComponentApplication {
}
