/*
 * Opens the app's local database the way the app does: the static application is set, then DbMgr
 * is initialised. It then drives DbQueryHelper through a bulk insert, a keyed save, list and map
 * queries, parameterised statements and clearTable. It also checks that DbEditor keeps values
 * unreadable until commit. Each test closes the database afterwards, so the next one opens it
 * again.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.tool.bean.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The local database as the app opens it: schema from res/raw/databasecfg, rows through DbQueryHelper. */
@RunWith(RobolectricTestRunner.class)
public class DbQueryHelperTest {

    @Before
    public void openDatabase() {
        // The static application is set before DbMgr.init runs.
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
    }

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
    }

    /**
     * Every row gets role r1, parent root and action visit. Only guid, name and position vary, so
     * the parent query at 253 returns all rows inserted.
     */
    private static MenuItem menu(String guid, String name, int position) {
        MenuItem item = new MenuItem();
        item.setGuid(guid);
        item.setRole_guid("r1");
        item.setName(name);
        item.setParentguid("root");
        item.setPosition(position);
        item.setAction("visit");
        return item;
    }

    @Test
    public void menusSavedAsBeansAreReadBackUnderTheirParentInPositionOrder() {
        // The rows are inserted as m2 and then m1. The order checked at 255 therefore comes from
        // position, not from insertion.
        assertTrue(DbQueryHelper.insertItems(Arrays.asList(menu("m2", "Orders", 2), menu("m1", "Visits", 1)), 1));

        List<MenuItem> children = MenuItem.queryByParent("root");
        assertEquals(2, children.size());
        assertEquals("m1", children.get(0).getGuid());
        assertEquals("Visits", children.get(0).getName());
        assertEquals(2, children.get(1).getPosition());
        assertEquals("Orders", MenuItem.fetchMenuName("m2"));
        assertTrue(MenuItem.hasMenu("m1"));
        assertFalse(MenuItem.hasMenu("none"));
    }

    @Test
    public void saveReplacesTheRowOfTheSameKeyAndClearTableEmptiesIt() {
        assertTrue(DbQueryHelper.save(menu("m1", "Visits", 1)));
        // The same guid is saved twice. The query at 268 must find a single row holding the second
        // name.
        assertTrue(DbQueryHelper.save(menu("m1", "Store visits", 1)));

        List<Map<String, String>> rows = DbQueryHelper.queryList("select name from t_meun_config where guid = ?", new Object[]{"m1"});
        assertEquals(1, rows.size());
        assertEquals("Store visits", rows.get(0).get("name"));

        assertTrue(DbQueryHelper.clearTable("t_meun_config"));
        // queryMap returns null when the statement yields no row, which shows the table is empty.
        assertNull(DbQueryHelper.queryMap("select * from t_meun_config", null));
    }

    @Test
    public void statementsTakeTheirValuesAsParametersAndABadStatementReportsFalse() {
        // An int and a long are bound as parameters, not written into the SQL text.
        assertTrue(DbQueryHelper.execSql("insert into traffic_stats (delta_traffic, shutdowntime) values (?, ?)", new Object[]{120, 5L}));
        // The parameter is passed as the string "1", and the sum comes back as text: 120 becomes
        // "120".
        Map<String, String> sum = DbQueryHelper.queryMap("select sum(delta_traffic) delta_traffic from traffic_stats where shutdowntime > ?", new String[]{"1"});
        assertEquals("120", sum.get("delta_traffic"));
        // A statement on a table that does not exist reports false instead of throwing.
        assertFalse(DbQueryHelper.execSql("insert into no_such_table values (1)", null));
    }

    @Test
    public void settingsPutThroughDbEditorAreReadOnlyAfterCommit() {
        DbEditor editor = DbEditor.INSTANCE;
        editor.put("userGuid", "u-1");
        // Before commit, the read falls back to the given default "", so a put alone is not
        // visible.
        assertEquals("", editor.getString("userGuid", ""));
        editor.commit();
        assertEquals("u-1", editor.getString("userGuid", ""));
    }
}
