package com.lorsavio.lib.component.view;

/**
 * Callback for the left and right areas of a {@link TopBar}.
 */
public interface TopBarClickListener {

	public void leftBtnClick();

	public void rightBtnClick();
}
