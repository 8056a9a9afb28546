// Stand-in for org.keplerproject.luajava.LuaStateFactory of LuaJava (not served by any registry).
package org.keplerproject.luajava;

public final class LuaStateFactory {
    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
