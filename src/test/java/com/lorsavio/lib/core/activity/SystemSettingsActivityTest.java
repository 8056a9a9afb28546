/*
 * Checks that picking 百度定位 in the system settings switches the location provider, and that the
 * next location request then returns a fix. Setup gives the app its application object, the
 * database adapter and a LocateManager. It also sets a system property that fixes the location
 * reported. The test builds the activity, confirms Gaode is the default, feeds the picker's
 * listener the Baidu row, and then waits for one fix through the main location client.
 */
package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import db.DbAdapter;

/** J22: choosing Baidu as the location provider in the settings makes the next fix come from it. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsActivityTest {

    @Before
    public void start() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        LocateManager.INSTANCE.init(AbstractBasicApplication.app, LocateUtil.createLocatable(null));
        // The fix is given as "lat,lng,address"; the test later expects its latitude 31.2304 back.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
    }

    @After
    public void stop() {
        // Cleared so a later test does not inherit the fixed location.
        System.clearProperty("locate.fix");
        DbHelper.closeInstance();
    }

    @Test
    public void choosingBaiduSwitchesTheProvider() throws InterruptedException {
        SystemSettingsActivity activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        // Idling the main looper for 500 ms lets the activity's posted start-up work run before
        // the provider is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LocateUtil.LOCATABLE_TYPE_GAODE, LocateUtil.getLocatableType());

        // the options picker hands back the row the user picked
        activity.locateTypeView.listener.onSelected(null, "百度定位");
        assertEquals(LocateUtil.LOCATABLE_TYPE_BAIDU, LocateUtil.getLocatableType());

        List<LocationInfo> got = new ArrayList<>();
        LocateManager.INSTANCE.startMainLocationClient(got::add);
        // The fix can arrive from another thread and be posted to the main looper, so each of the
        // up to 50 rounds both idles the looper and sleeps.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one fix means a single request produced a single callback.
        assertEquals(1, got.size());
        assertEquals("31.2304", got.get(0).getLat());
    }
}
