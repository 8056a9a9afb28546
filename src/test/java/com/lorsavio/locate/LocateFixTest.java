/*
 * Runs one location request through LocateManager2 with the Baidu locatable and checks the single
 * LocationInfo it delivers. When locate.fix is set, the coordinates, geohash and address come from
 * it. When it is unset, the result is an empty location. The property is cleared after each test,
 * so the unset case sees no fix.
 */
package com.lorsavio.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocateManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A single location request through the Baidu provider, with the fix this machine is given. */
@RunWith(RobolectricTestRunner.class)
public class LocateFixTest {

    @After
    public void clearFix() {
        System.clearProperty("locate.fix");
    }

    private LocationInfo locateOnce() {
        // A new client is made for each call, so receivers from an earlier request cannot collect
        // this fix.
        LocateManager2 client = LocateManager.getNewLocationClient(null, false);
        client.init(RuntimeEnvironment.getApplication(), LocateUtil.createLocatable(LocateUtil.LOCATABLE_TYPE_BAIDU));
        List<LocationInfo> got = new ArrayList<>();
        client.addReceiver(got::add);
        // The result is delivered on the main looper, and idling it delivers the result before the
        // size check, which requires exactly one result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void fixGivesCoordinatesGeohashAndAddress() {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区");
        LocationInfo info = locateOnce();
        assertFalse(info.isEmptyLocate());
        assertEquals(31.2304, info.getDoubleLat(), 1e-9);
        assertEquals(121.4737, info.getDoubleLng(), 1e-9);
        // The geohash is derived from the fix's coordinates, and only its first nine characters
        // are checked.
        assertEquals("wtw3sjq6q", info.getGeohash().substring(0, 9));
        assertEquals("上海市黄浦区", info.getAddress());
        assertEquals("GPS定位", info.getType());
    }

    @Test
    public void noFixIsAnEmptyLocation() {
        // Without the property, lat comes back as the text "0" while the address is still not
        // null.
        LocationInfo info = locateOnce();
        assertTrue(info.isEmptyLocate());
        assertEquals("0", info.getLat());
        assertNotNull(info.getAddress());
    }
}
