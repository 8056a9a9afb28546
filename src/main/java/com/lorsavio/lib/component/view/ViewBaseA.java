package com.lorsavio.lib.component.view;

/**
 * 自定义View抽象类
 * 1、自定义 控件类属性
 * 2、构造函数 自定义属性数值的初始化
 * 3、测量onMeasure 尺寸调整到正常区间
 * 4、布局onLayout 为子view布局
 * 5、绘制onDraw 填充自定义view的样式，可能同时也可能需要父view的支持
 * 6、触碰onTouchEvent 监听触碰事件，不需要添加监听器即可调用对应的实现函数
 */

public abstract class ViewBaseA {
}
