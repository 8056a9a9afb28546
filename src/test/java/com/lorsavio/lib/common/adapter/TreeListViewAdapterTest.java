/*
 * Covers two behaviours of the department tree: Node.clone, and how TreeListViewAdapter draws a
 * row's check box. The row test draws a locked node into a new view, then reuses that same view
 * and its ViewHolder for an unlocked node. This checks that the row's state is reset between
 * bindings.
 */
package com.lorsavio.lib.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.tool.bean.tree.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The department tree's nodes and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TreeListViewAdapterTest {

    @Test
    public void aClonedNodeIsACopy() {
        Node node = new Node("5", "张三", "0");
        // The clone must be equal to the original, not merely a new object.
        assertEquals(node, node.clone());
    }

    /** A locked row's view, scrolled onto an unlocked person, no longer shows the always-checked box. */
    @Test
    public void aReusedLockedRowShowsAnUnlockedPersonUnchecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreeListViewAdapter adapter = new TreeListViewAdapter(activity, R.layout.adapter_tree_item_new);
        // Select mode 2 with alwaysChecked, plus a locked map keyed by node id "1", makes only the
        // first node draw the always-checked box.
        adapter.setSelectMode(2);
        adapter.setAlwaysChecked(true);
        adapter.setLockedNodes(Collections.singletonMap("1", "1"));
        // Nodes are put straight into visibleNodes, so getView reads these two nodes by position.
        adapter.visibleNodes = Arrays.asList(new Node("1", "张三"), new Node("2", "李四"));
        ListView list = new ListView(activity);
        // A null convertView makes the adapter inflate a new row and keep its holder in the tag.
        View row = adapter.getView(0, null, list);
        TreeListViewAdapter.ViewHolder vh = (TreeListViewAdapter.ViewHolder) row.getTag();
        assertEquals(R.drawable.checkbox_alwayschecked_1, shadowOf(vh.multiCheck.getButtonDrawable()).getCreatedFromResId());
        // Passing row back as convertView reuses the same view and the same holder vh, so vh now
        // shows position 1.
        adapter.getView(1, row, list);
        assertNotEquals(R.drawable.checkbox_alwayschecked_1, shadowOf(vh.multiCheck.getButtonDrawable()).getCreatedFromResId());
    }
}
