package com.lorsavio.brivolio.project;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** What the customer projects' tests put on the replacement server and read back, through its mobi2 calls. */
public final class ServerRows {
    private ServerRows() {
    }

    private static JSONObject call(StubServer server, String code, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/" + code + ".m").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Stores the row in the table, as another device's upload would. */
    public static void insert(StubServer server, String table, JSONObject row) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", table);
        body.put("data", row);
        call(server, "insert_table_row", body);
    }

    /** Deletes the row from the table, as another device's upload would. */
    public static void delete(StubServer server, String table, String guid) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", table);
        body.put("guid", guid);
        call(server, "delete_table_row", body);
    }

    /** The rows the server holds in the table. */
    public static JSONArray rows(StubServer server, String table) throws Exception {
        JSONObject body = new JSONObject();
        body.put("key", table);
        return call(server, "query_data", body).getJSONArray("message");
    }
}
