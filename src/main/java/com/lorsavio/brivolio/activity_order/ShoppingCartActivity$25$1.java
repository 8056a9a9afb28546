/*
 * Handles a tap on the check area of one promotion row in the shopping cart's promotion list. An
 * unchecked row, or a checked row whose type is neither MAN_ZENG nor MAI_ZENG, is handed to
 * ShoppingCartActivity.selectPromotion with the row's data and the three amount views. Only a
 * checked gift promotion is handled here: it is deselected through OrderMgr and its label is
 * reset.
 */
package com.lorsavio.brivolio.activity_order;

import android.view.View;
import android.widget.TextView;

import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.lib.component.view.CheckableImageView;

import com.lorsavio.base.listener.NoDoubleClickListener;

class ShoppingCartActivity$25$1 extends NoDoubleClickListener {

   /**
    * The adapter that bound this row; it supplies the activity, the warehouse data and the amount
    * views.
    */
   final ShoppingCartActivity$25 this$1;
   final CheckableImageView val$checkView;
   /**
    * The row's act_type, taken when the row was bound.
    */
   final String val$type;
   final PromotionInfo val$item;
   final TextView val$giftView;


   public ShoppingCartActivity$25$1(ShoppingCartActivity$25 adapter, CheckableImageView checkView, String type, PromotionInfo item, TextView giftView) {

      this.this$1 = adapter;
      this.val$checkView = checkView;
      this.val$type = type;
      this.val$item = item;
      this.val$giftView = giftView;
   }

   @Override
   public void onNoDoubleClick(View view) {
      // The choice depends on the view's current check state, not on the item's confirmed flag.
      if(this.val$checkView.isCurrentlyChecked()) {
         if(!"MAN_ZENG".equals(this.val$type) && !"MAI_ZENG".equals(this.val$type)) {
            ShoppingCartActivity activity = this.this$1.activity;
            String type = this.val$type;
            ShoppingCartWareHouseInfo data = this.this$1.val$data;
            PromotionInfo item = this.val$item;
            CheckableImageView checkView = this.val$checkView;
            TextView oldTotalAmountView = this.this$1.val$oldTotalAmountView;
            TextView disAmountView = this.this$1.val$disAmountView;
            TextView totalAmountView = this.this$1.val$totalAmountView;
            ShoppingCartActivity.selectPromotion(activity, type, data, item, checkView, oldTotalAmountView, disAmountView, totalAmountView);
         } else {
            OrderMgr orderMgr = OrderMgr.INSTANCE;
            ShoppingCartActivity activity = this.this$1.activity;
            ShoppingCartWareHouseInfo data = this.this$1.val$data;
            boolean giftChooseMode = ShoppingCartActivity.isGiftChooseMode(this.this$1.activity);
            // Gift promotions are cleared directly instead of through selectPromotion. The second
            // flag is true only when the activity is outside gift-choose mode.
            orderMgr.turnPromotionSelectStatus(activity, data, this.val$item, false, !giftChooseMode, true);
            this.val$checkView.setChecked(false);
            // The label goes back to its prompt text, so a gift name is not left showing after
            // deselection.
            this.val$giftView.setText("选取赠品");
         }
      } else {
         ShoppingCartActivity activity = this.this$1.activity;
         String type = this.val$type;
         ShoppingCartWareHouseInfo data = this.this$1.val$data;
         PromotionInfo item = this.val$item;
         CheckableImageView checkView = this.val$checkView;
         TextView oldTotalAmountView = this.this$1.val$oldTotalAmountView;
         TextView disAmountView = this.this$1.val$disAmountView;
         TextView totalAmountView = this.this$1.val$totalAmountView;
         ShoppingCartActivity.selectPromotion(activity, type, data, item, checkView, oldTotalAmountView, disAmountView, totalAmountView);
      }
   }
}
