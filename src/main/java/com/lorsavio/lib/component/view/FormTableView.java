/*
 * Shows a list of JSON rows as a vertical swipe-menu RecyclerView, optionally with a header above
 * it and a footer plus divider below it, all built from layout names in a TableRowInfo. setData
 * must run first with a non-empty item layout name, because it fills dataList, sizes the list and
 * creates the adapter that the add, remove and refresh methods notify. Each row is bound in
 * bindRow by matching JSON keys to view tags, and an optional listener can then adjust the row.
 * While the row count stays within maxShowCount the list wraps its content; past that its height
 * is fixed and it scrolls.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommonViewHolder;
import app.form.field.ContentSettable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.form.rowinfo.TableRowInfo;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DensityUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FormTableView extends LinearLayout {

    public SwipeMenuRecyclerView recyclerView;
    public CommonAdapter<JSONObject> adapter;
    /**
     * The adapter uses this list as its backing list, so a change here appears only after the
     * adapter is notified.
     */
    public List<JSONObject> dataList = new ArrayList<>();
    /**
     * True while the list height is WRAP_CONTENT and false once it is held at a fixed height.
     * setData, updateLayout and removeRow change it together with the layout params.
     */
    public boolean wrapHeight;
    /**
     * Row count above which the list stops growing. A value of zero or less never switches the
     * list to a fixed height.
     */
    public int maxShowCount;
    public Context context;

    public View headerView;
    public View footerView;

    /**
     * Marker text matched against content descriptions in bindRow to find the views that must be
     * cleared when their key is absent from a row.
     */
    public String emptyHint;

    public FormTableView(Context context) {
        this(context, null);
    }

    public List<JSONObject> getDataList() {
        return dataList;
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getSize() {
        return dataList.size();
    }

    public FormTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, 0);
        setFocusable(true);
        setFocusableInTouchMode(true);

        emptyHint = context.getString(R.string.contentDescription_querymodule_emptyable);

        // The list is added before any header, so setData can insert the header at index 0 above
        // it and append the footer below it.
        recyclerView = new SwipeMenuRecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, params);


    }

    /**
     * Appends the row, then lets updateLayout refresh the list and scroll to the new row.
     */
    public void addData(JSONObject bean) {
        dataList.add(bean);
        updateLayout();
    }

    /**
     * The default footer's add button calls this. The new row has no keys, so bindRow only clears
     * the views marked with emptyHint.
     */
    public void addEmptyRow() {
        JSONObject bean = new JSONObject();
        dataList.add(bean);
        updateLayout();
    }

    /**
     * For each key of the row, the view whose tag equals the key receives the value as text, and a
     * null value is shown as "". Keys with no tagged view are skipped.
     */
    public final void bindRow(View itemView, JSONObject row, int position) {
        ArrayList<View> views = new ArrayList<>();

        Set<String> keySet = row.keySet();
        for (String key : keySet) {
            View view = itemView.findViewWithTag(key);
            if (view == null) {
                continue;
            }

            String text = row.getString(key);
            text = text == null ? "" : text;

            bindText(view, text);
        }

        // 清空数据中没有对应字段的可置空视图
        itemView.findViewsWithText(views, emptyHint, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The RecyclerView reuses item views, so a marked view that showed a value for an earlier
        // row would keep it. Clearing it here when its tag is missing from this row prevents that.
        // Views without the marker keep whatever they showed before.
        for (View view2 : views) {
            Object key2 = view2.getTag();

            if (key2 != null) {
                if (!row.containsKey(key2.toString())) {
                    bindText(view2, "");
                }
            }
        }

        // Runs last, so the listener sees the default binding and can override it.
        if (listener != null) {
            listener.covertDataView(context, this, itemView, row, position);
        }
    }

    /**
     * Picks the setter by view type in this order, and leaves a view that matches none of the
     * three unchanged. For an image view, the text is turned into a cache URL before the image is
     * loaded.
     */
    public final void bindText(View view, String text) {

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        } else if (view instanceof ContentSettable) {

            ContentSettable contentSettable = (ContentSettable) view;
            contentSettable.setContent(text);

        } else if (view instanceof CommonImageView) {
            CommonImageView commonImageView = (CommonImageView) view;

            String imgUrl = ImageHelper.buildCachedImageUrl(text, false);

            commonImageView.loadImage(imgUrl);
        }
    }

    /**
     * Returns null instead of throwing when the index is outside 0..size-1. For example, getRow(3)
     * on a three-row list returns null.
     */
    public JSONObject getRow(int index) {
        if (index >= 0 && index < dataList.size()) {
            return dataList.get(index);
        } else {
            return null;
        }
    }

    /**
     * If the list still wraps and the row count now exceeds maxShowCount, its current measured
     * height is frozen. With maxShowCount 3, adding a fourth row keeps the height the three rows
     * had, and later rows scroll.
     */
    public final void updateLayout() {

        if (wrapHeight) {
            int count = dataList.size();
            if (maxShowCount > 0 && count > maxShowCount) {
                int rvHeight = recyclerView.getHeight();
                LinearLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = rvHeight;
                this.wrapHeight = false;
                recyclerView.setLayoutParams(layoutParams);
            }
        }

        // Closes any open swipe menu before the data changes under it.
        recyclerView.smoothCloseMenu();
        adapter.notifyDataSetChanged();
        // Posted so that the scroll runs after the adapter change has been laid out, which brings
        // the last row into view.
        post(new Runnable() {

            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(dataList.size() - 1);
            }
        });
    }

    /**
     * An index outside the list makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeRow(int index) {
        requestFocus();
        dataList.remove(index);

        if (!wrapHeight) {
            int count = dataList.size();
            // Mirrors updateLayout. With maxShowCount 3, going from four rows back to three
            // returns the list to wrapping.
            if (count <= maxShowCount) {
                // 条数不超过最大显示条数，重新设置recycleView高度为WRAP_CONTENT
                LinearLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                this.wrapHeight = true;
                recyclerView.setLayoutParams(layoutParams);
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Copies the elements into dataList, which the adapter keeps, instead of replacing the list
     * reference.
     */
    public void setDataList(List list) {

        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copying first lets getDataList() itself be passed in. With that argument, setDataList would
     * clear the same list before addAll and end up empty.
     */
    public void setDataListCopy(List list) {
        List newList = new ArrayList(list);
        dataList.clear();
        dataList.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the whole table from the row info. When the item layout name is empty, only the
     * header step runs, so no adapter, swipe menu or footer is created.
     */
    public void setData(TableRowInfo bean) {
        dataList.clear();

        // header
        String headerResName = bean.getHeaderResName();
        if (!TextUtils.isEmpty(headerResName)) {
            // Each layout is looked up by resource name at runtime in the app's package.
            int headerId = getResources().getIdentifier(headerResName, "layout", context.getPackageName());
            headerView = LayoutInflater.from(context).inflate(headerId, null);
            addView(headerView, 0);
        }

        // body
        String itemResName = bean.getItemResName();
        List<JSONObject> list = bean.getList();

        // 行布局
        if (!TextUtils.isEmpty(itemResName)) {
            maxShowCount = bean.getMaxShowCount();
            int id = getResources().getIdentifier(itemResName, "layout", context.getPackageName());


            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
            }

            LinearLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
            // 数据条数 > 最大显示条数，固定recycleView高度
            if (maxShowCount > 0 &&
                    dataList.size() > maxShowCount) {
                // Example: maxShowCount 5 with 8 rows and a default height of 0 gives a fixed
                // height of 200 dp, converted to pixels.
                int maxDisplayHeightDp = bean.getDefaultHeight();
                if (maxDisplayHeightDp <= 0) {
                    maxDisplayHeightDp = 200;
                }
                layoutParams.height = DensityUtils.dip2px(context, maxDisplayHeightDp);


                wrapHeight = false;
            } else {
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                wrapHeight = true;
            }
            recyclerView.setLayoutParams(layoutParams);


            // The adapter is bound to dataList itself, so the add, remove and set methods only
            // need to notify it.
            adapter = new CommonAdapter<JSONObject>(context, id, dataList) {

                @Override
                public void convert(CommonViewHolder holder, JSONObject row, int position) {
                    bindRow(holder.getConvertView(), row, position);
                }
            };

            // The swipe delete menu is added only when deletion is enabled and the table is not
            // read-only.
            if (bean.isEnableDelete() && !bean.isReadOnly()) {

                recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
                    @Override
                    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                        // Builds one red item on the right side, 50 dp wide and as tall as the
                        // row.
                        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                        deleteItem.setText("删除");
                        deleteItem.setBackgroundColor(Color.RED);
                        deleteItem.setTextColor(Color.WHITE);//文字颜色
                        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//与Item一样高
                        deleteItem.setWidth(DensityUtils.dip2px(context, 50f));
                        rightMenu.addMenuItem(deleteItem);
                    }
                });
                //菜单点击监听
                recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                        recyclerView.smoothCloseMenu();

                        // The menu closes first, then the row at the swiped adapter position is
                        // removed, which may return the list to wrapping height.
                        removeRow(adapterPosition);

                    }
                });
            }

            // footer
            if (bean.isShowFooterView()) {
                String footerResName = bean.getFooterResName();
                // footer 布局为空
                if (TextUtils.isEmpty(footerResName)) {
                    // With no custom footer, the built-in footer's button appends an empty row.
                    // Its label defaults to "添加" when no footer content is given.
                    footerView = LayoutInflater.from(context).inflate(R.layout.item_formtableview_footer, null);
                    View btn = footerView.findViewById(R.id.item_footer_addbtn);
                    TextView contenTextView = (TextView) footerView.findViewById(R.id.item_footer_content);

                    String footerLabel = bean.getFooterContent();
                    contenTextView.setText(TextUtils.isEmpty(footerLabel) ? "添加" : footerLabel);

                    btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            addEmptyRow();
                        }
                    });
                } else {
                    // footer id
                    int footerId = getResources().getIdentifier(footerResName, "layout", context.getPackageName());
                    // A custom footer is inflated as is, and no click handling is wired to it
                    // here.
                    footerView = LayoutInflater.from(context).inflate(footerId, null);
                }
                addView(footerView);

                // Adds a divider below the footer, using the segment colour and the large divider
                // height.
                View dividerView = new View(context);
                dividerView.setBackgroundColor(getResources().getColor(R.color.segment_color));

                int size = getResources().getDimensionPixelSize(R.dimen.divider_height_large);
                LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
                addView(dividerView, dparams);
            }


            // The adapter is set last, after the height and the swipe menu are configured.
            recyclerView.setAdapter(adapter);


        }


    }

    /**
     * Optional hook called at the end of bindRow for every bound row.
     */
    public ICovertDataView listener;


    public void setListener(ICovertDataView listener) {
        this.listener = listener;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public interface ICovertDataView extends Serializable {
        /**
         * Receives the table, the reused item view, the row data and its position, after the
         * default binding.
         */
        public void covertDataView(Context context, FormTableView tableView, android.view.View convertView, JSONObject data, int position);
    }
}
