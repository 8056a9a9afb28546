// Stand-in for org.keplerproject.luajava.LuaObject of LuaJava (not served by any registry): a Lua
// value read out of a LuaState.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.tojstring();
    }
}
