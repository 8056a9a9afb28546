package com.lorsavio.lib.component.view;

/**
 * 自定义继承类
 * 1、直接继承现有View
 * 2、功能简单
 * 3、需要复写onDraw
 * 4、别的就不变了
 */

public abstract class ViewBaseC{

}
