/*
 * Handles a tap anywhere on a promotion row. It always passes the row's type, item and check view,
 * together with the adapter's warehouse data and amount views, to
 * ShoppingCartActivity.selectPromotion. Unlike the check-area listener, it does not look at the
 * check state and does not treat gift promotions separately.
 */
package com.lorsavio.brivolio.activity_order;

import android.view.View;
import android.widget.TextView;

import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.lib.component.view.CheckableImageView;

import com.lorsavio.base.listener.NoDoubleClickListener;

class ShoppingCartActivity$25$2 extends NoDoubleClickListener {

   final ShoppingCartActivity$25 this$1;
   final CheckableImageView val$checkView;
   final String val$type;
   final PromotionInfo val$item;


   public ShoppingCartActivity$25$2(ShoppingCartActivity$25 adapter, String type, PromotionInfo item, CheckableImageView checkView) {

      this.this$1 = adapter;
      this.val$type = type;
      this.val$item = item;
      this.val$checkView = checkView;
   }

   @Override
   public void onNoDoubleClick(View view) {
      ShoppingCartActivity activity = this.this$1.activity;
      String type = this.val$type;
      ShoppingCartWareHouseInfo data = this.this$1.val$data;
      PromotionInfo item = this.val$item;
      CheckableImageView checkView = this.val$checkView;
      TextView oldTotalAmountView = this.this$1.val$oldTotalAmountView;
      TextView disAmountView = this.this$1.val$disAmountView;
      TextView totalAmountView = this.this$1.val$totalAmountView;
      // These are the same arguments the check-area listener passes, so both taps lead to the same
      // call.
      ShoppingCartActivity.selectPromotion(activity, type, data, item, checkView, oldTotalAmountView, disAmountView, totalAmountView);
   }
}
