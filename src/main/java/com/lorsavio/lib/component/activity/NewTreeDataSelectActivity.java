/*
 * Builds a drill-down list over one table that is read once in onCreate. children() filters the
 * rows by parent_guid, path holds the nodes opened so far, and show() rebuilds the list for the
 * last of them. Each list position maps to the entry of shown at the same index, which pick() uses
 * to either open that node or return it.
 */
package com.lorsavio.lib.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * Picks one node of a tree kept in a local table (rows with guid, name and parent_guid): a tap on
 * a node with children opens them, a tap on a leaf, or on the first line that names the open
 * node, returns its "id" and "name". Back goes up a level before it closes the screen.
 */
public class NewTreeDataSelectActivity extends BaseActivity {
    public static final String PARENT_KEY = "parent_guid";

    /**
     * All rows of the table, each a map from column name to value; children() and find() scan it
     * in full on each call.
     */
    public List<Map<String, String>> rows = new ArrayList<>();
    /**
     * Opened nodes from the top down; the last one is what show() lists, and empty means the top
     * level.
     */
    public List<Map<String, String>> path = new ArrayList<>();
    /**
     * The nodes in list order, so a tapped position indexes straight into it.
     */
    public List<Map<String, String>> shown = new ArrayList<>();
    /**
     * Column whose value is returned as "id", defaulting to "guid"; the tree links themselves
     * always use "guid" and parent_guid.
     */
    public String idKey;
    public ListView listView;

    public static void startForResult(Activity activity, String tableName, String title, String idKey, boolean autoFirstParent, int requestCode) {
        Intent intent = new Intent(activity, NewTreeDataSelectActivity.class);
        intent.putExtra("TABLE_NAME", tableName);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_ID_KEY", idKey);
        intent.putExtra("param", autoFirstParent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
        idKey = getIntent().getStringExtra("EXTRA_ID_KEY");
        if (TextUtils.isEmpty(idKey)) {
            idKey = "guid";
        }
        rows = DbQueryHelper.queryList("select * from " + getIntent().getStringExtra("TABLE_NAME"), null);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(shown.get(position), position));
        List<Map<String, String>> roots = children(null);
        // autoFirstParent opens the first top node at once
        if (getIntent().getBooleanExtra("param", false) && roots.size() == 1) {
            // Only when the table has exactly one root; with more roots the top level shows as
            // usual.
            path.add(roots.get(0));
        }
        show();
    }

    public List<Map<String, String>> children(Map<String, String> node) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            String parentId = row.get(PARENT_KEY);
            // At the top level (node null), a row is a root when its parent is empty or names no
            // row in the table, so orphans still show. Below that, a row belongs when its
            // parent_guid equals the node's guid. For example, with A (no parent), B (parent A)
            // and C (parent X, absent), the roots are A and C.
            if (node == null ? TextUtils.isEmpty(parentId) || find(parentId) == null : parentId != null && parentId.equals(node.get("guid"))) {
                list.add(row);
            }
        }
        return list;
    }

    public Map<String, String> find(String guid) {
        for (Map<String, String> row : rows) {
            if (guid.equals(row.get("guid"))) {
                return row;
            }
        }
        return null;
    }

    public void show() {
        // An open node heads the list as its own pickable line, and its children follow from
        // position 1.
        Map<String, String> open = path.isEmpty() ? null : path.get(path.size() - 1);
        shown = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (open != null) {
            shown.add(open);
            names.add("选择「" + open.get("name") + "」");
        }
        for (Map<String, String> child : children(open)) {
            shown.add(child);
            // A trailing ">" marks a row that has children, so tapping it opens a level instead of
            // returning.
            names.add(child.get("name") + (children(child).isEmpty() ? "" : "  >"));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public void pick(Map<String, String> node, int position) {
        // Position 0 is the open node only when a level is open; at the top level it is an
        // ordinary row, which opens if it has children.
        boolean isOpenNode = !path.isEmpty() && position == 0;
        if (!isOpenNode && !children(node).isEmpty()) {
            path.add(node);
            show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", node.get(idKey));
        data.putExtra("name", node.get("name"));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void back() {
        // Back pops one opened level and rebuilds the list; only at the top level does it close as
        // usual.
        if (path.isEmpty()) {
            super.back();
        } else {
            path.remove(path.size() - 1);
            show();
        }
    }
}
