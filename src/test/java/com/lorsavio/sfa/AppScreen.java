package com.lorsavio.sfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        return startServer(dataDir, 0);
    }

    /** Starts the server with the seed's data on the given port (0: a free one). */
    public static StubServer startServer(String dataDir, int port) throws IOException {
        StubServer server = new StubServer(port, new java.io.File(dataDir), new java.io.File("stubs/java/stubserver/seed.json"));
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
        return startServer(dataDir, seed -> { }, menus);
    }

    /** As {@link #startServer(String, String[]...)}, with the seed's data changed first, e.g. a tenant's settings. */
    public static StubServer startServer(String dataDir, java.util.function.Consumer<com.alibaba.fastjson.JSONObject> change, String[]... menus) throws IOException {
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
        change.accept(seed);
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
        for (int i = 0; i < 30 && !"SfaLoginActivity".equals(current() == null ? null : current().getClass().getSimpleName())
                && !"MainPageActivity".equals(current() == null ? null : current().getClass().getSimpleName()); i++) {
            settle();
        }
        // a login screen without its fields, or the main screen already: a login kept from before
        // (auto-login) goes on by itself
        if (!"SfaLoginActivity".equals(current().getClass().getSimpleName()) && !"MainPageActivity".equals(current().getClass().getSimpleName())
                || describe().contains("[company_code]")) {
            type("company_code", "demo");
            type("staff_code", "zhangsan");
            type("paw", "abc123");
            tap("login_but");
        }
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
        // bindService creates the service and hands its onBind binder to the connection, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        // a new process: FileProvider keeps no roots of the folders that an earlier test of this JVM had
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // the splash goes on from a background thread, which may not have posted yet
        for (int i = 0; i < 20 && current() != null && current().getClass().getName().endsWith(".WelcomeActivity"); i++) {
            settle();
        }
    }

    /** Closes every screen and opens the launcher again, the program's data kept, as a user opens the app again. */
    public void restart() throws Exception {
        closeAll();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens asked for while the program closed: none opens
        }
        lastMissing = false;
        launch();
    }

    /** Closes every screen with its dialog and pop-ups, as Android closes a task. */
    private void closeAll() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        while (!stack.isEmpty()) {
            for (View popup : popups()) {
                WindowManagerGlobal.getInstance().removeView(popup, true);
            }
            ActivityController<? extends Activity> screen = stack.pop();
            screen.get().finish();
            screen.pause().stop().destroy();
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
            int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            if ((intent.getFlags() & newTask) == newTask) {
                // a new task: the screens of the old one close (the log-out's login)
                closeAll();
            }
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
            changed |= runServices();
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

    /** The services this program started, by class name; they run until stopped. */
    private final Map<String, Service> services = new HashMap<>();
    /** The service starts that were run, in order. */
    public final List<Intent> startedServices = new ArrayList<>();
    /** The connections of binds already handled, so a bind is told from a start. */
    private final Set<ServiceConnection> binds = Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;

    /**
     * Runs the services that the program started, as Android does: created once, then onStartCommand
     * for each start; a stopped one is destroyed. Binds are run by Robolectric's real bound services,
     * which also lists them among the started services: those are passed over here.
     */
    @SuppressWarnings("unchecked")
    private boolean runServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Map<ComponentName, Object> records = boundServices();
        List<ComponentName> newBinds = new ArrayList<>();
        Set<ServiceConnection> current = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object record : records.values()) {
            for (ServiceConnection connection : (Set<ServiceConnection>) field(record, "connections")) {
                current.add(connection);
                if (binds.add(connection)) {
                    newBinds.add((ComponentName) field(record, "component"));
                }
            }
        }
        binds.retainAll(current);
        boolean ran = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ComponentName name = serviceOf(next);
            if (name == null || newBinds.remove(name)) {
                continue;
            }
            Service service = services.get(name.getClassName());
            if (service == null) {
                service = records.containsKey(name) ? (Service) field(records.get(name), "service") : null;
                if (service == null) {
                    try {
                        service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), next).create().get();
                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                }
                services.put(name.getClassName(), service);
            }
            startedServices.add(next);
            service.onStartCommand(next, 0, ++startId);
            ran = true;
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            ComponentName name = serviceOf(next);
            Service service = name == null ? null : services.remove(name.getClassName());
            if (service != null && !records.containsKey(name)) {
                service.onDestroy();
            }
        }
        return ran;
    }

    /** The service of this program that the intent names, or null. */
    private static ComponentName serviceOf(Intent intent) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
        if (target == null || !target.serviceInfo.packageName.equals(app.getPackageName())) {
            return null;
        }
        return new ComponentName(target.serviceInfo.packageName, target.serviceInfo.name);
    }

    /** Robolectric's bound services: component to its record (the service and its connections). */
    @SuppressWarnings("unchecked")
    private static Map<ComponentName, Object> boundServices() {
        Object real = field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        return new HashMap<>((Map<ComponentName, Object>) field(real, "records"));
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The minutes that passMinutes let pass, in milliseconds. */
    private long passed;

    /**
     * Lets the given minutes pass: the clock moves on, and each alarm that falls due meanwhile fires
     * (its broadcast is sent or its service started), as AlarmManager fires it. Gives how many fired.
     */
    public int passMinutes(int minutes) {
        int fired = 0;
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            passed += 60000;
            // the work that this minute handed to background threads (alarms set again, uploads) gets its turn
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // the wall clock of the program's own code is the machine's: the minutes passed here go on top
            long wallNow = System.currentTimeMillis() + passed;
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
                // an alarm that an earlier one of this minute cancelled or set again is gone from the list
                if (alarm.triggerAtTime <= (wall ? wallNow : SystemClock.elapsedRealtime()) && alarms.getScheduledAlarms().contains(alarm)) {
                    alarms.fireAlarm(alarm);
                    fired++;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
        }
        settle();
        return fired;
    }

    /** The dialog on top, if one is showing. */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The pop-up windows (PopupWindow) showing over the screen on top, the top one first. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        if (current() == null) {
            return popups;
        }
        // a pop-up shows over the window it was shown from: the screen on top or its dialog
        android.os.IBinder screen = current().getWindow().getDecorView().getWindowToken();
        android.os.IBinder dialog = dialog() == null ? null : dialog().getWindowToken();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            android.os.IBinder over = root == null ? null : ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token;
            if (root != null && root.getClass().getName().startsWith("android.widget.PopupWindow") && root.isShown()
                    && over != null && (over == screen || over == dialog)) {
                popups.add(0, root);
            }
        }
        return popups;
    }

    /** The windows a user sees, the top one first: pop-ups, the dialog, the screen. */
    private List<View> windows() {
        List<View> windows = popups();
        if (dialog() != null) {
            windows.add(dialog());
        }
        if (current() != null) {
            windows.add(current().getWindow().getDecorView());
        }
        return windows;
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
        for (View popup : popups()) {
            out.append("== pop-up\n");
            describe(popup, out, "");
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
        if (view.getVisibility() != View.VISIBLE || fingers && besidePage(view)) {
            return;
        }
        String id = idName(view);
        String line = null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            line = "[" + id + "] " + (field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
            if (view instanceof android.widget.CompoundButton) {
                line = (((android.widget.CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + line;
            }
            if (view.hasOnClickListeners() && id != null) {
                line += "  (tap " + id + ")";
            }
        } else if (view instanceof WebView) {
            // Robolectric's WebView runs no page: the address it was asked to load stands for it
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            line = url == null ? "(web page, none loaded)" : "(web page " + url + ")";
        } else if (view.hasOnClickListeners() && id != null) {
            line = "(tap " + id + ")";
        } else if (id != null && (view instanceof AbsListView || view instanceof android.widget.ScrollView
                || view.getClass().getName().matches(".*(RecyclerView|RefreshLayout|NestedScrollView)"))) {
            // what scroll and refresh act on
            line = "(list " + id + ")";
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

    /** A page of a view pager beside the one shown: a user swipes to it before seeing it (with {@link #fingers}). */
    private static boolean besidePage(View view) {
        if (!(view.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup pager = (ViewGroup) view.getParent();
        boolean isPager = false;
        for (Class<?> type = pager.getClass(); type != null && !isPager; type = type.getSuperclass()) {
            isPager = type.getSimpleName().equals("ViewPager");
        }
        return isPager && pager.getWidth() > 0
                && (view.getRight() <= pager.getScrollX() || view.getLeft() >= pager.getScrollX() + pager.getWidth());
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

    /**
     * The shown view whose id name or text (spaces around it aside) is the given one, in the top
     * window first; "name#n" is the n-th such view (1 the first), for views that share an id.
     */
    public View find(String idOrText) {
        int n = 1;
        java.util.regex.Matcher numbered = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(idOrText);
        if (numbered.matches()) {
            idOrText = numbered.group(1);
            n = Integer.parseInt(numbered.group(2));
        }
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            find(window, idOrText.trim(), found, fingers);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("nothing on the screen is " + idOrText + (n > 1 ? " #" + n : ""));
        }
        return found.get(n - 1);
    }

    /** The first shown view under root (a popup's content) whose id name or text is the given one. */
    public static View findIn(View root, String idOrText) {
        List<View> found = new ArrayList<>();
        find(root, idOrText.trim(), found, false);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, String idOrText, List<View> found, boolean seen) {
        if (view.getVisibility() != View.VISIBLE || seen && besidePage(view)) {
            return;
        }
        if (idOrText.equals(idName(view))
                || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString().trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), idOrText, found, seen);
            }
        }
    }

    /**
     * Whether tap is a finger's tap (as ./start taps): a touch down and up at the view's centre, scrolled
     * into sight first, so the view under the finger takes it. Otherwise tap clicks the view, or the
     * nearest view around it that takes clicks, or the list row it is in, whatever its size and place.
     */
    public boolean fingers;

    /** Taps the view: with a finger (see {@link #fingers}) or by a click. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        if (fingers) {
            touch(view, 50);
            settle();
            return;
        }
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

    /** Holds a finger on the view: a long press. */
    public void hold(String idOrText) {
        touch(find(idOrText), ViewConfiguration.getLongPressTimeout() + 200);
        settle();
    }

    private void touch(View view, long holdMillis) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /**
     * Where a finger touches the view in its window: the centre of its part in sight, after scrolling
     * it into sight as a user does; a view of no size is touched on its spot, if that is on the screen.
     */
    private static float[] centre(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        if (view.getGlobalVisibleRect(shown) && !shown.isEmpty()) {
            return new float[]{shown.exactCenterX(), shown.exactCenterY()};
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        if (!view.isShown() || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new IllegalArgumentException(idName(view) + " is not on the screen, and nothing scrolls it there");
        }
        return new float[]{x, y};
    }

    /** Hands a touch event to the window the view is in, as the screen hands it on. */
    private void send(View view, MotionEvent event) {
        View root = view.getRootView();
        List<View> windows = windows();
        if (!windows.isEmpty() && windows.get(0) != root) {
            // a window over the view's (a dialog, a pop-up) takes the touch where the finger is
            int[] from = new int[2];
            int[] to = new int[2];
            root.getLocationOnScreen(from);
            windows.get(0).getLocationOnScreen(to);
            event.offsetLocation(from[0] - to[0], from[1] - to[1]);
            root = windows.get(0);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (current() != null && root == current().getWindow().getDecorView()) {
            current().dispatchTouchEvent(event);
        } else if (dialog != null && dialog.isShowing() && root == dialog.getWindow().getDecorView()) {
            dialog.dispatchTouchEvent(event);
        } else {
            root.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    /** Pulls the list (or the refresh layout around it) down with a finger, to refresh it. */
    public void refresh(String idOrText) {
        View view = find(idOrText);
        float[] at = centre(view);
        float top = at[1] - view.getHeight() / 2f + Math.min(view.getHeight() / 4f, 40);
        // half the screen down, as far as the screen goes
        float pull = Math.min(view.getResources().getDisplayMetrics().heightPixels / 2f, view.getRootView().getHeight() - 1 - top);
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], top, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0], top + pull * i / 10, 0));
        }
        send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], top + pull, 0));
        settle();
    }

    /** Scrolls a list (or a scroll view) down by a page, so that its next rows are made. */
    public void scroll(String idOrText) {
        View view = find(idOrText);
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(view.getHeight());
        } else {
            view.scrollBy(0, view.getHeight());
        }
        settle();
    }

    /**
     * Runs a call of the shown web page's script on its bridge, as the page does with
     * __Native__.invoke(service, action, args), args carrying the params; gives what the call returned
     * and the answer that the bridge handed back to the page's script.
     */
    public String js(String service, String action, String params) throws Exception {
        List<View> pages = new ArrayList<>();
        for (View window : windows()) {
            webViews(window, pages);
        }
        if (pages.isEmpty()) {
            throw new IllegalArgumentException("no web page is shown");
        }
        WebView page = (WebView) pages.get(0);
        Object bridge = shadowOf(page).getJavascriptInterface("__Native__");
        if (bridge == null) {
            throw new IllegalArgumentException("the web page has no __Native__ bridge");
        }
        String before = shadowOf(page).getLastEvaluatedJavascript();
        String args = "{\"callbackId\":\"console\",\"params\":" + (params.isEmpty() ? "{}" : params) + "}";
        Object[] returned = new Object[1];
        Throwable[] failed = new Throwable[1];
        // the web engine calls the bridge on a thread of its own
        Thread engine = new Thread(() -> {
            try {
                returned[0] = bridge.getClass().getMethod("invoke", String.class, String.class, String.class).invoke(bridge, service, action, args);
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        engine.start();
        while (engine.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            engine.join(50);
        }
        settle();
        if (failed[0] != null) {
            throw new IllegalStateException("the bridge failed: " + failed[0], failed[0]);
        }
        String after = shadowOf(page).getLastEvaluatedJavascript();
        return "returned: " + returned[0] + (after != null && !after.equals(before) ? "\nto the page: " + after : "");
    }

    private static void webViews(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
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
