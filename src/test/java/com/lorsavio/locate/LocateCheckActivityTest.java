package com.lorsavio.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.LocatableCreator;
import com.lorsavio.locate.support.LocationProvider;
import com.lorsavio.locatesupport.R;
import com.lorsavio.locatesupport.activity.LocateCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: the location check screen lists each fix it gets, here from the Baidu provider. */
@RunWith(RobolectricTestRunner.class)
public class LocateCheckActivityTest {

    static class BaiduCreator implements LocatableCreator {
        @Override
        public LocationProvider create(Context context) {
            return LocateUtil.createLocatable(LocateUtil.LOCATABLE_TYPE_BAIDU);
        }
    }

    @After
    public void clearFix() {
        System.clearProperty("locate.fix");
    }

    @Test
    public void checkListsTheFix() {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocateCheckActivity.class);
        intent.putExtra(LocateCheckActivity.EXTRA_LOCATABLE, new BaiduCreator());
        LocateCheckActivity activity = Robolectric.buildActivity(LocateCheckActivity.class, intent).setup().get();
        activity.findViewById(R.id.checkView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.locations.size());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("31.2304", activity.locations.get(0).getLat());
        assertTrue(activity.locations.get(0).getAddress().contains("黄浦区"));
    }
}
