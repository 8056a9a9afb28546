/*
 * Checks under Robolectric that the contact list, opened through its menu action after a login,
 * shows the rows the stub server answers for the logged-in user and opens a row in its form. Each
 * test starts a stub server in a fresh temporary folder, stores contact rows through the server's
 * insert endpoint, and logs in through AppScreen. It then runs the list action and lets the screen
 * settle before reading any view. The server is stopped in a finally block, so a failed assertion
 * still frees its port.
 */
package com.lorsavio.querymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsavio.brivolio.project.crm.action.CrmContactListAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** J98: a query list whose rows the server answers by the list's query key, and whose row opens its form. */
@RunWith(RobolectricTestRunner.class)
public class QueryListJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Posts the row as JSON to the server's insert endpoint for the contact table.
     */
    private static void store(StubServer server, String values) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"tableName\":\"crm_linkman\",\"values\":" + values + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the answer sends the request and waits for it, so the row is stored before the
        // login starts; an error status makes getInputStream throw, which fails the test.
        http.getInputStream().readAllBytes();
    }

    @Test
    public void contactListShowsTheUsersContactsAndOpensOneInItsForm() throws Exception {
        // The empty menu array picks the overload that writes the seed's menus to the folder and
        // listens on a free port, so tests running side by side don't meet.
        StubServer server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        try {
            store(server, "{\"guid\":\"C1\",\"lm_name\":\"王经理\",\"lm_sex\":\"男\",\"lm_position\":\"采购\",\"creator_id\":\"E0001\"}");
            store(server, "{\"guid\":\"C2\",\"lm_name\":\"赵经理\",\"creator_id\":\"E0002\"}");
            AppScreen screen = new AppScreen();
            screen.loginToMain(server);

            // menu sale/crm_contact_list (the sale service table that names it is still out of the build)
            new CrmContactListAction().menuAction((BaseActivity) screen.current(), new MenuItem());
            screen.settle();
            // the list shows the user's own contact, with its rendered fields
            ListView list = screen.current().findViewById(R.id.panel_listview);
            // Two rows were stored but only one, with creator E0001, is expected; the other
            // creator's row must stay out of the list.
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            TextView name = row.findViewWithTag("lm_name");
            assertEquals("王经理", name.getText().toString());
            // The position field is shown with its label before the value, not as the bare stored
            // text.
            assertEquals("职务: 采购", ((TextView) row.findViewWithTag("lm_position")).getText().toString());

            // a tap on the row opens the contact's form
            View tapped = name;
            // The click listener may sit on any ancestor of the name's text, so the loop climbs
            // parents until it finds one that takes clicks.
            while (!tapped.hasOnClickListeners()) {
                tapped = (View) tapped.getParent();
            }
            tapped.performClick();
            screen.settle();
            // The screen's description is the failure message, so a wrong screen prints what is
            // shown instead.
            assertEquals(screen.describe(), "FormActivity", screen.current().getClass().getSimpleName());
            assertTrue(screen.describe(), screen.describe().contains("王经理"));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void contactListStaysOneWorkingListWhenThePhoneTurns() throws Exception {
        StubServer server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        try {
            store(server, "{\"guid\":\"C1\",\"lm_name\":\"王经理\",\"creator_id\":\"E0001\"}");
            AppScreen screen = new AppScreen();
            // With fingers set, taps are touch events and pager pages beside the shown one are
            // left out.
            screen.fingers = true;
            screen.loginToMain(server);
            new CrmContactListAction().menuAction((BaseActivity) screen.current(), new MenuItem());
            screen.settle();

            // turning the phone makes the list screen anew
            RuntimeEnvironment.setQualifiers("+land");
            // Adding the landscape qualifier and recreating the activity is how the turn is
            // simulated; settle then lets the restored fragments and the list's request finish.
            screen.current().recreate();
            screen.settle();
            int lists = 0;
            // Counts the fragments placed in the panel frame: a recreated screen that adds its
            // fragment again beside the restored one would count 2.
            for (Fragment f : ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments()) {
                lists += f.getId() == R.id.panel_frame ? 1 : 0;
            }
            assertEquals(screen.describe(), 1, lists);
            ListView list = screen.current().findViewById(R.id.panel_listview);
            assertEquals(screen.describe(), 1, list.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }
}
