/*
 * Checks which colleagues ContactsSelectActivity lists, given department and user rows put into
 * the database and department authorizations stored as settings. The helper offered starts the
 * picker the way the app does, through ContactsSelectActivity.start from a bare activity. It then
 * builds the picker from that intent and reads the names out of its list adapter. One database
 * serves two calls: one that honours the department configuration and one that ignores it.
 */
package com.lorsavio.lib.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import db.DbAdapter;
import db.DbQueryHelper;

/** The colleague picker of the screens: the user's department authorizations bound whom it offers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSelectActivityTest {

    @After
    public void closeDatabase() {
        // Runs after each test, so the database helper opened during the test is closed before the
        // next one sets up its own.
        DbHelper.closeInstance();
    }

    private static List<String> offered(boolean ignoreDeptConfig) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsSelectActivity.start(caller, "参与人", null, false, null, 1);
        // The intent start() handed to the caller is taken as it was sent, and the flag is added
        // to it, so only EXTRA_IGNORE_DEPTGUID_CFG differs between the two calls.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent.putExtra("EXTRA_IGNORE_DEPTGUID_CFG", ignoreDeptConfig);
        ContactsSelectActivity picker = Robolectric.buildActivity(ContactsSelectActivity.class, intent).setup().get();
        // Drains the main looper so the list has its rows before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = picker.userSelectFragment.listView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) ((Map<?, ?>) adapter.getItem(i)).get("name"));
        }
        // Natural order makes the assertion independent of the adapter's order; the names begin a
        // to e, so they sort in that order.
        names.sort(null);
        return names;
    }

    @Test
    public void authorizedDepartmentsAndTheirListedUsersAreOffered() {
        // The application is set before DbMgr.init, so the database is initialised with the app
        // already in place.
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        String[][] depts = {{"D0", ""}, {"D1", "D0"}, {"D2", "D0"}, {"D21", "D2"}, {"D3", "D0"}};
        for (String[] dept : depts) {
            DbQueryHelper.execSql("insert into t_auth_dept (guid,name,parent_guid) values (?,?,?)", new Object[]{dept[0], dept[0], dept[1]});
        }
        String[][] users = {{"E1", "a张", "D1"}, {"E2", "b李", "D2"}, {"E3", "c王", "D21"}, {"E4", "d赵", "D3"}, {"E5", "e钱", "D3"}};
        for (String[] user : users) {
            // The mobile number is built from the guid's second character, e.g. E3 gives
            // 13800000003.
            DbQueryHelper.execSql("insert into im_user (guid,name,mobile,deptId,distributor_guid) values (?,?,?,?,'')",
                    new Object[]{user[0], user[1], "1380000000" + user[0].charAt(1), user[2]});
        }
        DbEditor.INSTANCE.putPromptly("deptGuid", "D1");
        // D2 with the departments below it; of D3 only E5
        DbEditor.INSTANCE.putPromptly("emp_dept_guid", "[{\"deptId\":\"D2\"},{\"deptId\":\"D3\",\"userIds\":\"E5\"}]");

        // Traced: D2 and its child D21 give b李 and c王; D3 gives only E5, e钱; E1 in D1 and E4 in D3
        // are left out.
        assertEquals(List.of("b李", "c王", "e钱"), offered(false));
        // without the department configuration and with no function permission, everyone
        assertEquals(List.of("a张", "b李", "c王", "d赵", "e钱"), offered(true));
    }
}
