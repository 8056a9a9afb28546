/*
 * Binds each PromotionInfo of one warehouse's cart section to a promotion row, showing its title,
 * gift label and check mark. The constructor keeps the activity, the warehouse data and three
 * amount views, so the two click listeners made for each row can pass them to
 * ShoppingCartActivity.selectPromotion. The listeners are rebuilt on every bind, so a recycled row
 * always acts on the item it currently shows.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

class ShoppingCartActivity$25 extends CommonAdapter<PromotionInfo> {

   final ShoppingCartActivity activity;
   final ShoppingCartWareHouseInfo val$data;
   final TextView val$disAmountView;
   final TextView val$oldTotalAmountView;
   final TextView val$totalAmountView;


   public ShoppingCartActivity$25(ShoppingCartActivity activity, Context context, int layoutId, List list, ShoppingCartWareHouseInfo data, TextView oldTotalAmountView, TextView disAmountView, TextView totalAmountView) {
      super(context, layoutId, list);
      this.activity = activity;
      this.val$data = data;
      this.val$oldTotalAmountView = oldTotalAmountView;
      this.val$disAmountView = disAmountView;
      this.val$totalAmountView = totalAmountView;
   }

   public void convert(ViewHolder holder, PromotionInfo item, int position) {
      LinearLayout promotionLayout = (LinearLayout)holder.getView(R.id.item_promotion_layout);
      TextView nameView = (TextView)holder.getView(R.id.item_promotion_name);
      TextView giftView = (TextView)holder.getView(R.id.item_promotion_gift);
      View checkLayout = holder.getView(R.id.checkLayout);
      CheckableImageView checkView = (CheckableImageView)holder.getView(R.id.panel_selecticon);
      nameView.setText(item.getAct_title());
      String actType = item.getAct_type();
      // Only MAN_ZENG and MAI_ZENG promotions use the gift label. For other types, only the
      // label's visibility is changed and its text is left as it was.
      if(!"MAN_ZENG".equals(actType) && !"MAI_ZENG".equals(actType)) {
         giftView.setVisibility(8);
      } else {
         giftView.setVisibility(0);
         // Outside gift-choose mode the label shows the chosen gift's name, or the prompt when
         // none is set. In that mode it only says whether gifts have been chosen.
         if(!ShoppingCartActivity.isGiftChooseMode(this.activity)) {
            String giftName = item.getGiftName();
            if(TextUtils.isEmpty(giftName)) {
               giftView.setText("选取赠品");
            } else {
               giftView.setText(item.getGiftName());
            }
         } else if(item.hasGifts()) {
            giftView.setText("已选取");
         } else {
            giftView.setText("选取赠品");
         }
      }

      // Each time the row is bound, the check mark is set from isConfirmed, whatever state an
      // earlier click left it in.
      checkView.setChecked(item.isConfirmed());
      checkLayout.setOnClickListener(new ShoppingCartActivity$25$1(this, checkView, actType, item, giftView));
      promotionLayout.setOnClickListener(new ShoppingCartActivity$25$2(this, actType, item, checkView));
   }
}
