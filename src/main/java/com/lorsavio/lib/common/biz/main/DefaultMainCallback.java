package com.lorsavio.lib.common.biz.main;

/**
 * 主界面定制的基类，各项目的MainPageCallback由此继承
 */
public abstract class DefaultMainCallback implements MainPageCallback {
}
