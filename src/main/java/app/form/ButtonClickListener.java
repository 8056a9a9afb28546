/*
 * Callback pair for a two-button bar, one method per side.
 */
package app.form;

public interface ButtonClickListener {

	
	public void leftBtnClick();
	
	public void rightBtnClick();
}
