// Stand-in for org.keplerproject.luajava.LuaState of LuaJava (not served by any registry), running
// Lua with the served LuaJ interpreter: a value stack and a global table, with the calls the code
// makes.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;

import java.util.ArrayList;
import java.util.List;

public class LuaState {
    /** Pseudo-index of the global table. */
    public static final int LUA_GLOBALSINDEX = -10002;

    private Globals globals = new Globals();
    private final List<LuaValue> stack = new ArrayList<>();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
    }

    public void pushString(String value) {
        stack.add(value == null ? LuaValue.NIL : LuaValue.valueOf(value));
    }

    private LuaValue pop() {
        return stack.isEmpty() ? LuaValue.NIL : stack.remove(stack.size() - 1);
    }

    /** Pops the top value into the global of that name. */
    public void setGlobal(String name) {
        globals.set(name, pop());
    }

    /** Pops the top value into the field key of the table at index; only the global table is kept here. */
    public void setField(int index, String key) {
        if (index != LUA_GLOBALSINDEX) {
            throw new UnsupportedOperationException("only LUA_GLOBALSINDEX is kept by this LuaState");
        }
        globals.set(key, pop());
    }

    /** Runs a chunk and pushes what it returns; returns 0, or 1 with the error message pushed. */
    public int LdoString(String chunk) {
        try {
            Varargs results = globals.load(chunk).invoke();
            for (int i = 1; i <= results.narg(); i++) {
                stack.add(results.arg(i));
            }
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        }
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    public void close() {
        stack.clear();
        globals = null;
    }
}
