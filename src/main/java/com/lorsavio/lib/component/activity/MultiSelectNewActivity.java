/*
 * Presents the rows of a database table, named by intent extras, as a multi-choice list and
 * returns the chosen ids and names to the caller. onCreate reads the table and column names and
 * builds the views. It then loads every row and fills the parallel ids and names lists that back
 * the adapter. Typing in the search box re-queries the table with a LIKE filter and refills the
 * same lists in place, so items holds the rows in the order shown. Submitting joins the checked
 * rows' values with commas and returns them under result code 1130.
 */
package com.lorsavio.lib.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StatusBarUtil;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiSelectNewActivity extends BaseActivity {
    public MultiSelectNewActivity self = this;

    public String tabName;
    public String idKey;
    public String nameKey;
    /**
     * Raw list of row maps from DbQueryHelper. It is replaced on each search, and list positions
     * index into it when submitting.
     */
    public List items;
    public List selectedItems = new ArrayList<>();

    public ListView listView;
    public ArrayAdapter<String> adapter;

    /**
     * ids and names hold one entry per row of items, in the same order. The adapter is built on
     * names, so both are cleared and refilled rather than replaced.
     */
    public final List<String> ids = new ArrayList();
    public final List<String> names = new ArrayList();

    private void initUI() {
        Button submitBtn = (Button) this.findViewById(R.id.upload_submit);
        Button backBtn = (Button) this.findViewById(R.id.upload_backbtn);
        EditText searchTxt = (EditText) this.findViewById(R.id.goods_seach);
        LinearLayout panelForm = (LinearLayout) this.findViewById(R.id.panel_form);
        LinearLayout panelContent = (LinearLayout) this.findViewById(R.id.panel_content);
        listView = (ListView) this.findViewById(R.id.upload_goodschange_listview);

        submitBtn.setVisibility(View.VISIBLE);

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });

        panelForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The empty listener makes the content panel clickable, so taps inside it are consumed
        // there. Without it they could reach panelForm, whose click closes the screen.
        panelContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text inserted by this edit is checked. A deletion (count 0) or an
                // insert with non-blank text re-queries, while typing only spaces does not. Typing
                // "a" into an empty box gives start 0, count 1 and searchStr "a".
                String searchStr = s.toString().substring(start, start + count).trim();
                if (count == 0 || !TextUtils.isEmpty(searchStr)) {
                    // Checked positions refer to the old rows, so they are dropped before the
                    // lists change.
                    listView.clearChoices();
                    ids.clear();
                    names.clear();

                    // The whole field, trimmed, is bound as the LIKE pattern, so "ab" becomes
                    // "%ab%". Table and column names cannot be bound, so they are quoted instead.
                    items = DbQueryHelper.query("select * from " + quoteIdentifier(tabName) + " where " + quoteIdentifier(nameKey) + " like ?", new String[]{"%" + s.toString().trim() + "%"});
                    for (int i = 0; i < items.size(); i++) {
                        Map<String, String> itemMap = (Map<String, String>) items.get(i);
                        ids.add(itemMap.get(idKey));
                        names.add(itemMap.get(nameKey));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so my"tab becomes "my""tab"
     * and is read as one identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private void submitSelection() {
        // The values are used as positions into items. These match the list order because names
        // was built from the same items.
        long[] positionIds = listView.getCheckItemIds();
        int ids_len = positionIds.length;
        if (ids_len == 0) {
            CommonTools.showToastWithDuration(self, "请选择数据", 2);
            return;
        }

        StringBuffer idsstr = new StringBuffer();
        StringBuffer namestr = new StringBuffer();

        // Checking positions 0 and 2, whose ids are 7 and 9, gives infoid "7,9". No comma is added
        // after the last entry.
        for (int i = 0; i < ids_len; i++) {
            Map map = (Map) items.get((int) positionIds[i]);
            idsstr.append((String) map.get(idKey));
            namestr.append((String) map.get(nameKey));

            if (i != ids_len - 1) {
                idsstr.append(",");
                namestr.append(",");
            }
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("infoid", idsstr.toString());
        returnIntent.putExtra("infoname", namestr.toString());
        // The caller reads infoid and infoname under result code 1130.
        setResult(1130, returnIntent);
        back();
    }

    private void initData() {
        if (items.isEmpty()) {
            CommonTools.showToastWithDuration(this, "未发现数据信息！", 2);
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            Map<String, String> itemMap = (Map<String, String>) this.items.get(i);
            this.ids.add(itemMap.get(idKey));
            names.add(itemMap.get(nameKey));
        }

        // The adapter keeps a reference to names, which the search listener later refills before
        // calling notifyDataSetChanged.
        adapter = new ArrayAdapter(this, R.layout.multi_selectview_item, names);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void back() {
        this.finish();
        // There is no enter animation; the closing screen plays the scale-out exit animation.
        this.overridePendingTransition(0, R.animator.scale_out_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_goods_change);
        StatusBarUtil.setColor(this, 0xff3bace1);
        Intent intent = getIntent();
        tabName = intent.getStringExtra("tabname");
        idKey = intent.getStringExtra("id");
        nameKey = intent.getStringExtra("name");
        // Missing column extras fall back to id and name. A missing table name ends the screen,
        // since no query can be built without it.
        if (TextUtils.isEmpty(idKey)) {
            idKey = "id";
        }
        if (TextUtils.isEmpty(nameKey)) {
            nameKey = "name";
        }
        if (TextUtils.isEmpty(tabName)) {
            CommonTools.showToastWithDuration(this, "系统异常，请联系管理员！", 2);
            back();
            return;
        }
        // Views are bound before the first query so that listView exists when initData sets its
        // adapter.
        initUI();

        items = DbQueryHelper.query("select * from " + quoteIdentifier(tabName), null);
        if (items.isEmpty()) {
            CommonTools.showToastWithDuration(this, "未发现数据信息！", 2);
            back();
            return;
        }

        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so the exit animation plays. Other keys return false
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }

}
