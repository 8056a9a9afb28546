/*
 * Shows a vertical list of chosen stores plus an add button that opens a store picker and folds
 * the picked store back into the list. The add button starts the picker through the listener's
 * gotoAction, or directly on the hosting Activity, with request code 1745. The host must route the
 * result into handleResult, which skips any store whose guid is already in guidSet and otherwise
 * appends it through addStore. dataList is the adapter's backing list, so each change to it is
 * followed by a notify call. readOnly and canAdd decide which controls the rows and the add button
 * show.
 */
package com.lorsavio.brivolio.project.tpm2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.StoreSelectActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import app.adapter.CommonViewHolder;

import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TpmSelectStoreView extends LinearLayout {
    /**
     * Callbacks to the host; each call is skipped when no listener is set, and without one the add
     * button needs the Context to be an Activity.
     */
    public interface OnCustomActionListener {
        void onItemClick(StoreInfo storeInfo, int position);

        void gotoAction(Intent intent, Integer requestCode);

        void afterAddData();

        void onDeleteData(StoreInfo storeInfo);
    }

    public Context context;
    public TextView addBtn;
    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    /**
     * Handed to the adapter in initViews; the methods here mutate it in place instead of replacing
     * it, so the adapter keeps seeing the current contents.
     */
    public List dataList = new ArrayList();
    public OnCustomActionListener listener;
    /**
     * handleResult adds to this set, removeStore takes from it and replaceData refills it with the
     * guids of the new list.
     */
    public HashSet guidSet = new HashSet();
    /**
     * Rows show a delete button only when this is true and readOnly is false.
     */
    public boolean canAdd = true;
    public boolean readOnly;

    /**
     * Status label colours, resolved once from resources in initViews.
     */
    public int textGreen, textRed;

    public TpmSelectStoreView(Context context) {
        this(context, null);
    }

    public TpmSelectStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Appends without a duplicate check, since handleResult checks the guid before calling this;
     * afterAddData runs 300 ms later through postDelayed, and the null check happens at that
     * moment.
     */
    public void addStore(StoreInfo store) {
        dataList.add(store);
        adapter.notifyDataSetChanged();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.afterAddData();
                }
            }
        },300);
    }

    /**
     * Binds one row: name and address always; read-only hides status and delete, otherwise the
     * status shows the modified label in green or the unmodified label in red.
     */
    public final void bindStoreItem(View itemView, StoreInfo data, int position) {
        final View deleteBtn = itemView.findViewById(R.id.deleteBtn);
        TextView nameView = (TextView) itemView.findViewById(R.id.nameView);
        TextView statusView = (TextView) itemView.findViewById(R.id.statusView);
        TextView addrView = (TextView) itemView.findViewById(R.id.addrView);

        nameView.setText(data.getName());
        addrView.setText(data.getAddress());

        if(readOnly) {
            deleteBtn.setVisibility(GONE);
            statusView.setVisibility(GONE);
        }
        else {
            statusView.setVisibility(VISIBLE);
            if(data.isModified()) {
                statusView.setText("已编辑");
                statusView.setTextColor(textGreen);
            }
            else {
                statusView.setText("未编辑");
                statusView.setTextColor(textRed);
            }

            // The captured position stays current because removeStore calls notifyDataSetChanged,
            // which rebinds the rows with their new positions.
            if(canAdd) {
                deleteBtn.setVisibility(VISIBLE);
                deleteBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeStore(position);
                    }
                });
            }
            else {
                deleteBtn.setVisibility(GONE);
            }
        }

        // Set on every bind, read-only included, so item clicks still reach the listener when
        // editing is off.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(listener != null) {
                    listener.onItemClick(data,position);
                }
            }
        });
    }

    /**
     * Removes the row, drops its guid so the same store can be picked again, tells the listener,
     * then refreshes the whole list; with three stores, removing position 1 moves the third store
     * to index 1.
     */
    public void removeStore(int position) {
        requestFocus();

        StoreInfo deletedStoreInfo = (StoreInfo) dataList.remove(position);
        guidSet.remove(deletedStoreInfo.getGuid());
        if(listener != null) {
            listener.onDeleteData(deletedStoreInfo);
        }
        adapter.notifyDataSetChanged();
    }

    public final void initViews() {
        textGreen = context.getResources().getColor(R.color.text_green_2);
        textRed = context.getResources().getColor(R.color.text_red);

        // Inflates into this view itself, so addBtn and recyclerView are looked up on this layout.
        LayoutInflater.from(context).inflate(R.layout.tpm_view_selectstore, this);

        addBtn = (TextView) findViewById(R.id.addBtn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        addBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(context, StoreSelectActivity.class);
                intent.putExtra("EXTRA_TITLE","门店选择");
                intent.putExtra("param","请输入门店名称或编码");

                // Both paths use request code 1745, the only code handleResult accepts.
                if(listener == null) {
                    ((Activity) context).startActivityForResult(intent, 1745);
                }
                else {
                    listener.gotoAction(intent,1745);
                }
            }
        });

        // convert delegates to bindStoreItem, so every bind and refresh goes through that one
        // method.
        adapter = new CommonAdapter<StoreInfo>(context, R.layout.tpm_item_selectstore, dataList) {
            @Override
            public void convert(final CommonViewHolder holder, final StoreInfo data, final int position) {
                bindStoreItem(holder.getConvertView(), data, position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public List<StoreInfo> getDataList() {
        return dataList;
    }

    public int getSize() {
        return dataList.size();
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled results and a null Intent; the extra is cast to
        // StoreInfo.
        if(requestCode == 1745 && resultCode == Activity.RESULT_OK && data != null) {
            StoreInfo selectedStore = (StoreInfo) data.getSerializableExtra("RESULT_DATA");
            if(selectedStore != null && !guidSet.contains(selectedStore.getGuid())) {
                guidSet.add(selectedStore.getGuid());
                addStore(selectedStore);
            }
        }
    }

    /**
     * Copies the given list rather than adopting it, then rebuilds guidSet so later picks are
     * checked against the new contents; each element must be a StoreInfo or the cast throws, and
     * duplicate guids stay twice in the list but once in the set.
     */
    public void replaceData(List dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        guidSet.clear();
        for(Object store : dataList) {
            guidSet.add(((StoreInfo) store).getGuid());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While readOnly is set the add button stays hidden whatever canAdd is; rows pick up the new
     * value only on their next bind.
     */
    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;

        if(!readOnly) {
            if (canAdd) {
                addBtn.setVisibility(VISIBLE);
            } else {
                addBtn.setVisibility(GONE);
            }
        }
    }

    public void setListener(OnCustomActionListener listener) {
        this.listener = listener;
    }

    /**
     * Showing the button here ignores canAdd and does not rebind rows, so order matters:
     * setReadOnly(false) then setCanAdd(false) leaves the button hidden, the reverse leaves it
     * visible.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if(readOnly) {
            addBtn.setVisibility(GONE);
        }
        else {
            addBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * index must lie within dataList; only that row is rebound, so its status turns to the green
     * modified label.
     */
    public void setStoreModified(int index) {
        ((StoreInfo)dataList.get(index)).setModified(true);
        adapter.notifyItemChanged(index);
    }
}
