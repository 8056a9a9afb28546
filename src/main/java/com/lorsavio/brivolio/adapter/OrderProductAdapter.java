/*
 * Binds order product rows into the item_orderproduct_list layout: a view mode decides whether the
 * price fields show, and the quantity text is built from pack and single counts.
 */
package com.lorsavio.brivolio.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OrderProductInfo;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class OrderProductAdapter extends
		CommonAdapter<OrderProductInfo> {
	/**
	 * Only the value 1 hides the third content item and the price view; any other value shows
	 * both.
	 */
	private int viewMode;

	public OrderProductAdapter(Activity context, int viewMode,
			List<OrderProductInfo> datas) {
		super(context, R.layout.item_orderproduct_list, datas);
		this.viewMode = viewMode;
	}

	@Override
	public void convert(ViewHolder holder, OrderProductInfo item, int position)
	{
		bindOrderProduct(holder, item, position);
	}

	public void bindOrderProduct(ViewHolder holder, OrderProductInfo orderProduct, int position)
	{
		TextView productPriceView = holder.getView(R.id.content_productprice);
		if (viewMode == 1) {
			holder.setVisible(R.id.content_item3, false);
			productPriceView.setVisibility(View.GONE);
		} else {
			holder.setVisible(R.id.content_item3, true);
			productPriceView.setVisibility(View.VISIBLE);
		}
		holder.setText(R.id.content_productno, orderProduct.getItem_num());
		holder.setText(R.id.content_productname, orderProduct.getItem_name());
		holder.setText(R.id.content_productprice, orderProduct.getSale_single_price());
		int pack_quantity = orderProduct.getPack_quantity();
		int single_quantity = orderProduct.getSingle_quantity();
		String countStr;
		// Zero packs prints only singles (0 and 5 gives "5支"), zero singles prints only packs (3
		// and 0 gives "3箱"), otherwise both ("3箱5支"); when both are zero the first branch yields
		// "0支".
		if (pack_quantity == 0) {
			countStr = single_quantity + "支";
		} else if (single_quantity == 0) {
			countStr = pack_quantity + "箱";
		} else {
			countStr = pack_quantity + "箱" + single_quantity
					+ "支";
		}
		holder.setText(R.id.content_productcount,
				countStr);
	}
}
