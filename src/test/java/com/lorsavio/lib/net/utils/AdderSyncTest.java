/*
 * Checks that NetWorkMgr.parseAdderPage returns the failure when its row handler reports one. It
 * also checks that the stored timestamp keeps its old value instead of taking the page's gtime.
 * The database is reopened before each test and closed after it.
 */
package com.lorsavio.lib.net.utils;

import static org.junit.Assert.assertEquals;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.DbAdapter;

/** The incremental download of a table that is cleared first and fetched whole (a no-page code). */
@RunWith(RobolectricTestRunner.class)
public class AdderSyncTest {

    @Before
    public void start() {
        // Closing first drops any database an earlier test left open.
        DbHelper.closeInstance();
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
    }

    @After
    public void stop() {
        DbHelper.closeInstance();
    }

    @Test
    public void aFailedWriteKeepsTheTimestampAndFails() {
        // The stored timestamp is 100 and the page carries gtime 200, so the check below shows
        // which value survived.
        DbEditor.INSTANCE.putPromptly("query_mobi_form_list", "100");
        // the rows arrive but writing them fails
        int result = NetWorkMgr.INSTANCE.parseAdderPage("query_mobi_form_list", null, -1, 2000, "query_mobi_form_list", "guid",
                "{\"gtime\":\"200\",\"data\":[{\"guid\":\"F1\"}]}", (rows, table, keyField, first) -> NetWorkMgr.RESULT_HANDLEADDER_FAIL, false);
        assertEquals(NetWorkMgr.RESULT_HANDLEADDER_FAIL, result);
        // The timestamp stays 100, not 200, so after a failed write the next incremental download
        // still starts from 100.
        assertEquals(100, DbEditor.INSTANCE.getLong("query_mobi_form_list", 0));
    }
}
