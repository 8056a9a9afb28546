/*
 * Stores three notices in the local database, two unread and one read, then opens the notice list
 * screen and drains the main looper so its loading finishes. It then takes the resumed
 * NoticeListFragment and checks that its list holds only the unread notices, ordered by their time
 * field with the largest first, and that the 未读 tab shows their count. Each test opens the
 * database before it runs and closes it afterwards.
 */
package com.lorsavio.lib.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.im.push2.noticelist.view.NoticeListActivity;
import com.lorsavio.lib.im.push2.noticelist.view.NoticeListFragment;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.DbAdapter;
import notification.NotificationDao;

/** J101: the message centre lists the stored notices that are still unread, and counts them on its tab. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @Before
    public void openDatabase() {
        // The application field is set before DbMgr is initialised on the next line, so the
        // database setup runs with the Robolectric application already in place.
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
    }

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
    }

    /**
     * Saves one notice of the Notifi type with a fixed createtime; only guid, title, read flag and
     * time vary, and time is the value the expected order rests on.
     */
    private static void notice(String guid, String title, boolean read, long time) {
        NotificationsInfo info = new NotificationsInfo();
        info.setGuid(guid);
        info.setTitle(title);
        info.setTypes(NotificationsInfo.NotifiType.Notifi.name());
        info.setCreatetime("2026-12-17 08:00:00");
        info.setTime(time);
        info.setIsread(read);
        NotificationDao.save(info);
    }

    @Test
    public void unreadNoticesAreListedNewestFirstAndCounted() {
        notice("n1", "放假通知", false, 1000L);
        notice("n2", "新品上市", false, 2000L);
        // n3 has the largest time, 3000, so it would head the list if read notices were shown; its
        // absence proves the unread filter.
        notice("n3", "旧通知", true, 3000L);

        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        // Runs what the activity posted to the main thread, so the fragment is resumed and its
        // list is filled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        NoticeListFragment unread = null;
        // Only the resumed fragment is taken as the shown tab; if none is resumed, unread stays
        // null and the next line fails with a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeListFragment && f.isResumed()) {
                unread = (NoticeListFragment) f;
            }
        }
        android.widget.ListView list = unread.getBinding().listView;
        assertEquals(2, list.getAdapter().getCount());
        // n2 comes first because its time, 2000, is larger than n1's 1000.
        assertEquals("新品上市", ((NotificationsInfo) list.getAdapter().getItem(0)).getTitle());
        assertEquals("未读(2)", activity.<android.widget.RadioButton>findViewById(R.id.radiobtn_content).getText().toString());
    }
}
