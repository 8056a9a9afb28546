/*
 * Top bar contract: set its title and register a two-button click listener.
 */
package app.form;

public interface FormTopBar {
	
	public void setTitle(String title);
	
	public void setFormTopBarClickListener(ButtonClickListener listener);
}
