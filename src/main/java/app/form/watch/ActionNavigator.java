/*
 * Lets callers launch an Intent through an implementer, with an optional boxed request code.
 */
package app.form.watch;

import android.content.Intent;

/**
 * 动作导航供应器
 */
public interface ActionNavigator {
    void gotoAction(Intent intent, Integer requestCode);
}
