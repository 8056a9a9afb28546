package com.lorsavio.sfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.service.notification.StatusBarNotification;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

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
            com.alibaba.fastjson.JSONObject item = items.getJSONObject(0).clone();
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
                && !onMain(); i++) {
            settle();
        }
        // a login screen without its fields, or the main screen already: a login kept from before
        // (auto-login) goes on by itself
        if (!"SfaLoginActivity".equals(current().getClass().getSimpleName()) && !onMain()
                || describe().contains("[company_code]")) {
            type("company_code", "demo");
            type("staff_code", "zhangsan");
            type("paw", "abc123");
            tap("login_but");
        }
        for (int i = 0; i < 30 && !onMain(); i++) {
            settle();
        }
        settle();
        if (!onMain()) {
            throw new IllegalStateException("the login did not reach the main screen:\n" + describe());
        }
    }

    /**
     * Whether the main screen is open: on top, or under a screen that it opened over itself at once,
     * such as the attendance reminder that a login past its hour shows.
     */
    private boolean onMain() {
        for (ActivityController<? extends Activity> screen : stack) {
            if ("MainPageActivity".equals(screen.get().getClass().getSimpleName()) && !screen.get().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Back to the main screen, logs out (我 → 退出) and logs in as another of the company's users, by finger. */
    public void logInAs(StubServer server, String staff) {
        while (!"MainPageActivity".equals(current().getClass().getSimpleName())) {
            back();
        }
        tap("main_page_tab_me");
        tap("btn_exit");
        tap("确定");
        pointAt(server);
        type("company_code", "demo");
        type("staff_code", staff);
        type("paw", "abc123");
        tap("login_but");
    }

    /** Sets the server's address in the program, as the server-address screen sets it. */
    public static void pointAt(StubServer server) {
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", "http://127.0.0.1:" + server.getPort());
    }

    /** Opens the launcher; the permissions that the manifest asks for are granted, as a user allows them. */
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the phone's date is today: Android's own clock (a date picker's today) starts at the machine's time, not at 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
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
        // nor the rows that an earlier test's pick list, left open, staged for the next one
        com.lorsavio.lib.component.activity.SelectInfoActivity.sharedItems.clear();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        mountStorage();
        Microphone.playable();
        // the media store and a file picker's documents, which other apps read
        Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, PhoneProvider.DOCUMENTS);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // the splash goes on from a background thread, which may not have posted yet
        for (int i = 0; i < 20 && current() != null && current().getClass().getName().endsWith(".WelcomeActivity"); i++) {
            settle();
        }
    }

    /**
     * The phone's shared storage, mounted, as Android reports it: its state, its folder and the public folders in it.
     * It lies where the program's own folders are: the program keeps their paths for the process
     * (BaseApplication.getSdPackagePath), which an earlier run of this JVM may have chosen.
     */
    private static void mountStorage() {
        File programs = new File(com.lorsavio.lib.tool.BaseApplication.getSdPackagePath());
        File storage = programs.getParentFile().getParentFile();
        programs.mkdirs();
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC}) {
            new File(storage, folder).mkdirs();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Closes every screen and opens the launcher again, the program's data kept, as a user opens the app again. */
    public void restart() throws Exception {
        closeAll();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens asked for while the program closed: none opens
        }
        lastMissing = false;
        picking = null;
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
        task();
    }

    /** The program's task as ActivityManager.getRunningTasks gives it on a phone: its first screen below, the shown one on top. */
    private final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();

    /** Keeps the task that getRunningTasks gives as the screens stand; with none open, no task runs. */
    private void task() {
        ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        if (stack.isEmpty()) {
            shadowOf(manager).setTasks(Collections.emptyList());
            return;
        }
        // changed in place: the push's thread, which asks whether a screen shows, never finds the list empty
        task.topActivity = stack.peek().get().getComponentName();
        task.baseActivity = stack.peekLast().get().getComponentName();
        task.numActivities = stack.size();
        if (!manager.getRunningTasks(1).contains(task)) {
            shadowOf(manager).setTasks(Collections.singletonList(task));
        }
    }

    /** A screen that opens tops the task from its start, as on a phone: getRunningTasks names it while it is created and resumed. */
    private void opening(Intent intent) {
        task();
        if (!stack.isEmpty()) {
            task.topActivity = intent.getComponent();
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
            if (reuse(type, intent)) {
                return;
            }
            if (!stack.isEmpty()) {
                // the screen below is paused and stopped while the new one covers it, and resumed on return
                stack.peek().pause().stop();
            }
            opening(intent);
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            // a screen whose sources are still out of the build: the program stays where it is
            lastMissing = true;
        }
    }

    /**
     * The flags and the manifest's launch mode, as Android treats them: CLEAR_TOP (and a singleTask screen) closes the
     * screens above the screen's open instance; that instance then takes the intent in onNewIntent with SINGLE_TOP or
     * a singleTop/singleTask launch mode, else it closes too and a new one opens. SINGLE_TOP (or singleTop) hands the
     * intent to the screen on top when it is of the screen asked for. Gives whether an open instance took the intent.
     */
    private boolean reuse(Class<? extends Activity> type, Intent intent) {
        int launchMode;
        try {
            launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            launchMode = android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode >= android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        ActivityController<? extends Activity> open = null;
        for (ActivityController<? extends Activity> screen : stack) {
            if (screen.get().getClass() == type && !screen.get().isFinishing() && (clearTop || screen == stack.peek())) {
                open = screen;
                break;
            }
        }
        if (open == null || !clearTop && !singleTop) {
            return false;
        }
        boolean resumed = open == stack.peek();
        Activity above = null;
        while (stack.peek() != open) {
            // the screens above close: CLEAR_TOP finishes each with RESULT_CANCELED
            ActivityController<? extends Activity> closing = stack.pop();
            above = closing.get();
            above.finish();
            closing.close();
        }
        if (!singleTop) {
            // a standard screen is not reused: it closes too, and a new instance takes the intent; a shown one is
            // paused, and stopped and destroyed once the new one shows
            stack.pop().get().finish();
            if (resumed) {
                open.pause();
            } else {
                open.close();
            }
            opening(intent);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            open.close();
            return true;
        }
        // the open instance takes the intent: a shown one is paused for it; a covered one starts again, gets the
        // cancelled result of the screen that was above it, then the intent, and resumes
        if (resumed) {
            open.pause();
        } else {
            open.restart();
            if (above != null) {
                try {
                    shadowOf(open.get()).receiveResult(above.getIntent(), Activity.RESULT_CANCELED, null);
                } catch (RuntimeException notAskedFor) {
                    // opened with startActivity: no result goes back
                }
            }
        }
        open.newIntent(intent).resume();
        return true;
    }

    /** Hands a closed screen's result to the screen below, when that one asked for it. */
    private static void giveResult(Activity done, Activity below) {
        try {
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notAskedFor) {
            // opened with startActivity: no result goes back
        }
    }

    /** A request for a file that a file picker (another app) holds until the user picks one or goes back, and the screen that asked. */
    private Intent picking;
    private ActivityController<? extends Activity> pickingFor;

    /**
     * Takes a request that another app of the phone answers: the camera writes a plain picture where the program
     * asks and is done; a file picker (or an album) waits for the user's pick. The screen that asked is paused and
     * stopped meanwhile. Gives whether an app took the request.
     */
    private boolean otherApp(Intent asked) {
        String action = asked.getAction();
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(action);
        if (stack.isEmpty() || !camera && !video && !Intent.ACTION_GET_CONTENT.equals(action) && !Intent.ACTION_PICK.equals(action)
                && !Intent.ACTION_OPEN_DOCUMENT.equals(action)) {
            return false;
        }
        ActivityController<? extends Activity> asking = stack.peek();
        asking.pause().stop();
        if (video) {
            answer(asking, asked, Activity.RESULT_OK, new Intent().setData(film(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
            return true;
        }
        if (!camera) {
            picking = asked;
            pickingFor = asking;
            return true;
        }
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        Uri place = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(place)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("the camera could not write its picture to " + place, e);
        }
        answer(asking, asked, Activity.RESULT_OK, null);
        return true;
    }

    /**
     * The camera films a second: a plain grey picture ten times, as an MP4 video of Motion-JPEG frames, written where
     * the program asks or else, as the camera app keeps a video, in the storage's DCIM/Camera, which the media store
     * lists. Gives the video's address: the one asked for, or its media store entry.
     */
    private static Uri film(Uri place) {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        File kept = null;
        if (place == null) {
            kept = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_" + System.currentTimeMillis() + ".mp4");
            kept.getParentFile().mkdirs();
        }
        try (OutputStream out = kept != null ? new FileOutputStream(kept) : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(place)) {
            out.write(PhoneProvider.mp4(jpeg.toByteArray(), 320, 240, 10, 100));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("the camera could not write its video to " + place, e);
        }
        return kept == null ? place : android.content.ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PhoneProvider.id(kept));
    }

    /** The other app is done: the screen that asked starts again and gets the result before it resumes, as on Android. */
    private static void answer(ActivityController<? extends Activity> asking, Intent asked, int resultCode, Intent data) {
        asking.restart();
        try {
            shadowOf(asking.get()).receiveResult(asked, resultCode, data);
        } catch (RuntimeException notAskedFor) {
            // opened with startActivity: no result goes back
        }
        asking.resume();
    }

    /**
     * Picks a file in the file picker that the program asked for one: the picker hands the screen that asked a
     * document of its own (content://) that reads as the file.
     */
    public void pick(String path) {
        File file = new File(path).getAbsoluteFile();
        if (picking == null) {
            throw new IllegalStateException("no app is asked for a file");
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        Intent asked = picking;
        picking = null;
        Uri document = new Uri.Builder().scheme("content").authority(PhoneProvider.DOCUMENTS).appendPath("document").appendPath(file.getPath()).build();
        answer(pickingFor, asked, Activity.RESULT_OK, new Intent().setData(document).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        settle();
    }

    /**
     * The phone's providers that other apps read: the media store lists the pictures on the storage, the newest first
     * (an album shows them); the file picker's documents are the files picked, each named by its path.
     */
    public static class PhoneProvider extends ContentProvider {
        static final String DOCUMENTS = "com.android.externalstorage.documents";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<File> files = new ArrayList<>();
            List<String> segments = uri.getPathSegments();
            if (DOCUMENTS.equals(uri.getAuthority())) {
                files.add(new File(uri.getLastPathSegment()));
            } else if (segments.contains("images") || segments.contains("video") || segments.contains("file")) {
                // the pictures, the videos, or both (the files); one of them by its number
                String kind = segments.contains("images") ? "image/" : segments.contains("video") ? "video/" : "";
                media(Environment.getExternalStorageDirectory(), kind, files);
                String wanted = selection != null && selectionArgs != null && selection.replace(" ", "").contains("media_type=?")
                        ? String.join(",", selectionArgs) : null;
                files.removeIf(file -> !uri.getLastPathSegment().matches("\\d+") ? wanted != null
                        && !wanted.contains(String.valueOf(mediaType(file))) : id(file) != Long.parseLong(uri.getLastPathSegment()));
                // one of them by its path (_data = ?), the argument of the selection's place
                String where = selection == null ? "" : selection.replace(" ", "");
                int named = where.indexOf(MediaStore.MediaColumns.DATA + "=?");
                if (named >= 0 && selectionArgs != null) {
                    String path = selectionArgs[where.substring(0, named).replaceAll("[^?]", "").length()];
                    files.removeIf(file -> !file.getPath().equals(path));
                }
                files.sort(Comparator.comparingLong(File::lastModified).reversed());
            } else {
                return null;
            }
            String[] columns = projection != null ? projection : DOCUMENTS.equals(uri.getAuthority())
                    ? new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED};
            MatrixCursor rows = new MatrixCursor(columns);
            for (File file : files) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = column(file, columns[i]);
                }
                rows.addRow(row);
            }
            return rows;
        }

        /** A page of the rows, as a query's arguments ask (its limit and offset, or its SQL limit "n offset m"). */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, android.os.CancellationSignal signal) {
            Cursor all = super.query(uri, projection, args, signal);
            if (all == null || args == null) {
                return all;
            }
            int limit = args.getInt(android.content.ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE);
            int offset = args.getInt(android.content.ContentResolver.QUERY_ARG_OFFSET, 0);
            String sql = args.getString(android.content.ContentResolver.QUERY_ARG_SQL_LIMIT);
            if (sql != null) {
                java.util.regex.Matcher page = java.util.regex.Pattern.compile("\\s*(\\d+)(?:\\s*(?:offset|,)\\s*(\\d+))?\\s*", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(sql);
                if (page.matches()) {
                    boolean comma = sql.contains(",");
                    int first = Integer.parseInt(page.group(1));
                    int second = page.group(2) == null ? 0 : Integer.parseInt(page.group(2));
                    limit = comma ? second : first;
                    offset = comma ? first : second;
                }
            }
            MatrixCursor rows = new MatrixCursor(all.getColumnNames());
            for (int i = 0; all.moveToPosition(offset + i) && i < limit; i++) {
                Object[] row = new Object[all.getColumnCount()];
                for (int c = 0; c < row.length; c++) {
                    row[c] = all.getType(c) == Cursor.FIELD_TYPE_NULL ? null : all.getType(c) == Cursor.FIELD_TYPE_INTEGER ? (Object) all.getLong(c) : all.getString(c);
                }
                rows.addRow(row);
            }
            all.close();
            return rows;
        }

        /** A file's value in the media store's column (the size of a picture or a video's frame is not kept). */
        private static Object column(File file, String column) {
            switch (column) {
                case MediaStore.MediaColumns.DATA:
                    return file.getPath();
                case OpenableColumns.DISPLAY_NAME:
                    return file.getName();
                case OpenableColumns.SIZE:
                    return file.length();
                case MediaStore.MediaColumns._ID:
                    return id(file);
                case MediaStore.MediaColumns.MIME_TYPE:
                    return java.net.URLConnection.guessContentTypeFromName(file.getName());
                case MediaStore.Files.FileColumns.MEDIA_TYPE:
                    return mediaType(file);
                case MediaStore.MediaColumns.BUCKET_ID:
                    return file.getParent().hashCode();
                case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
                    return file.getParentFile().getName();
                case MediaStore.MediaColumns.DATE_ADDED:
                case MediaStore.MediaColumns.DATE_MODIFIED:
                    return file.lastModified() / 1000;
                case MediaStore.MediaColumns.DURATION:
                    return mediaType(file) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 1000 : null;
                default:
                    return null;
            }
        }

        /** A picture's or video's number in the media store. */
        static long id(File file) {
            return file.getAbsolutePath().hashCode() & 0x7fffffffL;
        }

        private static int mediaType(File file) {
            String type = String.valueOf(java.net.URLConnection.guessContentTypeFromName(file.getName()));
            return type.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : type.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }

        /**
         * The pictures or videos (of that type, or both) under the folder, but in hidden folders and those that hold a
         * .nomedia, as the media store leaves them out.
         */
        private static void media(File folder, String kind, List<File> found) {
            File[] files = folder.listFiles();
            if (files == null || new File(folder, ".nomedia").exists()) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    media(file, kind, found);
                } else if (mediaType(file) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                        && String.valueOf(java.net.URLConnection.guessContentTypeFromName(file.getName())).startsWith(kind)) {
                    found.add(file);
                }
            }
        }

        /**
         * An MP4 video of Motion-JPEG frames: the picture shown that many times, each for that many milliseconds
         * (the boxes ftyp, mdat and moov of ISO/IEC 14496-12, one video track whose samples are the frames).
         */
        public static byte[] mp4(byte[] jpeg, int width, int height, int frames, int millis) {
            java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
            byte[] ftyp = box("ftyp", ascii("isom"), ints(512), ascii("isommp41"));
            file.write(ftyp, 0, ftyp.length);
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            int[] sizes = new int[frames + 3];
            sizes[0] = 0;
            sizes[1] = frames;
            for (int i = 0; i < frames; i++) {
                data.write(jpeg, 0, jpeg.length);
                sizes[i + 2] = jpeg.length;
            }
            byte[] mdat = box("mdat", data.toByteArray());
            file.write(mdat, 0, mdat.length);
            int duration = frames * millis;
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            byte[] entry = box("jpeg", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(width, height), ints(0x480000, 0x480000, 0),
                    shorts(1), new byte[32], shorts(0x18, 0xffff));
            byte[] stbl = box("stbl",
                    box("stsd", ints(0, 1), entry),
                    box("stts", ints(0, 1, frames, millis)),
                    box("stsc", ints(0, 1, 1, frames, 1)),
                    box("stsz", ints(0), ints(java.util.Arrays.copyOf(sizes, frames + 2))),
                    box("stco", ints(0, 1, ftyp.length + 8)));
            byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)),
                    box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, duration), shorts(0x55c4, 0)),
                    box("hdlr", ints(0, 0), ascii("vide"), ints(0, 0, 0), ascii("VideoHandler\0")), minf);
            byte[] trak = box("trak", box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0), shorts(0, 0, 0, 0), ints(matrix),
                    ints(width << 16, height << 16)), mdia);
            byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, duration, 0x10000), shorts(0x100, 0), new byte[8], ints(matrix),
                    new byte[24], ints(2)), trak);
            file.write(moov, 0, moov.length);
            return file.toByteArray();
        }

        private static byte[] box(String type, byte[]... parts) {
            java.io.ByteArrayOutputStream box = new java.io.ByteArrayOutputStream();
            int size = 8;
            for (byte[] part : parts) {
                size += part.length;
            }
            byte[] head = ints(size);
            box.write(head, 0, 4);
            box.write(ascii(type), 0, 4);
            for (byte[] part : parts) {
                box.write(part, 0, part.length);
            }
            return box.toByteArray();
        }

        private static byte[] ints(int... values) {
            java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(values.length * 4);
            for (int value : values) {
                bytes.putInt(value);
            }
            return bytes.array();
        }

        private static byte[] shorts(int... values) {
            java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(values.length * 2);
            for (int value : values) {
                bytes.putShort((short) value);
            }
            return bytes.array();
        }

        private static byte[] ascii(String text) {
            return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }

        @Override
        public String getType(Uri uri) {
            String type = java.net.URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
            return type == null ? "application/octet-stream" : type;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            if (!DOCUMENTS.equals(uri.getAuthority())) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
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
     * opened or closed, the looper had nothing left to do and the program had no work in flight
     * ({@link #working()}, waited for during the first 20 seconds) (at most 60 seconds).
     */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 600 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    // an action: the screen of this program whose manifest entry declares it
                    android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    if (target == null || !target.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                        // another app: the camera and a file picker answer; a web page, a dial or a settings screen stay outside
                        changed |= otherApp(next);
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
            task();
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() || onlyFramesDue();
            quiet = changed || !idle || i < 200 && working() ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Whether the program has work in flight, whose answer it will hand to the main looper: an HTTP call of its network
     * layer (OkHttpMgr, whose clients share one dispatcher) or a task on AsyncTask's pool (where it uploads files).
     */
    private static boolean working() {
        okhttp3.Dispatcher calls;
        try {
            Field client = com.lorsavio.net.util.OkHttpMgr.class.getDeclaredField("BASE_CLIENT");
            client.setAccessible(true);
            calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /**
     * Whether the main looper has nothing due but the screen's next frame: a screen that draws again and again
     * with nothing else to do shows what it will show.
     */
    private static boolean onlyFramesDue() {
        long now = SystemClock.uptimeMillis();
        for (Message message = (Message) field(Looper.getMainLooper().getQueue(), "mMessages");
                message != null && message.getWhen() <= now; message = (Message) field(message, "next")) {
            // a frame's barrier has no target; the frame is the choreographer's
            if (message.getTarget() != null && !message.getTarget().getClass().getName().startsWith("android.view.Choreographer")) {
                return false;
            }
        }
        return true;
    }

    /** The services this program started, by class name; they run until stopped. */
    private final Map<String, Service> services = new HashMap<>();
    /** The service starts that were run, in order. */
    public final List<Intent> startedServices = new ArrayList<>();
    /** The connections of binds already handled, so a bind is told from a start. */
    private final Set<ServiceConnection> binds = Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;

    /** What holds a started service's record, as a connection holds a bound one's: a started and bound service is one instance, which its binds' end leaves running. */
    private static final ServiceConnection STARTED = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, android.os.IBinder binder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Runs the services that the program started, as Android does: created once, then onStartCommand
     * for each start; a stopped one is destroyed once no bind holds it. Binds are run by Robolectric's real bound services,
     * which also lists them among the started services: those are passed over here. A started service is kept among
     * their records, so a bind reaches the same instance, as on Android.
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
                if (connection != STARTED && binds.add(connection)) {
                    newBinds.add((ComponentName) field(record, "component"));
                }
            }
        }
        binds.retainAll(current);
        boolean ran = false;
        // one by one in the order the program made them, as on a phone: a stop and the start after it leave the service running
        java.util.Queue<Boolean> order = serviceCalls();
        Boolean start;
        while ((start = order.poll()) != null) {
            Intent next = start ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
            ComponentName name = next == null ? null : serviceOf(next);
            if (name == null) {
                continue;
            }
            if (start) {
                if (newBinds.remove(name)) {
                    continue;
                }
                Service service = services.get(name.getClassName());
                if (service == null) {
                    // a stop before this start in the same pass took its record away
                    Object record = boundServices().get(name);
                    service = record != null ? (Service) field(record, "service") : null;
                    if (service == null) {
                        try {
                            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), next).create().get();
                            record = record(name, service);
                        } catch (ReflectiveOperationException e) {
                            continue;
                        }
                    }
                    ((Set<ServiceConnection>) field(record, "connections")).add(STARTED);
                    services.put(name.getClassName(), service);
                }
                startedServices.add(next);
                service.onStartCommand(next, 0, ++startId);
                ran = true;
                continue;
            }
            if (services.remove(name.getClassName()) == null) {
                continue;
            }
            Object record = boundServices().get(name);
            Set<ServiceConnection> holders = record == null ? null : (Set<ServiceConnection>) field(record, "connections");
            if (holders != null && holders.remove(STARTED) && holders.isEmpty()) {
                ((Map<ComponentName, Object>) field(realBoundServices(), "records")).remove(name);
                try {
                    java.lang.reflect.Method destroy = record.getClass().getDeclaredMethod("unbindAndDestroy");
                    destroy.setAccessible(true);
                    destroy.invoke(record);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return ran;
    }

    /**
     * Each service start (true) and stop (false) in the order the program made them. Robolectric keeps the starts and
     * the stops in two lists; these are replaced by lists that also note here what was added, those that were there first
     * kept (their starts before their stops).
     */
    @SuppressWarnings("unchecked")
    private static java.util.Queue<Boolean> serviceCalls() {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Object started = field(instrumentation, "startedServices");
        if (started instanceof Noted) {
            return ((Noted) started).calls;
        }
        java.util.Queue<Boolean> calls = new java.util.concurrent.ConcurrentLinkedQueue<>();
        try {
            for (String list : new String[]{"startedServices", "stoppedServices"}) {
                Field kept = instrumentation.getClass().getDeclaredField(list);
                kept.setAccessible(true);
                kept.set(instrumentation, new Noted((List<Intent.FilterComparison>) kept.get(instrumentation), calls, list.startsWith("started")));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return calls;
    }

    /** A list of Robolectric's service starts or stops that notes each one added among the calls. */
    private static final class Noted extends ArrayList<Intent.FilterComparison> {
        final java.util.Queue<Boolean> calls;
        private final boolean start;

        Noted(List<Intent.FilterComparison> had, java.util.Queue<Boolean> calls, boolean start) {
            this.calls = calls;
            this.start = start;
            for (Intent.FilterComparison call : had) {
                add(call);
            }
        }

        @Override
        public synchronized boolean add(Intent.FilterComparison call) {
            calls.add(start);
            return super.add(call);
        }
    }

    /** A record of Robolectric's bound services for a service that was started: a bind then finds it, as Android's finds a running service. */
    @SuppressWarnings("unchecked")
    private static Object record(ComponentName name, Service service) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> make = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord").getDeclaredConstructor(ComponentName.class);
        make.setAccessible(true);
        Object record = make.newInstance(name);
        Field kept = record.getClass().getDeclaredField("service");
        kept.setAccessible(true);
        kept.set(record, service);
        ((Map<ComponentName, Object>) field(realBoundServices(), "records")).put(name, record);
        return record;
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
        return new HashMap<>((Map<ComponentName, Object>) field(realBoundServices(), "records"));
    }

    private static Object realBoundServices() {
        return field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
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
        layOut();
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        if (activity == null) {
            out.append("== home screen (the program's screens are closed; restart opens it again)\n");
        } else if (picking != null) {
            out.append("== file picker, another app (pick <file> picks a file, back goes back)\n");
        } else {
            out.append("== ").append(activity.getClass().getSimpleName()).append('\n');
            describe(activity.getWindow().getDecorView(), out, "");
            if (dialog() != null) {
                out.append("== dialog\n");
                describe(dialog(), out, "");
            }
            for (View popup : popups()) {
                out.append("== pop-up\n");
                describe(popup, out, "");
            }
        }
        if (lastMissing) {
            out.append("(the program opens ").append(lastOpened).append(", which is not in the build yet)\n");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("toast: ").append(toast).append('\n');
        }
        synchronized (WebEngine.toPages) {
            // the calls into a page since the last print, a long one (a script the program injects) cut short
            for (String call : WebEngine.toPages) {
                out.append("to the page: ").append(call.length() > 1000 ? call.substring(0, 1000) + "... (" + call.length() + " characters)" : call).append('\n');
            }
            WebEngine.toPages.clear();
        }
        List<StatusBarNotification> shade = shade();
        if (!shade.isEmpty()) {
            out.append("== notifications\n");
        }
        for (int i = 0; i < shade.size(); i++) {
            Bundle extras = shade.get(i).getNotification().extras;
            out.append((extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT)).replace('\n', ' '))
                    .append("  (tap notification#").append(i + 1).append(")\n");
        }
        return out.toString();
    }

    /**
     * Lays out the screen on top where a change asked for it and no frame has laid it out yet (a tab's page), as
     * Android does before the user sees it.
     */
    private void layOut() {
        View screen = current() == null ? null : current().getWindow().getDecorView();
        if (screen != null && screen.isLayoutRequested() && screen.getWidth() > 0) {
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(screen.getLeft(), screen.getTop(), screen.getRight(), screen.getBottom());
        }
    }

    /** What the last frames of the screen and of its dialog were drawn on. */
    private Bitmap frame;
    private Bitmap dialogFrame;

    /**
     * Draws a frame of the screen, as a phone draws one many times a second: a scroller's animation
     * moves on only when its view is drawn, such as a view pager's turn to the page of a tapped tab.
     */
    private void drawFrame() {
        layOut();
        View screen = current() == null ? null : current().getWindow().getDecorView();
        if (screen == null || screen.getWidth() <= 0 || screen.getHeight() <= 0) {
            return;
        }
        frame = draw(screen, frame);
        // the dialog's too, so a calendar's month turns on
        View dialog = dialog();
        if (dialog != null && dialog.getWidth() > 0 && dialog.getHeight() > 0) {
            dialogFrame = draw(dialog, dialogFrame);
        }
    }

    /** Draws the window on the bitmap, or on a new one of its size; gives what it drew on. */
    private static Bitmap draw(View window, Bitmap on) {
        if (on == null || on.getWidth() != window.getWidth() || on.getHeight() != window.getHeight()) {
            on = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        window.draw(new Canvas(on));
        return on;
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE || fingers && besidePage(view)) {
            return;
        }
        String line = line(view);
        if (line != null) {
            out.append(indent).append(line.replace('\n', ' ')).append('\n');
        }
        if (view instanceof com.amap.api.maps.MapView) {
            mapLines((com.amap.api.maps.MapView) view, out, line == null ? indent : indent + "  ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, line == null ? indent : indent + "  ");
            }
        }
    }

    /** What the map stand-in, which draws nothing, holds: its markers (title, point) and its lines (their points). */
    @SuppressWarnings("unchecked")
    private static void mapLines(com.amap.api.maps.MapView map, StringBuilder out, String indent) {
        Object engine;
        try {
            Field kept = com.amap.api.maps.MapView.class.getDeclaredField("engine");
            kept.setAccessible(true);
            engine = kept.get(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (com.amap.api.maps.model.Marker marker : (List<com.amap.api.maps.model.Marker>) field(engine, "markers")) {
            if (!marker.isRemoved() && marker.isVisible()) {
                out.append(indent).append("(map) marker ").append(marker.getTitle() == null ? "" : marker.getTitle() + " ")
                        .append(point(marker.getPosition())).append('\n');
            }
        }
        for (com.amap.api.maps.model.Polyline polyline : (List<com.amap.api.maps.model.Polyline>) field(engine, "polylines")) {
            // a removed line has no id
            if (polyline.getId() != null && polyline.isVisible()) {
                StringBuilder points = new StringBuilder();
                for (com.amap.api.maps.model.LatLng at : polyline.getPoints()) {
                    points.append(points.length() == 0 ? "" : " - ").append(point(at));
                }
                out.append(indent).append("(map) line ").append(points).append('\n');
            }
        }
    }

    private static String point(com.amap.api.maps.model.LatLng at) {
        return at.latitude + "," + at.longitude;
    }

    /** The line that the print gives the view, or null: it prints none. */
    private static String line(View view) {
        String id = idName(view);
        String line = null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            line = "[" + id + "] " + (field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")");
        } else if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof android.widget.CompoundButton)) {
            // a check box without words is named by its id
            line = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText().toString() : String.valueOf(id);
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
        } else if (id != null && (view.hasOnClickListeners() || view instanceof android.widget.ImageView && inTappedRowOfPictures(view))) {
            line = "(tap " + id + ")";
        } else if (view.hasOnClickListeners() && firstText(view) != null) {
            // a row without an id that takes taps (a form's date row): a finger taps it by its first text
            line = "(tap " + firstText(view) + ")";
        } else if (id != null && (view instanceof AbsListView || view instanceof android.widget.ScrollView
                || view.getClass().getName().matches(".*(RecyclerView|RefreshLayout|NestedScrollView)"))) {
            // what scroll and refresh act on
            line = "(list " + id + ")";
        } else if (view instanceof com.contrarywind.view.WheelView) {
            line = wheelLine(view, id);
        } else if (isMonth(view)) {
            line = monthLine(view);
        } else if (id != null && shadowOf(view).getOnLongClickListener() != null) {
            // a long press, as a drag handle takes it
            line = "(hold " + id + ")";
        }
        return line;
    }

    /** A wheel's line: the five rows that it shows around the chosen one, which is in brackets. */
    private static String wheelLine(View wheel, String id) {
        List<?> items = (List<?>) field(wheel, "items");
        int chosen = (int) field(wheel, "selected");
        StringBuilder line = new StringBuilder("(turn " + id + ")");
        for (int i = Math.max(0, chosen - 2); i <= Math.min(items.size() - 1, chosen + 2); i++) {
            line.append(i == chosen ? " [" + items.get(i) + "]" : " " + items.get(i));
        }
        return line + (items.size() > 5 ? "  (" + items.size() + " rows)" : "");
    }

    /** Whether the view is a calendar's month (a date picker's), whose days it draws: they are no views. */
    private static boolean isMonth(View view) {
        return view.getClass().getName().equals("android.widget.SimpleMonthView");
    }

    /** A calendar month's line: its label and its days, a week between bars, the chosen one in brackets. */
    private static String monthLine(View month) {
        StringBuilder line = new StringBuilder(field(month, "mMonthYearLabel") + ":");
        int offset;
        try {
            java.lang.reflect.Method first = month.getClass().getDeclaredMethod("findDayOffset");
            first.setAccessible(true);
            offset = (int) first.invoke(month);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int day = 1; day <= (int) field(month, "mDaysInMonth"); day++) {
            line.append(day > 1 && (offset + day - 1) % 7 == 0 ? " |" : "")
                    .append(day == (int) field(month, "mActivatedDay") ? " [(tap " + day + ")]" : " (tap " + day + ")");
        }
        return line.toString();
    }

    /** The calendar month shown in the top window, or null. */
    private View shownMonth() {
        List<View> windows = windows();
        List<View> months = new ArrayList<>();
        if (!windows.isEmpty()) {
            months(windows.get(0), months);
        }
        return months.isEmpty() ? null : months.get(0);
    }

    private static void months(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || besidePage(view)) {
            return;
        }
        if (isMonth(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            months(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Whether the view is in a row of pictures without text (an album's), whose taps the list takes. */
    private static boolean inTappedRowOfPictures(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row.getParent() instanceof android.widget.AdapterView
                && ((android.widget.AdapterView<?>) row.getParent()).getOnItemClickListener() != null && firstText(row) == null;
    }

    /** The first text in the view, or null: it shows none. */
    private static String firstText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString().trim();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (firstText(((ViewGroup) view).getChildAt(i)) != null) {
                return firstText(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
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
            // a picker's wheel, which has no id
            return view instanceof com.contrarywind.view.WheelView ? "wheel" : null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The shown view whose id name or text (spaces around it aside) is the given one, in the top
     * window first; "name#n" is the n-th such view that the print shows (1 the first), for views that share an id.
     */
    public View find(String idOrText) {
        int n = 1;
        java.util.regex.Matcher numbered = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(idOrText);
        if (numbered.matches()) {
            idOrText = numbered.group(1);
            n = Integer.parseInt(numbered.group(2));
        }
        if (picking != null) {
            throw new IllegalStateException("the file picker is on top: pick <file> picks one, back goes back");
        }
        layOut();
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            find(window, idOrText.trim(), found, fingers);
        }
        if (numbered.matches()) {
            // the n-th of those that the print shows by that id or text (a text printed without its id isn't one)
            String name = idOrText.trim();
            found.removeIf(view -> line(view) == null || !(view instanceof TextView && name.equals(((TextView) view).getText().toString().trim()))
                    && !line(view).matches("(?s).*[\\[ ]" + java.util.regex.Pattern.quote(name) + "[\\])].*"));
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("nothing on the screen is " + idOrText + (n > 1 ? " #" + n : "") + "\n" + describe());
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

    /** Taps the view: with a finger (see {@link #fingers}) or by a click; "notification#n", the n-th notification in the shade. */
    public void tap(String idOrText) {
        java.util.regex.Matcher notification = java.util.regex.Pattern.compile("notification(?:#(\\d+))?").matcher(idOrText.trim());
        if (notification.matches()) {
            openNotification(notification.group(1) == null ? 1 : Integer.parseInt(notification.group(1)));
            return;
        }
        View month = shownMonth();
        if (month != null && idOrText.trim().matches("\\d+") && Integer.parseInt(idOrText.trim()) <= (int) field(month, "mDaysInMonth")) {
            // a day of the calendar: a finger on its cell, which the month draws
            Rect cell = new Rect();
            try {
                month.getClass().getMethod("getBoundsForDay", int.class, Rect.class).invoke(month, Integer.parseInt(idOrText.trim()), cell);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            int[] at = new int[2];
            month.getLocationInWindow(at);
            press(month, new float[]{at[0] + cell.exactCenterX(), at[1] + cell.exactCenterY()}, 50);
            settle();
            return;
        }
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

    /** The notifications that the program posted and has not cancelled, as the shade shows them: the newest first. */
    private static List<StatusBarNotification> shade() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<StatusBarNotification> shade = new ArrayList<>(java.util.Arrays.asList(manager.getActiveNotifications()));
        shade.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId).reversed());
        return shade;
    }

    /** A finger on the n-th notification of the shade: its content intent runs, and one that cancels itself leaves the shade. */
    private void openNotification(int n) {
        List<StatusBarNotification> shade = shade();
        if (shade.size() < n) {
            throw new IllegalArgumentException("the shade holds " + shade.size() + " notifications");
        }
        StatusBarNotification posted = shade.get(n - 1);
        Notification notification = posted.getNotification();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(posted.getTag(), posted.getId());
        }
        if (notification.contentIntent != null) {
            try {
                notification.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException("the notification's intent is cancelled", e);
            }
        }
        settle();
    }

    /** Holds a finger on the view: a long press. */
    public void hold(String idOrText) {
        touch(find(idOrText), ViewConfiguration.getLongPressTimeout() + 200);
        settle();
    }

    /**
     * Holds a finger on the view for that many milliseconds (按住说话's voice note), the phone's time and the
     * machine's passing alike, as work in the background (a recorder) measures it by either.
     */
    public void hold(String idOrText, long millis) {
        View view = find(idOrText);
        float[][] centre = new float[1][];
        waitStill(view, () -> { });
        onWindowThread(view, () -> centre[0] = centre(view));
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, centre[0][0], centre[0][1], 0));
        for (long held = 0; held < millis; held += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - held)));
            try {
                Thread.sleep(Math.min(50, millis - held));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, centre[0][0], centre[0][1], 0));
        settle();
    }

    /**
     * The media store's thumbnail of a video (robolectric.properties names it): the video's first frame, when its
     * frames are JPEG pictures (the camera's videos), else none.
     */
    @org.robolectric.annotation.Implements(value = MediaStore.Video.Thumbnails.class, isInAndroidSdk = false)
    public static class VideoThumbnails {
        @org.robolectric.annotation.Implementation
        protected static Bitmap getThumbnail(android.content.ContentResolver resolver, long id, int kind, android.graphics.BitmapFactory.Options options) {
            try (Cursor row = resolver.query(android.content.ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                return row == null || !row.moveToFirst() ? null : firstFrame(row.getString(0), options);
            }
        }

        /** A video file's first frame, when its frames are JPEG pictures, else none. */
        static Bitmap firstFrame(String path, android.graphics.BitmapFactory.Options options) {
            try {
                byte[] video = java.nio.file.Files.readAllBytes(new File(path).toPath());
                for (int start = 0; start + 1 < video.length; start++) {
                    if ((video[start] & 0xff) == 0xFF && (video[start + 1] & 0xff) == 0xD8) {
                        for (int end = start + 2; end + 1 < video.length; end++) {
                            if ((video[end] & 0xff) == 0xFF && (video[end + 1] & 0xff) == 0xD9) {
                                return android.graphics.BitmapFactory.decodeByteArray(video, start, end + 2 - start, options);
                            }
                        }
                    }
                }
                return null;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** A video file's thumbnail made by ThumbnailUtils (robolectric.properties names it): its first frame, as the media store's. */
    @org.robolectric.annotation.Implements(android.media.ThumbnailUtils.class)
    public static class VideoFrames {
        @org.robolectric.annotation.Implementation
        protected static Bitmap createVideoThumbnail(String path, int kind) {
            return VideoThumbnails.firstFrame(path, null);
        }
    }

    /**
     * A TextureView's surface (robolectric.properties names it), which the phone's renderer makes as it first draws
     * the view on the screen and hands to the view's listener, as Android's does: a video player plays into it.
     */
    @org.robolectric.annotation.Implements(android.view.TextureView.class)
    public static class VideoSurface extends org.robolectric.shadows.ShadowTextureView {
        @org.robolectric.annotation.RealObject
        private android.view.TextureView view;

        @org.robolectric.annotation.Implementation
        protected void draw(Canvas canvas) {
            if (view.getSurfaceTexture() == null && view.getSurfaceTextureListener() != null) {
                android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(false);
                try {
                    Field kept = android.view.TextureView.class.getDeclaredField("mSurface");
                    kept.setAccessible(true);
                    kept.set(view, surface);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        }

        /** An MP4 video's length in milliseconds, from its movie header (mvhd in moov, ISO/IEC 14496-12), or -1 for another file. */
        static int millis(File file) {
            try {
                java.nio.ByteBuffer video = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(file.toPath()));
                int end = video.limit();
                for (int at = 0; at + 8 <= end; ) {
                    long size = video.getInt(at) & 0xffffffffL;
                    String type = new String(video.array(), at + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
                    if (type.equals("moov")) {
                        // its boxes follow its header
                        end = (int) Math.min(end, at + size);
                        at += 8;
                    } else if (type.equals("mvhd")) {
                        boolean wide = video.get(at + 8) == 1;
                        long scale = video.getInt(at + (wide ? 28 : 20)) & 0xffffffffL;
                        long length = wide ? video.getLong(at + 32) : video.getInt(at + 24) & 0xffffffffL;
                        return scale == 0 ? -1 : (int) (length * 1000 / scale);
                    } else if (size < 8) {
                        return -1;
                    } else {
                        at += size;
                    }
                }
                return -1;
            } catch (IOException | IndexOutOfBoundsException e) {
                return -1;
            }
        }
    }

    /**
     * The phone's microphone under Android's MediaRecorder (robolectric.properties names it): what is recorded between
     * start and stop is written where the program asks, as an AMR-NB clip of that length (its frames silent, at
     * 12.2 kbit/s, one each 20 ms), the format the program's recorder asks for.
     */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @Override
        @org.robolectric.annotation.Implementation
        protected void start() {
            super.start();
            started = System.nanoTime();
            // the clip's file is there from the start, its frames following as they are recorded
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new IllegalStateException("the recorder could not write " + getOutputPath(), e);
            }
        }

        /**
         * The phone's player plays such a clip (or another sound) for as long as its frames last, and an MP4 video for
         * its length, its first frame shown as it starts, a millisecond in.
         */
        static void playable() {
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
                File clip = new File(String.valueOf(field(source, "dataSource")).replaceFirst("^file://", ""));
                int video = VideoSurface.millis(clip);
                if (video >= 0) {
                    org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(video, 0);
                    // (the player's events come after the position it starts from)
                    info.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    return info;
                }
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(clip.isFile() ? (int) Math.max(20, (clip.length() - 6) / 32 * 20) : 1000, 0);
            });
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void stop() {
            super.stop();
            long frames = (System.nanoTime() - started) / 20_000_000L;
            try (OutputStream out = new FileOutputStream(getOutputPath(), true)) {
                byte[] frame = new byte[32];
                frame[0] = 0x3C;
                for (long i = 0; i < frames; i++) {
                    out.write(frame);
                }
            } catch (IOException e) {
                throw new IllegalStateException("the recorder could not write " + getOutputPath(), e);
            }
        }
    }

    /**
     * Android's clock (robolectric.properties names it), whose sleep on a thread of the program's own (a recorder's
     * loop) waits, as on a phone, while the phone's time is moved on by the screen; the main thread's sleep moves it.
     */
    @org.robolectric.annotation.Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class PhoneClock extends org.robolectric.shadows.ShadowPausedSystemClock {
        @org.robolectric.annotation.Implementation
        protected static void sleep(long millis) {
            if (Looper.getMainLooper().isCurrentThread()) {
                org.robolectric.shadows.ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @org.robolectric.annotation.Resetter
        public static void reset() {
            org.robolectric.shadows.ShadowPausedSystemClock.reset();
        }
    }

    /** Taps the view the given times in quick succession, as a finger taps within a few seconds. */
    public void taps(int times, String idOrText) {
        for (int i = 0; i < times; i++) {
            View view = find(idOrText);
            if (fingers) {
                touch(view, 50);
            } else {
                view.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /**
     * A finger swipes half the screen left, right, up or down from the view's centre, or from as near to it as the
     * screen's edge leaves room for that (a row swiped to show its buttons).
     */
    public void swipe(String idOrText, String direction) {
        int dx = "left".equals(direction) ? -1 : "right".equals(direction) ? 1 : 0;
        int dy = "up".equals(direction) ? -1 : "down".equals(direction) ? 1 : 0;
        if (dx == dy) {
            throw new IllegalArgumentException("swipe <id or text> left|right|up|down");
        }
        View view = find(idOrText);
        float[] at = centre(view);
        View root = view.getRootView();
        float[] from = at.clone();
        if (dx != 0) {
            from[0] = dx < 0 ? Math.max(root.getWidth() / 2f, at[0]) : Math.min(root.getWidth() / 2f - 1, at[0]);
        } else {
            from[1] = dy < 0 ? Math.max(root.getHeight() / 2f, at[1]) : Math.min(root.getHeight() / 2f - 1, at[1]);
        }
        stroke(view, from, new float[]{from[0] + dx * root.getWidth() / 2f, from[1] + dy * root.getHeight() / 2f}, 0);
        settle();
    }

    /**
     * Holds a finger on the view until it lifts (a long press), moves it past the middle of the other view to its far
     * edge and lifts it: a row dragged by its handle to another row's place.
     */
    public void drag(String idOrText, String toIdOrText) {
        View view = find(idOrText);
        View target = find(toIdOrText);
        float[] end = centre(target);
        float[] at = centre(view);
        end[0] += Math.signum(end[0] - at[0]) * (target.getWidth() / 2f - 1);
        end[1] += Math.signum(end[1] - at[1]) * (target.getHeight() / 2f - 1);
        stroke(view, at, end, ViewConfiguration.getLongPressTimeout() + 100);
        settle();
    }

    /** Turns the wheel with a finger, a few rows a stroke, until the row with the given text is the chosen one. */
    public void turn(String wheel, String row) {
        View view = find(wheel);
        for (int strokes = 0; ; strokes++) {
            List<?> items = (List<?>) field(view, "items");
            int target = items.stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()).indexOf(row.trim());
            if (target < 0 || strokes > 100) {
                throw new IllegalArgumentException("the wheel has no row " + row + "\n" + describe());
            }
            int rows = Math.max(-4, Math.min(4, target - (int) field(view, "selected")));
            if (rows == 0) {
                break;
            }
            // the finger goes up to bring the later rows to the middle
            float[] at = centre(view);
            float half = rows * (int) field(view, "itemHeight") / 2f;
            stroke(view, new float[]{at[0], at[1] + half}, new float[]{at[0], at[1] - half}, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** A finger down at one point of the view's window, held, moved in a few steps to the other and lifted. */
    private void stroke(View view, float[] from, float[] to, long holdMillis) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(holdMillis, 20)));
        for (int i = 1; i <= 5; i++) {
            send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    /**
     * Another app shares a file of this machine (as its content:// document) or else the text into the program, as the
     * phone's share sheet sends ACTION_SEND to the program's screen that takes it.
     */
    public void share(String fileOrText) {
        File file = new File(fileOrText).getAbsoluteFile();
        Intent send = new Intent(Intent.ACTION_SEND);
        if (file.isFile()) {
            String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
            send.setType(type == null ? "application/octet-stream" : type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(PhoneProvider.DOCUMENTS)
                            .appendPath("document").appendPath(file.getPath()).build());
        } else {
            send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, fileOrText);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
            throw new IllegalStateException("no screen of the program takes a share");
        }
        open(send.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        settle();
    }

    private void touch(View view, long holdMillis) {
        float[][] centre = new float[1][];
        // the finger waits until the screen stops moving (a field's text scrolled into sight moves its scroll view),
        // before it brings the view into sight and again after
        waitStill(view, () -> { });
        onWindowThread(view, () -> centre[0] = centre(view));
        waitStill(view, () -> onWindowThread(view, () -> centre[0] = centre(view)));
        press(view, centre[0], holdMillis);
    }

    /** A finger down at that point of the view's window, held and lifted. */
    private void press(View view, float[] at, long holdMillis) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        send(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Draws frames until the view's place on the screen stays the same for three of them; a move runs moved. */
    private void waitStill(View view, Runnable moved) {
        int[] was = new int[2];
        int[] is = new int[2];
        view.getLocationOnScreen(was);
        for (int i = 0, still = 0; i < 30 && still < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            view.getLocationOnScreen(is);
            if (java.util.Arrays.equals(was, is)) {
                still++;
            } else {
                still = 0;
                System.arraycopy(is, 0, was, 0, 2);
                moved.run();
            }
        }
    }

    /**
     * Where a finger touches the view in its window: the centre of its part in sight, after scrolling
     * it into sight as a user does; a view of no size is touched on its spot, if that is on the screen.
     */
    private static float[] centre(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        View window = root;
        onWindowThread(window, () -> {
            if (current() != null && window == current().getWindow().getDecorView()) {
                current().dispatchTouchEvent(event);
            } else if (dialog != null && dialog.isShowing() && window == dialog.getWindow().getDecorView()) {
                dialog.dispatchTouchEvent(event);
            } else {
                window.dispatchTouchEvent(event);
            }
        });
        event.recycle();
    }

    /**
     * Runs the work on the thread of the view's window, as Android hands a window its input there: a dialog that a
     * web page's call showed on the JavaBridge thread is that thread's.
     */
    private static void onWindowThread(View view, Runnable work) {
        android.os.Handler window = view.getRootView().getHandler();
        if (window == null || window.getLooper() == Looper.getMainLooper()) {
            work.run();
            return;
        }
        FutureTask<Object> task = new FutureTask<>(work, null);
        window.post(task);
        waitFor(task);
    }

    /** What the task gave, once done; the main looper runs meanwhile. */
    private static Object waitFor(FutureTask<Object> task) {
        while (true) {
            try {
                return task.get(50, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause().toString(), e.getCause());
            }
        }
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

    /** The web engine's JavaBridge thread, which has a Looper, as on Android: a page's calls of its objects run there. */
    private android.os.HandlerThread javaBridge;

    /**
     * Runs a call of the shown web page's script on an object that the page was given (addJavascriptInterface), on
     * the JavaBridge thread, as Android runs it. An object that the page was given, by its name: its method, with the
     * arguments as a json array (or one text); otherwise the page's __Native__ bridge, as the page calls
     * __Native__.invoke(service, action, args), args carrying the params (a json). Gives what the call returned and
     * a page it loads; what is handed back to the page's script is in the screen's print.
     */
    public String js(String objectOrService, String methodOrAction, String args) throws Exception {
        List<View> pages = new ArrayList<>();
        for (View window : windows()) {
            webViews(window, pages);
        }
        if (pages.isEmpty()) {
            throw new IllegalArgumentException("no web page is shown");
        }
        WebView page = (WebView) pages.get(0);
        Object object = shadowOf(page).getJavascriptInterface(objectOrService);
        java.util.concurrent.Callable<Object> call;
        if (object != null) {
            com.alibaba.fastjson.JSONArray values = args.isEmpty() ? new com.alibaba.fastjson.JSONArray()
                    : args.startsWith("[") ? com.alibaba.fastjson.JSON.parseArray(args) : new com.alibaba.fastjson.JSONArray(List.of(args));
            java.lang.reflect.Method method = null;
            for (java.lang.reflect.Method each : object.getClass().getMethods()) {
                if (each.getName().equals(methodOrAction) && each.getParameterCount() == values.size()
                        && each.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                    method = each;
                }
            }
            if (method == null) {
                throw new IllegalArgumentException("the page's " + objectOrService + " has no method " + methodOrAction + " of " + values.size() + " arguments");
            }
            Object[] arguments = new Object[values.size()];
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = com.alibaba.fastjson.util.TypeUtils.cast(values.get(i), method.getGenericParameterTypes()[i],
                        com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
            }
            java.lang.reflect.Method chosen = method;
            call = () -> chosen.invoke(object, arguments);
        } else {
            Object bridge = shadowOf(page).getJavascriptInterface("__Native__");
            if (bridge == null) {
                throw new IllegalArgumentException("the web page has no __Native__ bridge, nor an object " + objectOrService);
            }
            String invokeArgs = "{\"callbackId\":\"console\",\"params\":" + (args.isEmpty() ? "{}" : args) + "}";
            call = () -> bridge.getClass().getMethod("invoke", String.class, String.class, String.class).invoke(bridge, objectOrService, methodOrAction, invokeArgs);
        }
        String loaded = shadowOf(page).getLastLoadedUrl();
        if (javaBridge == null) {
            javaBridge = new android.os.HandlerThread("JavaBridge");
            javaBridge.start();
        }
        FutureTask<Object> task = new FutureTask<>(call);
        new android.os.Handler(javaBridge.getLooper()).post(task);
        Object returned;
        try {
            returned = waitFor(task);
        } catch (IllegalStateException e) {
            Throwable failed = e.getCause() instanceof java.lang.reflect.InvocationTargetException ? e.getCause().getCause() : e.getCause();
            settle();
            throw new IllegalStateException("the bridge failed: " + failed, failed);
        }
        settle();
        // what the program hands into the page, now or later, is in the screen's print
        String toPage = "";
        if (shadowOf(page).getLastLoadedUrl() != null && !shadowOf(page).getLastLoadedUrl().equals(loaded)) {
            toPage += "\nthe page loads: " + shadowOf(page).getLastLoadedUrl();
        }
        return "returned: " + returned + toPage;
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

    /** The preview surfaces that were created, which Robolectric never creates. */
    private final Set<android.view.SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Holds a code up to the camera of the showing scanner, as a person does: the scan screen's preview surface is
     * created (so the scanner opens the camera and asks it for a frame), and the camera's next frame shows the code,
     * drawn as a barcode (CODE_128) with ZXing's writer in the middle of the camera's preview, which the scanner
     * decodes as it decodes any frame.
     */
    public void scan(String code) {
        List<android.view.SurfaceView> previews = new ArrayList<>();
        surfaceViews(current().getWindow().getDecorView(), previews);
        if (previews.isEmpty()) {
            throw new IllegalArgumentException("no camera preview is shown");
        }
        for (android.view.SurfaceView preview : previews) {
            android.view.SurfaceHolder holder = preview.getHolder();
            if (surfaces.add(holder)) {
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBX_8888, preview.getWidth(), preview.getHeight());
                }
            }
        }
        settle();
        android.hardware.Camera camera = com.uuzuche.lib_zxing.camera.CameraManager.get().getCamera();
        if (camera == null) {
            throw new IllegalStateException("the scanner has no camera open");
        }
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.common.BitMatrix bars;
        try {
            bars = new com.google.zxing.MultiFormatWriter().encode(code, com.google.zxing.BarcodeFormat.CODE_128, size.width, size.height / 2);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        // the frame in NV21: the brightness of each pixel (white paper, black bars), then the colour, grey
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        for (int y = 0; y < bars.getHeight() && y + size.height / 4 < size.height; y++) {
            for (int x = 0; x < bars.getWidth() && x < size.width; x++) {
                if (bars.get(x, y)) {
                    frame[(y + size.height / 4) * size.width + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    private static void surfaceViews(View view, List<android.view.SurfaceView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.view.SurfaceView) {
            found.add((android.view.SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaceViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * The web engine's stand-in on Robolectric's WebView (robolectric.properties names it), which runs no page: a page
     * that the program loads starts and finishes loading, its clients told so afterwards on the main thread (as the
     * engine tells them even of an error page), and each call that the program makes into a page's script
     * (evaluateJavascript, loadUrl("javascript:...")) is kept, in order, for the screen's print; such a call leaves
     * the page's address as it is.
     */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class WebEngine extends org.robolectric.shadows.ShadowWebView {
        /** The calls into pages not printed yet. */
        public static final List<String> toPages = Collections.synchronizedList(new ArrayList<>());
        @org.robolectric.annotation.RealObject
        private WebView page;

        @Override
        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url != null && url.startsWith("javascript:")) {
                toPages.add(url);
                return;
            }
            super.loadUrl(url, headers);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (wasDestroyCalled()) {
                    return;
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageStarted(page, url, null);
                }
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onProgressChanged(page, 100);
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(page, url);
                }
            });
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
            super.evaluateJavascript(script, resultCallback);
            toPages.add(script);
        }

        @org.robolectric.annotation.Resetter
        public static void reset() {
            org.robolectric.shadows.ShadowWebView.reset();
            toPages.clear();
        }
    }

    public void type(String id, String text) {
        EditText field = (EditText) find(id);
        field.requestFocus();
        field.setText(text);
    }

    /** The back key: the file picker goes back without a file; on the home screen it does nothing. */
    public void back() {
        if (picking != null) {
            Intent asked = picking;
            picking = null;
            answer(pickingFor, asked, Activity.RESULT_CANCELED, null);
        } else if (current() != null) {
            // the back key, as the phone hands it: to the focused view's key listener first, then the screen
            current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The networks as they were before "down", to come back with "up". */
    private NetworkInfo[] networksBefore;

    /**
     * Sends a broadcast of the system, as Android sends it. For CONNECTIVITY_CHANGE, "down" takes the network away
     * first, "up" brings it back and "wifi" brings it back joined to a Wi-Fi network, the active one, so that
     * ConnectivityManager answers as the broadcast says; MEDIA_MOUNTED names
     * the mounted storage. Android (since 7 and 9) hands CONNECTIVITY_CHANGE and ACTION_SHUTDOWN only to receivers
     * registered at run time, not to those of the manifest.
     */
    public void broadcast(String action, String network) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
            if ("down".equals(network) && networksBefore == null) {
                networksBefore = new NetworkInfo[]{manager.getActiveNetworkInfo(), manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI),
                        manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)};
                shadowOf(manager).setActiveNetworkInfo(null);
                for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
                    shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
                            NetworkInfo.State.DISCONNECTED));
                }
            } else if (("up".equals(network) || "wifi".equals(network)) && networksBefore != null) {
                shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networksBefore[1]);
                shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networksBefore[2]);
                shadowOf(manager).setActiveNetworkInfo(networksBefore[0]);
                networksBefore = null;
            }
            if ("wifi".equals(network)) {
                // the phone joins a Wi-Fi network, which becomes the active one
                NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED);
                shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
                shadowOf(manager).setActiveNetworkInfo(wifi);
            }
            NetworkInfo active = manager.getActiveNetworkInfo();
            intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, active == null || !active.isConnected());
            if (active != null) {
                intent.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, active.getType());
            }
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            mountStorage();
            intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || Intent.ACTION_SHUTDOWN.equals(action)) {
            Set<String> declared = new java.util.HashSet<>();
            for (android.content.pm.ActivityInfo receiver : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                declared.add(receiver.name);
            }
            for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
                if (!declared.contains(registered.broadcastReceiver.getClass().getName()) && registered.intentFilter.matchAction(action)) {
                    new android.os.Handler(Looper.getMainLooper()).post(() -> registered.broadcastReceiver.onReceive(registered.context, intent));
                }
            }
        } else {
            app.sendBroadcast(intent);
            if (intent.getData() != null) {
                // Robolectric registers the manifest's receivers with their actions only, which take no intent with
                // data: those whose manifest filter takes it (MEDIA_MOUNTED with the scheme file) get it as Android
                // hands it to them
                for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    app.sendBroadcast(new Intent(intent).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name));
                }
            }
        }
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
