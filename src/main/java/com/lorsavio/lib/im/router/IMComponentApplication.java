package com.lorsavio.lib.im.router;

import com.lorsavio.lib.tool.RootComponentApplication;
import com.xiaojinzi.component.anno.ModuleAppAnno;

/**
 * @description 组件化所使用的Application
 */
@ModuleAppAnno
public class IMComponentApplication  extends RootComponentApplication
{

}
