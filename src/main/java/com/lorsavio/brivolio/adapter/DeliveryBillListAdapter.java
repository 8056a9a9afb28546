/*
 * List adapter for delivery bills, filled from a layout through CommonAdapter's ViewHolder. The
 * type passed to the constructor picks the mode. Type 3 shows the courier's name, phone and date,
 * and its status button is display-only. Other types show the coloured total amount, the
 * completion time and the delivery time. The status button's label and background follow
 * complete_status. A click opens DeliveryOrderListActivity with the bill id and bill number. Type
 * 1 expects a result and only opens for unfinished bills; other types open it plainly.
 */
package com.lorsavio.brivolio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.DeliveryOrderListActivity;
import com.lorsavio.brivolio.bean.DeliveryBillInfo;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.List;

public class DeliveryBillListAdapter extends CommonAdapter {

    public Activity activity;
    /**
     * Mode selector: 3 makes the status button display-only, 1 launches for a result with request
     * code 1, and any other value launches without a result.
     */
    public int type;
    public DeliveryBillListAdapter(Activity activity,int type, List data) {
        super(activity, R.layout.item_deliverybill_list, data);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object item, int position) {
        fillItem(viewHolder, (DeliveryBillInfo) item, position);
    }

    public void fillItem(ViewHolder holder, DeliveryBillInfo item,int position){
        holder.setText(R.id.panel_title, "配送单号:" + item.getDis_num());
        if (type == 3) {
            holder.setText(R.id.panel_content21, "配送人:" + item.getEmp_name());
            holder.setText(R.id.panel_content31, "联系方式:" + item.getMobile());
            holder.setText(R.id.panel_content41, "配送日期:" + item.getDis_date());
            holder.getView(R.id.panel_content41).setVisibility(View.VISIBLE);
            holder.setTextColorRes(R.id.panel_content21, R.color.text_common_medium);
        }else{
            // The amount is passed to formatDecimalPlaces with 2 as the place count and placed
            // after the fixed label prefix.
            String textStr = "总金额:¥" + StringUtils.formatDecimalPlaces(item.getTotal_amount(), 2);
            int color = activity.getResources().getColor(R.color.text_price);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            SpannableString spanStr = new SpannableString(textStr);
            // Index 4 is the "¥" sign after the four-character label "总金额:", so for "总金额:¥12.50"
            // the colour covers "¥12.50" and leaves the label in the default colour.
            spanStr.setSpan(colorSpan, 4, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView contentView21 = holder.getView(R.id.panel_content21);
            contentView21.setText(spanStr);
            holder.setText(R.id.panel_content31, "完成时间:" + item.getEnd_time());
            holder.setText(R.id.panel_content41, "配送时间:" + item.getDis_date());
        }

        TextView bottomRight = (TextView) holder.getView(R.id.panel_btn_center);
        // Type 3 already made this field visible above, so this adds the same for type 2; other
        // types leave it as the layout or a recycled view has it.
        if(type == 2) {
            holder.setVisible(R.id.panel_content41, true);
        }

        // Status 0 means not started and 1 means in progress. Any other value, including unknown
        // codes, falls through to the completed label and background.
        final int status = item.getComplete_status();
        if (status == 0) {
            if (type == 3) {
                bottomRight.setText("未开始");
            }else{
                bottomRight.setText("开始配送");
            }
            bottomRight.setBackgroundResource(R.drawable.bg_btn_tostart);
        } else if (status == 1) {
            if (type == 3) {
                bottomRight.setText("配送中");
            }else{
                bottomRight.setText("继续配送");
            }
            bottomRight.setBackgroundResource(R.drawable.bg_btn_starting);
        } else {
            bottomRight.setText("配送完成");
            bottomRight.setBackgroundResource(R.drawable.bg_btn_end);
        }
        // A new listener is set on every bind so the captured item and status always belong to the
        // row now shown, not to a recycled row's earlier item.
        bottomRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(type == 3){
                    return;
                }
                if(type == 1){
                    // Completed type-1 bills (any status other than 0 or 1) do nothing when
                    // clicked.
                    if(status == 0 || status == 1){
                        Intent intent = new Intent(activity, DeliveryOrderListActivity.class);
                        intent.putExtra("EXTRA_TYPE", 1);
                        intent.putExtra("EXTRA_BILLID", item.getDis_guid());
                        intent.putExtra("EXTRA_BILLNO", item.getDis_num());
                        // Request code 1 lets the hosting activity recognise this return in
                        // onActivityResult.
                        activity.startActivityForResult(intent, 1);
                    }
                }else{
                    Intent intent = new Intent(activity, DeliveryOrderListActivity.class);
                    intent.putExtra("EXTRA_TYPE", 2);
                    intent.putExtra("EXTRA_BILLID", item.getDis_guid());
                    intent.putExtra("EXTRA_BILLNO", item.getDis_num());
                    activity.startActivity(intent);
                }
            }
        });
    }
}
