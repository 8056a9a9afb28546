/*
 * Tests four store-visit menus against a stub server that holds three store_info rows inserted
 * through its persist insert endpoint, with the device location fixed by a system property. Each
 * test opens a menu the way the work tab does, by running that menu's MenuAction on the main
 * screen. The lists' store names are read straight from their adapters, and pages are found among
 * the activity's fragments by class or by month type. tapStore builds and clicks the row bound to
 * a store, and assertVisitOpened then checks the opened visit activity's visit-type extra.
 */
package com.lorsavio.brivolio.visit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.association.action.AreaAssociationUserListAction;
import com.lorsavio.brivolio.visit2.action.AreaStoreVisitMainAction;
import com.lorsavio.brivolio.visit2.view.FreeVisitStoreListFragment;
import com.lorsavio.brivolio.visit2.view.PlanVisitStoreListFragment;
import com.lorsavio.brivolio.visit2.view.VisitedStoreListFragment;
import com.lorsavio.brivolio.visit_month.action.MonthStoreVisitMainAction;
import com.lorsavio.brivolio.visit_month.view.MonthVisitStoreListFragment;
import com.lorsavio.brivolio.visit_random.action.RandomStoreVisitAction;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.sfa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.ItemBindingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The visit lists that read the server's store queries: by area (J38), this month's (J39), any store nearby (J40). */
@RunWith(RobolectricTestRunner.class)
public class StoreVisitListsTest {
    /**
     * A new folder per test, so each server starts with only the rows that start inserts.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    /**
     * Shared by every helper; each of them reads the screen's current activity.
     */
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // Each array is one menu entry: a name, a module path and an empty third field. Five menus
        // are configured, though only four are opened here.
        server = AppScreen.startServer(dir.newFolder().getPath(),
                new String[]{"区域拜访", "sale/storevisit_area", ""},
                new String[]{"本月拜访", "sale/storevisit_month", ""},
                new String[]{"随机拜访", "sale/storevisit_random", ""},
                new String[]{"区域协访", "sale/association_userlist_area_store", ""},
                new String[]{"协访", "sale/hgjt_association_userlist", ""});
        // the user's stores as the server keeps them: one near, one far that was visited, and a colleague's
        addStore("S0001", "街角便利店", 31.2306, 121.4739, "E0001", 0);
        // This store is about 10.6 km from the fix (7.7 km north, 7.3 km east), and its one visit
        // makes it the visited store.
        addStore("S0002", "远方超市", 31.3000, 121.5500, "E0001", 1);
        // This store is about 15 m from the fix but belongs to E0002, so it shows up only through
        // the colleague's lists.
        addStore("S0003", "李四的店", 31.2305, 121.4738, "E0002", 0);
        // The same latitude, longitude and address that the distances in these tests are measured
        // from.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        // commit runs before closeInstance, so the pending writes reach the database being closed.
        DbEditor.INSTANCE.commit();
        DbHelper.closeInstance();
    }

    /**
     * visits sets both visit_num and the isvisit flag, which becomes 1 for any positive count. The
     * geohash is computed from the same coordinates to 12 characters.
     */
    private void addStore(String guid, String name, double lat, double lon, String salesman, int visits) throws Exception {
        JSONObject values = new JSONObject();
        values.put("guid", guid);
        values.put("name", name);
        values.put("code", guid);
        values.put("lat", String.valueOf(lat));
        values.put("lon", String.valueOf(lon));
        values.put("geohash", GeoHash.geoHashStringWithCharacterPrecision(lat, lon, 12));
        values.put("status", 0);
        values.put("dsr_guid", salesman);
        values.put("isvisit", visits > 0 ? 1 : 0);
        values.put("visit_num", visits);
        JSONObject item = new JSONObject();
        item.put("tableName", "store_info");
        item.put("values", values);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(item.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // The response body is read and discarded only so the insert has finished before the test
        // goes on.
        try (InputStream in = http.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** Logs in and opens the menu of this name through its action, as the work tab does. */
    private void openMenu(String name, MenuAction action) throws Exception {
        screen.loginToMain(server);
        // Set after login, before any list opens.
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // Looks at the menu items under the stored root_guid ("" when none is stored). A name that
        // matches nothing opens nothing, and the later assertions fail on the main screen.
        for (MenuItem item : MenuItem.queryByParent(DbEditor.INSTANCE.getString("root_guid", ""))) {
            if (name.equals(item.getName())) {
                // Each matching item runs the action, so a duplicate name would open the menu
                // twice.
                action.menuAction((BaseActivity) screen.current(), item);
            }
        }
        screen.settle();
    }

    /** The names of the stores that the lists under this view hold, in their order. */
    private static List<String> listed(View view) {
        // Builds the list depth-first: a view's own adapter rows come first, then those of its
        // children in child order.
        List<String> names = new ArrayList<>();
        List<?> rows = null;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ItemBindingAdapter) {
            // A RecyclerView counts only when its adapter is an ItemBindingAdapter; any other
            // adapter adds no names, though its children are still searched.
            rows = ((ItemBindingAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getDatas();
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            rows = new ArrayList<>();
            for (int i = 0; i < ((AdapterView<?>) view).getAdapter().getCount(); i++) {
                ((List<Object>) rows).add(((AdapterView<?>) view).getAdapter().getItem(i));
            }
        }
        // Every row is cast to StoreInfo, so a list holding any other item throws
        // ClassCastException.
        for (Object store : rows == null ? List.of() : rows) {
            names.add(((StoreInfo) store).getName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(listed(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    private Fragment page(Class<? extends Fragment> type) {
        // Returns the first fragment of that class in the current activity; if there is none, the
        // error carries the screen text.
        for (Fragment fragment : ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName() + "\n" + screen.describe());
    }

    private Fragment monthPage(int type) {
        for (Fragment fragment : ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments()) {
            // requireArguments throws for a fragment without arguments, so this search works only
            // while every fragment in the activity has them.
            if (fragment.requireArguments().getInt(MonthVisitStoreListFragment.Companion.getBUNDLE_KEY_TYPE()) == type) {
                return fragment;
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    /** Pulls the list down, as a user refreshes it. */
    private void pull(View page) {
        ((SmartRefreshLayout) page.findViewById(R.id.panel_refresh)).autoRefresh();
        // Settling lets the refresh started by autoRefresh load its rows before the test reads
        // them.
        screen.settle();
    }

    /** Taps the row of this name in the screen's list (a department tree node). */
    private void tapRow(String name) {
        ListView list = screen.current().findViewById(R.id.panel_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Node) list.getAdapter().getItem(i)).name)) {
                // Builds the row with no view to reuse and clicks it, so the row does not have to
                // be laid out on screen.
                list.getAdapter().getView(i, null, list).performClick();
                screen.settle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the store of this name in the list under this view, as its row binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tapStore(View view, String name) {
        // The position is found by name among this view's own rows and the rows below it.
        int at = listed(view).indexOf(name);
        if (view instanceof RecyclerView && at >= 0) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            // Creates and binds a new holder at that position instead of looking for a laid-out
            // child, so the click runs the adapter's own binding even for a row that is off
            // screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(at));
            adapter.bindViewHolder(row, at);
            row.itemView.performClick();
        } else if (view instanceof AdapterView && at >= 0) {
            ((AdapterView<?>) view).getAdapter().getView(at, null, (ViewGroup) view).performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listed(((ViewGroup) view).getChildAt(i)).contains(name)) {
                    // Descends into the first child whose lists hold the name. If no child holds
                    // it, nothing is clicked and only the settle below runs.
                    tapStore(((ViewGroup) view).getChildAt(i), name);
                    // Returning here avoids a second settle, since the recursive call has already
                    // settled.
                    return;
                }
            }
        }
        screen.settle();
    }

    /** The store visit that a tap on a list's store opened, of this visit type. */
    private void assertVisitOpened(int visitType) {
        assertEquals(StoreVisitActivity.class.getName(), screen.lastOpened());
        // The visit type defaults to -1 when the extra is missing, which fails against any
        // expected type.
        assertEquals(visitType, screen.current().getIntent().getIntExtra("EXTRA_VISITTYPE", -1));
    }

    /** A tab's radio button takes the tap itself. */
    private void tab(String id) {
        screen.find(id).performClick();
        screen.settle();
    }

    // J38
    @Test
    public void theAreaListsShowTheUsersStoresPlannedAndVisited() throws Exception {
        openMenu("区域拜访", new AreaStoreVisitMainAction());
        String shown = screen.describe();
        assertTrue(shown, shown.contains("AreaStoreVisitMainActivity"));
        // the area's stores nearest first
        assertEquals(List.of("街角便利店", "远方超市"), listed(page(PlanVisitStoreListFragment.class).getView()));
        tapStore(page(PlanVisitStoreListFragment.class).getView(), "街角便利店");
        // A tap in the area plan list opens visit type 0; the month list opens 1 and the random
        // list opens 2.
        assertVisitOpened(0);
        screen.back();
        // the free list is filled when it is pulled
        tab("radiobtn_content2");
        Fragment free = page(FreeVisitStoreListFragment.class);
        pull(free.getView());
        // 李四的店 is not listed even though it is near, because it is E0002's.
        assertEquals(List.of("街角便利店", "远方超市"), listed(free.getView()));
        // a search there asks the server for the stores whose name or code holds the text, and their count
        EditText search = free.getView().findViewById(R.id.search_edit);
        search.setText("远方");
        // The Done action on the keyboard starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen.settle();
        assertEquals(List.of("远方超市"), listed(free.getView()));
        assertEquals("门店数: 1", ((TextView) free.getView().findViewById(R.id.search_alert)).getText().toString());
        tab("radiobtn_content3");
        // Only the store with visit_num 1 counts as visited.
        assertEquals(List.of("远方超市"), listed(page(VisitedStoreListFragment.class).getView()));
    }
    // J39
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theMonthListsSplitTheStoresByTheirVisits() throws Exception {
        openMenu("本月拜访", new MonthStoreVisitMainAction());
        String shown = screen.describe();
        assertTrue(shown, shown.contains("MonthStoreVisitMainActivity") && shown.contains("本月未拜访"));
        tab("radiobtn_content3");
        View visited = monthPage(MonthVisitStoreListFragment.Companion.getTYPE_VISITED()).getView();
        assertEquals(List.of("远方超市"), listed(visited));
        // pulled again, the list starts over
        pull(visited);
        // A pull that added rows to the old ones would list 远方超市 twice.
        assertEquals(List.of("远方超市"), listed(visited));
        tab("radiobtn_content2");
        View unvisited = monthPage(MonthVisitStoreListFragment.Companion.getTYPE_NO_VISIT()).getView();
        // a finger's pull on the shown page, as ./start's refresh pulls it
        screen.fingers = true;
        screen.refresh("panel_refresh");
        // Only the user's unvisited store: 远方超市 has a visit and 李四的店 is E0002's.
        assertEquals(List.of("街角便利店"), listed(unvisited));
        tapStore(unvisited, "街角便利店");
        assertVisitOpened(1);
    }

    // J40
    @Test
    public void theRandomListShowsTheStoresWithinThreeKilometres() throws Exception {
        openMenu("随机拜访", new RandomStoreVisitAction());
        String shown = screen.describe();
        // Within 3 km: 街角便利店 is about 29 m away and 远方超市 about 10.6 km, and 李四的店 is left out
        // although it is near.
        assertTrue(shown, shown.contains("RandomStoreVisitActivity") && shown.contains("门店数:1"));
        assertEquals(List.of("街角便利店"), listed(screen.current().getWindow().getDecorView()));
        tapStore(screen.current().getWindow().getDecorView(), "街角便利店");
        assertVisitOpened(2);
    }
    // J50
    @Test
    public void anAssistedVisitStartsAtAColleaguesAreaStore() throws Exception {
        openMenu("区域协访", new AreaAssociationUserListAction());
        // The colleague is picked as a node of the department tree.
        tapRow("李四");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("AssociationAreaStoreListActivity"));
        assertEquals(List.of("李四的店"), listed(screen.current().getWindow().getDecorView()));
        tapStore(screen.current().getWindow().getDecorView(), "李四的店");
        assertEquals(StoreVisitActivity.class.getName(), screen.lastOpened());
        android.content.Intent visit = screen.current().getIntent();
        // The visit is marked as an association visit and is linked to the colleague's id.
        assertTrue(visit.getBooleanExtra("EXTRA_ISASSOCIATION", false));
        assertEquals("E0002", visit.getStringExtra("EXTRA_ASSOCIATE_LINKEMPID"));
    }
}
