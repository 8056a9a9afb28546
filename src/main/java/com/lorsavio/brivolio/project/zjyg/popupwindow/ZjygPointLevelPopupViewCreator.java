/*
 * Builds the contents of a popup dialog that lists ten point levels and highlights the level named
 * in the frame's "level" parameter. The popup frame calls attachDialog first, which stores the
 * dialog and activity, resolves the two text colors, parses the current level and fills the level
 * list. createContentView then inflates the list from that state, so it must run after
 * attachDialog. The cancel button and showDialog both act on the stored dialog.
 */
package com.lorsavio.brivolio.project.zjyg.popupwindow;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.popupwindow.PopupContentProvider;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class ZjygPointLevelPopupViewCreator implements PopupContentProvider {
    public AlertDialog dialog;
    public BaseActivity activity;
    public List<String> levelNames = new ArrayList<>();
    /**
     * One-based rank of the highlighted level, matching row numbers after the increment in
     * convert; 0 means no row is highlighted.
     */
    public int currentLevel;
    public int grayColor;
    public int blueColor;

    /**
     * Maps a bare level name to its one-based rank, e.g. "三省吾身" gives 3; unknown names give 0. A
     * null name throws NullPointerException, because a switch on a String dereferences it, which
     * happens when the parameter object lacks a "level" key.
     */
    public final int parseLevel(String levelName) {
        switch (levelName) {
            case "一心一意":
                return 1;
            case "再接再厉":
                return 2;
            case "三省吾身":
                return 3;
            case "名扬四海":
                return 4;
            case "学富五车":
                return 5;
            case "六韬三略":
                return 6;
            case "七步才华":
                return 7;
            case "才高八斗":
                return 8;
            case "九天揽月":
                return 9;
            case "十年磨剑":
                return 10;
            default:
                return 0;
        }
    }

    private void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    @Override
    public void attachDialog(AlertDialog dialog, PopupFrame frame) {
        this.dialog = dialog;
        this.activity = frame.fetchActivity();
        this.blueColor = this.activity.getResources().getColor(R.color.text_blue);
        this.grayColor = this.activity.getResources().getColor(R.color.text_gray);
        JSONObject param = frame.getParam();
        // Without a parameter object currentLevel keeps its default 0, so no row is highlighted
        // and the list is not scrolled.
        if (param != null) {
            String levelStr = param.getString("level");
            this.currentLevel = this.parseLevel(levelStr);
        }

        // Entries are appended to the existing list, and their order must match parseLevel's
        // ranks, because row n is compared with level n.
        this.levelNames.add("一心一意(0~99)");
        this.levelNames.add("再接再厉(100~299)");
        this.levelNames.add("三省吾身(300~599)");
        this.levelNames.add("名扬四海(600~999)");
        this.levelNames.add("学富五车(1000~1499)");
        this.levelNames.add("六韬三略(1500~2099)");
        this.levelNames.add("七步才华(2100~2799)");
        this.levelNames.add("才高八斗(2800~3599)");
        this.levelNames.add("九天揽月(3600~4999)");
        this.levelNames.add("十年磨剑(5000分以上)");
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(this.activity).inflate(R.layout.zjyg_popupwindow_pointlevel, null);
        ListView listView = (ListView)root.findViewById(R.id.listView);
        TextView tv_cancelBtn = (TextView)root.findViewById(R.id.cancel_btn);
        tv_cancelBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ZjygPointLevelPopupViewCreator.this.dismissDialog();
            }
        });
        listView.setAdapter(new CommonAdapter<String>(this.activity, R.layout.item_simple_content2, this.levelNames) {
            @Override
            public void convert(ViewHolder holder, String itemName, int position) {
                TextView tv_itemName = (TextView)holder.getView(R.id.item_content);
                View iv_icon = holder.getView(R.id.item_icon);
                // The adapter position is zero-based; after the increment it is the rank shown in
                // the label and compared with currentLevel, so row 0 reads "1. ..." and turns blue
                // when currentLevel is 1.
                position++;
                // Gone, so the icon takes no space.
                iv_icon.setVisibility(View.GONE);
                tv_itemName.setText(position + ". " + itemName);
                if (ZjygPointLevelPopupViewCreator.this.currentLevel == position) {
                    tv_itemName.setTextColor(ZjygPointLevelPopupViewCreator.this.blueColor);
                } else {
                    tv_itemName.setTextColor(ZjygPointLevelPopupViewCreator.this.grayColor);
                }

            }
        });
        if (this.currentLevel > 0) {
            // setSelection takes a zero-based index, hence the minus one: level 4 scrolls to row
            // 3.
            listView.setSelection(this.currentLevel - 1);
        }

        return root;
    }

    /**
     * Does nothing until attachDialog has stored a dialog.
     */
    public void showDialog() {
        if (this.dialog != null) {
            this.dialog.show();
        }

    }
}
