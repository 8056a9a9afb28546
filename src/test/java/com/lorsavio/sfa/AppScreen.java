package com.lorsavio.sfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.StubServer;

/**
 * Runs the program as a user does, under Robolectric: starts the launcher activity that the
 * manifest names, follows the screens it opens, and reads, taps and types on the screen on top.
 * The README's start command and the start-chain test drive it.
 */
public class AppScreen {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts the server with the seed's data on a free port; {@link #pointAt(StubServer)} gives the program its address. */
    public static StubServer startServer(String dataDir) throws IOException {
        StubServer server = new StubServer(0, new java.io.File(dataDir), new java.io.File("stubs/java/stubserver/seed.json"));
        server.start();
        return server;
    }

    /**
     * Starts the server with the seed's menus and these added under the root, each given as
     * {name, registered action key, params[, data codes]}: a job's test opens its screen through its menu.
     * It listens on a free port, which {@link #loginToMain(StubServer)} gives the program as its
     * server address, so that runs side by side don't meet.
     */
    public static StubServer startServer(String dataDir, String[]... menus) throws IOException {
        com.alibaba.fastjson.JSONObject seed = com.alibaba.fastjson.JSON.parseObject(new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/java/stubserver/seed.json")), java.nio.charset.StandardCharsets.UTF_8));
        com.alibaba.fastjson.JSONArray items = seed.getJSONArray("menus");
        for (String[] menu : menus) {
            com.alibaba.fastjson.JSONObject item = (com.alibaba.fastjson.JSONObject) items.getJSONObject(0).clone();
            item.put("guid", "M1" + items.size());
            item.put("name", menu[0]);
            item.put("action", menu[1]);
            item.put("params", menu.length > 2 ? menu[2] : "");
            item.put("position", items.size() + 1);
            item.put("dataversioncodes", menu.length > 3 ? menu[3] : "");
            items.add(item);
        }
        // a menu version above any that an earlier test left in the program, so these menus are downloaded
        seed.getJSONObject("versions").put("get_menu", (int) (System.currentTimeMillis() / 100 % 1000000000));
        new java.io.File(dataDir).mkdirs();
        java.nio.file.Files.write(java.nio.file.Paths.get(dataDir, "store.json"), seed.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StubServer server = new StubServer(0, new java.io.File(dataDir), new java.io.File("stubs/java/stubserver/seed.json"));
        server.start();
        return server;
    }

    /**
     * Launches the program with the server's address set, as the server-address screen sets it,
     * and logs in as the seed's user (demo/zhangsan), up to the main screen.
     */
    public void loginToMain(StubServer server) throws Exception {
        pointAt(server);
        launch();
        for (int i = 0; i < 30 && !"SfaLoginActivity".equals(current() == null ? null : current().getClass().getSimpleName()); i++) {
            settle();
        }
        type("company_code", "demo");
        type("staff_code", "zhangsan");
        type("paw", "abc123");
        tap("login_but");
        for (int i = 0; i < 30 && !"com.lorsavio.lib.common.biz.main.MainPageActivity".equals(lastOpened()); i++) {
            settle();
        }
        settle();
        if (!"MainPageActivity".equals(current().getClass().getSimpleName())) {
            throw new IllegalStateException("the login did not reach the main screen:\n" + describe());
        }
    }

    /** Sets the server's address in the program, as the server-address screen sets it. */
    public static void pointAt(StubServer server) {
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", "http://127.0.0.1:" + server.getPort());
    }

    /** Opens the launcher; the permissions that the manifest asks for are granted, as a user allows them. */
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // the splash goes on from a background thread, which may not have posted yet
        for (int i = 0; i < 20 && current() != null && current().getClass().getName().endsWith(".WelcomeActivity"); i++) {
            settle();
        }
    }

    /** The screen the program last asked to open, and whether it is missing from the build. */
    private String lastOpened;
    private boolean lastMissing;

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        lastOpened = intent.getComponent().getClassName();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(lastOpened);
            lastMissing = false;
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            // a screen whose sources are still out of the build: the program stays where it is
            lastMissing = true;
        }
    }

    /** Hands a closed screen's result to the screen below, when that one asked for it. */
    private static void giveResult(Activity done, Activity below) {
        try {
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notAskedFor) {
            // opened with startActivity: no result goes back
        }
    }

    public String lastOpened() {
        return lastOpened;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs the main looper and waits for background work until for one second no screen has
     * opened or closed and the looper had nothing left to do (at most 60 seconds).
     */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 600 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    // an action: the screen of this program whose manifest entry declares it
                    android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    if (target == null || !target.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                        // a web page, a dial or a settings screen: outside this program
                        continue;
                    }
                    next = new Intent(next).setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
                open(next);
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    giveResult(done, stack.peek().get());
                    stack.peek().restart().resume();
                }
                changed = true;
            }
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            quiet = changed || !idle ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The dialog on top, if one is showing. */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** What the screen shows: texts, fields as [id] and the ids of the views that can be tapped. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("== ").append(activity == null ? "(no screen)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            describe(activity.getWindow().getDecorView(), out, "");
        }
        if (dialog() != null) {
            out.append("== dialog\n");
            describe(dialog(), out, "");
        }
        if (lastMissing) {
            out.append("(the program opens ").append(lastOpened).append(", which is not in the build yet)\n");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String line = null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            line = "[" + id + "] " + (field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
            if (view.hasOnClickListeners() && id != null) {
                line += "  (tap " + id + ")";
            }
        } else if (view.hasOnClickListeners() && id != null) {
            line = "(tap " + id + ")";
        }
        if (line != null) {
            out.append(indent).append(line.replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, line == null ? indent : indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first shown view whose id name or text is the given one, in the dialog first. */
    public View find(String idOrText) {
        View view = dialog() == null ? null : find(dialog(), idOrText);
        if (view == null) {
            view = find(current().getWindow().getDecorView(), idOrText);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen is " + idOrText);
        }
        return view;
    }

    /** The first shown view under root (a popup's content) whose id name or text is the given one. */
    public static View findIn(View root, String idOrText) {
        return find(root, idOrText);
    }

    private static View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idOrText.equals(idName(view))
                || view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest view around it that takes taps, or the list row it is in. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    public void screenshot(String file) throws IOException {
        View root = dialog() != null ? dialog() : current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
