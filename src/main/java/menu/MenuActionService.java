package menu;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

/**
 * What a menu row runs when it is tapped. Menu actions are registered under this interface with
 * their menu key (@ServiceAnno(value = MenuActionService.class, name = "<key>")).
 */
public interface MenuActionService {

    Intent menuAction(BaseActivity activity, MenuItem item);

}
