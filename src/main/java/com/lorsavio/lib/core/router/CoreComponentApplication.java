/*
 * Empty subclass of RootComponentApplication annotated with @ModuleAppAnno.
 */
package com.lorsavio.lib.core.router;

import com.lorsavio.lib.tool.RootComponentApplication;
import com.xiaojinzi.component.anno.ModuleAppAnno;

@ModuleAppAnno
public class CoreComponentApplication extends RootComponentApplication {
}
