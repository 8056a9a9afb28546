/*
 * Shows a searchable multi-choice list built from an id and name list passed in the intent, and
 * returns the chosen entries to the caller. onCreate copies each bean into full lists and into
 * filtered lists, then initUI binds the adapter to the filtered names. Each edit of the search box
 * rebuilds the filtered lists from the full ones and clears the checks. Submitting joins the
 * checked filtered entries with commas and returns them under result code 130.
 */
package com.lorsavio.lib.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.form.bean.PandBean;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectWithSetActivity extends BaseActivity {
    public Context self = this;

    /**
     * allIds and allNames are parallel and are not changed after onCreate. filteredIds and
     * filteredNames are parallel subsets in the same order, and the adapter shows filteredNames.
     */
    public List<String> allIds = new ArrayList<String>();
    public List<String> allNames = new ArrayList<String>();
    public List<String> filteredIds = new ArrayList<String>();
    public List<String> filteredNames = new ArrayList<String>();

    public ListView listView;
    public ArrayAdapter<String> adapter;

    /**
     * Comma-joined values from the last submit.
     */
    public String selectedIds;
    public String selectedNames;

    private void initUI() {
        listView = (ListView) this.findViewById(R.id.upload_goodschange_listview);
        Button submitBtn = (Button) this.findViewById(R.id.upload_submit);
        Button backBtn = (Button) this.findViewById(R.id.upload_backbtn);
        LinearLayout panelForm = (LinearLayout) this.findViewById(R.id.panel_form);
        LinearLayout panelContent = (LinearLayout) this.findViewById(R.id.panel_content);
        EditText searchTxt = (EditText) this.findViewById(R.id.goods_seach);

        submitBtn.setVisibility(View.VISIBLE);

        // panelForm is emptied and then holds only panelContent, stretched to fill it.
        panelForm.removeAllViews();
        panelContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        panelForm.addView(panelContent);

        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs with the full, untrimmed text after each edit, so an emptied box shows
                // every entry again.
                filterItems(s.toString());
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitSelection();

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The adapter is bound to this filteredNames instance, so filterItems must clear and
        // refill that list rather than assign a new one.
        adapter = new ArrayAdapter(this, R.layout.multi_selectview_item, filteredNames);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    private void finishActivity() {
        finish();
    }

    private void submitSelection() {
        // The values are used as positions in the filtered lists, which is what the list currently
        // shows.
        long[] positionIds = listView.getCheckItemIds();
        int ids_len = positionIds.length;
        if (ids_len == 0) {
            CommonTools.showToastWithDuration(self, "请选择数据", 2);
            return;
        }
        for (int i = 0; i < ids_len; i++) {
            String infoname = filteredNames.get((int) positionIds[i]);
            String infoid = filteredIds.get((int) positionIds[i]);

            // The first entry starts each string and later entries add a comma before themselves,
            // so ids a and b give "a,b".
            if (i == 0) {
                selectedIds = infoid;
                selectedNames = infoname;
            } else {
                selectedIds += ("," + infoid);
                selectedNames += ("," + infoname);
            }
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("infoid", selectedIds);
        returnIntent.putExtra("infoname", selectedNames);
        // Result code 130 carries infoid and infoname.
        setResult(130, returnIntent);
        back();
    }

    public final void filterItems(String filterText) {
        filteredIds.clear();
        filteredNames.clear();
        for (int i = 0; i < allNames.size(); i++) {
            String name = allNames.get(i);
            // Case-sensitive substring match: "ab" matches "cabd" but not "AB". An empty filter
            // keeps every entry.
            if (name.contains(filterText)) {
                String id = allIds.get(i);
                filteredIds.add(id);
                filteredNames.add(name);
            }
        }
        // The old checks point at positions in the previous list, so they are cleared.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_goods_change);
        StatusBarUtil.setColor(this, 0xff3bace1);

        Intent intent = getIntent();
        DataInfo list = intent.getParcelableExtra("key_list_object");

        // The raw List cast lets the list be treated as PandBean items without a compile-time
        // check. A wrong element type would fail when the get below is assigned to a PandBean.
        List<PandBean> items = (List<PandBean>) (List) list.getList();

        for (int i = 0; i < items.size(); i++) {
            PandBean pandBean = items.get(i);
            String id =pandBean.getId();
            String name =pandBean.getName();
            this.allIds.add(id);
            this.allNames.add(name);

            // The filtered lists start as full copies so every entry shows before any search.
            this.filteredIds.add(id);
            filteredNames.add(name);
        }

        // initUI runs after the lists are filled, so the adapter starts with all entries.
        initUI();
    }
}
