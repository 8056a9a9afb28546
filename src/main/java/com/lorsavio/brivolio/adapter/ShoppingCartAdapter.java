/*
 * Abstract multi-type RecyclerView adapter for shopping-cart items. Type 1 maps to a header layout
 * and type 2 to a data row layout. Type 1 is registered with FullSpanUtil both when the adapter
 * attaches to a RecyclerView and when each holder attaches to the window. Subclasses supply the
 * binding of each item.
 */
package com.lorsavio.brivolio.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.lib.component.stickyheader.FullSpanUtil;

import java.util.List;

/**
 * 购物车
 */
public abstract class ShoppingCartAdapter extends BaseMultiItemQuickAdapter<ShoppingCartItemInfo, BaseViewHolder> {

    public ShoppingCartAdapter(List<ShoppingCartItemInfo> data) {
        super(data);
        // Each ShoppingCartItemInfo must report item type 1 or 2 so the base adapter can pick one
        // of these two layouts.
        addItemType(1, R.layout.items_shoppingcart_header);
        addItemType(2, R.layout.items_shoppingcart_data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The adapter-level call takes the RecyclerView itself, while the holder-level call below
        // is made for each holder as it appears; both pass type 1.
        FullSpanUtil.setupFullSpan(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.setFullSpanItem(holder, this, 1);
    }
}
