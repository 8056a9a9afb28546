package com.lorsavio.lib.core.menu;

import com.lorsavio.lib.tool.bean.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older menu registry: a controller puts its actions into maps by menu code and offers its
 * menu rows through initMenu.
 */
public abstract class MenuActionRegistry {

    protected static final Map<String, MenuAction> maps = new HashMap<>();

    /**
     * The menu rows this controller offers; none unless the controller lists them.
     */
    public List<MenuItem> initMenu() {
        return new ArrayList<>();
    }
}
