// Stand-in for com.mpush.android.MPushService of the MPush Android client (not served by any
// registry). The push connection (a TCP protocol to a push server) is replaced by a poll of the
// allot server that the settings name: every few seconds it asks GET <allotServer>mpush/poll?userId=
// for the messages queued for the bound user (the replacement server in stubs/stubserver keeps
// them) and hands each to the app as the MPush client does, in a broadcast
// "com.mpush.MESSAGE_RECEIVED" with the message JSON under "push_message". The first answer is
// announced as "com.mpush.CONNECTIVITY_CHANGE" with connect_state true.
package com.mpush.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.mpush.bean.MPushBaseCfgInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MPushService extends Service {
    private static final String EXTRA_CONFIG = "mpush_config";
    /** Milliseconds between two polls. */
    private static final long POLL_INTERVAL = 3000;
    private MPushBaseCfgInfo config;
    private Thread poller;

    public static void start(Context context, MPushBaseCfgInfo config) {
        Intent intent = new Intent(context, MPushService.class);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MPushService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra(EXTRA_CONFIG) != null) {
            config = (MPushBaseCfgInfo) intent.getSerializableExtra(EXTRA_CONFIG);
            if (poller != null) {
                poller.interrupt();
            }
            if (config.getAllotServer() != null && config.getUserId() != null) {
                poller = new Thread(this::pollLoop, "mpush-poll");
                poller.start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
        super.onDestroy();
    }

    private void pollLoop() {
        boolean connected = false;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                JSONArray messages = poll();
                if (!connected) {
                    connected = true;
                    Intent change = new Intent("com.mpush.CONNECTIVITY_CHANGE").setPackage(getPackageName());
                    change.putExtra("connect_state", true);
                    sendBroadcast(change);
                }
                for (int i = 0; i < messages.size(); i++) {
                    Intent received = new Intent("com.mpush.MESSAGE_RECEIVED").setPackage(getPackageName());
                    received.putExtra("push_message", messages.getJSONObject(i).toJSONString());
                    sendBroadcast(received);
                }
            } catch (Exception e) {
                connected = false;
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private JSONArray poll() throws Exception {
        String base = config.getAllotServer().endsWith("/") ? config.getAllotServer() : config.getAllotServer() + "/";
        URL url = new URL(base + "mpush/poll?userId=" + URLEncoder.encode(config.getUserId(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (answer.getIntValue("code") != 0) {
                throw new IllegalStateException(answer.getString("message"));
            }
            return answer.getJSONArray("message");
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
