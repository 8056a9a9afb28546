package com.lorsavio.lib.component.view;

/**
 * 自定义组合View类
 * 1、组合一堆其它View,不需要管理布局与绘制onDraw
 * 2、组合一堆其它View,不需要复写onDraw
 * 3、别的就不变了
 */

public abstract class ViewBaseB {

}
