package com.lorsavio.brivolio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaojinzi.component.impl.application.ModuleManager;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xiaojinzi.component.support.SingletonCallable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import menu.MenuActionService;
import stubserver.StubServer;

/**
 * The replacement server for a sale job's test: the seed, the rows the back office has entered
 * (stores, dealers ...), and the job's menu. The menu's key may also be registered here, as the sale
 * module's table (SaleServiceGenerated) registers it.
 */
public final class SaleJobServer {
    private static int version = (int) (System.currentTimeMillis() / 1000);

    private SaleJobServer() {
    }

    /** tables: name → rows, each row with its guid. */
    public static StubServer start(File dir, JSONObject tables, String menuName, String key,
                                   Supplier<MenuActionService> action) throws IOException {
        register(key, action);
        return start(dir, tables, new String[]{menuName, key});
    }

    /** The sale module table's entry for the key. */
    public static void register(String key, Supplier<MenuActionService> action) {
        ServiceManager.register(MenuActionService.class, key, new SingletonCallable<MenuActionService>() {
            @Override
            public MenuActionService getRaw() {
                return action.get();
            }
        });
    }

    /** menus: {name, key, the data codes the menu downloads (optional)}. */
    public static StubServer start(File dir, JSONObject tables, String[]... menus) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/java/stubserver/seed.json").toPath()), StandardCharsets.UTF_8));
        JSONArray items = seed.getJSONArray("menus");
        for (String[] menu : menus) {
            JSONObject item = items.getJSONObject(0).clone();
            item.put("guid", "M1" + items.size());
            item.put("name", menu[0]);
            item.put("action", menu[1]);
            item.put("datainccodes", menu.length > 2 ? menu[2] : "");
            item.put("position", items.size() + 1);
            items.add(item);
            for (String code : menu.length > 2 ? menu[2].split(",") : new String[0]) {
                seed.getJSONObject("versions").put(code, ++version);
            }
        }
        for (String table : tables.keySet()) {
            JSONObject rows = new JSONObject(true);
            for (Object row : tables.getJSONArray(table)) {
                rows.put(((JSONObject) row).getString("guid"), row);
            }
            seed.getJSONObject("tables").put(table, rows);
        }
        // newer data than a test before may have left in the program's tables
        for (String code : new String[]{"get_menu", "get_sfa_store"}) {
            seed.getJSONObject("versions").put(code, ++version);
        }
        Files.write(new File(dir, "store.json").toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // the router stand-in keeps its modules for the whole JVM: the main module's screens
        // (the work tab with its menus) start afresh for this run of the program
        ModuleManager.getInstance().unregister("main");
        ModuleManager.getInstance().register("main");
        StubServer server = new StubServer(0, dir, new File("stubs/java/stubserver/seed.json"));
        server.start();
        return server;
    }

    /** A store row as get_sfa_store gives it. */
    public static JSONObject store(String guid, String name) {
        JSONObject store = new JSONObject(true);
        store.put("guid", guid);
        store.put("name", name);
        store.put("status", "0");
        store.put("modify_flag", 1);
        return store;
    }
}
