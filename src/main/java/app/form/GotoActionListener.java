/*
 * Receives a request to launch an Intent, with an optional request code.
 */
package app.form;

import android.content.Intent;

public interface GotoActionListener {

	public void gotoAction(Intent intent, Integer requestCode);
}
