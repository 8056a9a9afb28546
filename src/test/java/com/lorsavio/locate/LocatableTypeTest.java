/*
 * Checks how LocateUtil picks the location provider. The server's setting decides while no manual
 * choice is stored, and a manual choice wins over any later server setting. createLocatable
 * follows whichever type is in force. The database is initialised before each test and closed
 * after it.
 */
package com.lorsavio.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.AmapLocationProvider;
import com.lorsavio.locate.support.BDLocatable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.DbAdapter;

/** The location provider: the server's setting (WaitActivity) unless the user chose one in the settings (J22). */
@RunWith(RobolectricTestRunner.class)
public class LocatableTypeTest {

    @Before
    public void openDatabase() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
    }

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
    }

    @Test
    public void manualChoiceOverridesTheServerSetting() {
        // With nothing set, the type defaults to Gaode.
        assertEquals(LocateUtil.LOCATABLE_TYPE_GAODE, LocateUtil.getLocatableType());
        LocateUtil.setLocatableType(LocateUtil.baiduLocatableType);
        assertEquals(LocateUtil.LOCATABLE_TYPE_BAIDU, LocateUtil.getLocatableType());
        // With a null argument, createLocatable builds the provider for the current type.
        assertTrue(LocateUtil.createLocatable(null) instanceof BDLocatable);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_GAODE);
        // The server setting is applied again after the manual choice and must not replace it.
        LocateUtil.setLocatableType(LocateUtil.baiduLocatableType);
        assertEquals(LocateUtil.LOCATABLE_TYPE_GAODE, LocateUtil.getLocatableType());
        assertTrue(LocateUtil.createLocatable(null) instanceof AmapLocationProvider);
    }
}
