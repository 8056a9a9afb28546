/*
 * Bottom-anchored popup menu of string items with an optional title and a cancel button. Items
 * collected by addItem only become an adapter when showAtActivity or showAtView runs, so items
 * added later appear at the next show. The popup fills the screen, and tapping the background, the
 * cancel button or an item dismisses it. itemClicked tells the dismiss wrapper whether the popup
 * closed through an item, in which case only the item listener runs, or through a cancel path, in
 * which case the cancel callback runs.
 */
package com.lorsavio.lib.component.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.util.ViewUtil;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 右键菜单view
 */
public class ContextMenuView implements AdapterView.OnItemClickListener{

    public PopupWindow popupWindow;
    public TextView titleView;
    public View dividerView;
    public ListView listView;
    /**
     * Raw list holding only the String titles added by addItem; onItemClick casts them back.
     */
    public List items = new ArrayList();
    /**
     * Reset at each show and set in onItemClick before dismiss, because dismissing fires the
     * dismiss listener, which reads this flag to skip the cancel callback.
     */
    public boolean itemClicked;
    public Context context;

    public OnMenuItemClickListener itemClickListener;

    public ContextMenuView(Context context){
        this.context = context;
        initView();
    }

    public static boolean isItemClicked(ContextMenuView view){
        return view.itemClicked;
    }

    public static PopupWindow getPopupWindow(ContextMenuView view){
        return view.popupWindow;
    }

    public void addItem(String title){
        items.add(title);
    }

    public final void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.context_menu_view, null);
        titleView = (TextView) contentView.findViewById(R.id.menu_title);
        dividerView = contentView.findViewById(R.id.menu_divider);
        listView = (ListView) contentView.findViewById(R.id.menu_item_listview);
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        LinearLayout menuLayout = (LinearLayout) contentView.findViewById(R.id.menu_bg);
        // A tap on the background layout closes the popup without choosing an item, which counts
        // as a cancel.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView cancle = (TextView)contentView.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Full-screen size lets the background layout cover the window. The background drawable,
        // outside-touchable and focusable settings let outside touches and the back key close the
        // popup.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * A null listener is ignored and any earlier one is kept. The wrapper calls it only when no
     * item was clicked.
     */
    public void setDismissListener(final PopupWindow.OnDismissListener cancelListener){
        if(cancelListener == null)
            return;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(!itemClicked)
                    cancelListener.onDismiss();
            }
        });
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * A blank title hides both the title and its divider.
     */
    public void setTitle(String title){
        if(StringUtils.isBlank(title)){
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }else{
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Rebuilds the adapter from items each time. The decor view only supplies the window, and the
	 * popup is placed at the bottom centre.
	 */
	public void showAtActivity(Activity activity){
		itemClicked = false;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.adapter_menu_item,items);
        listView.setAdapter(adapter);
        ViewUtil.setListViewHeightBasedOnChildren(listView);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
    public void showAtView(View view){
		itemClicked = false;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.adapter_menu_item,items);
        listView.setAdapter(adapter);
        ViewUtil.setListViewHeightBasedOnChildren(listView);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(itemClickListener != null){
            itemClickListener.action(position, (String) items.get(position));
        }
        itemClicked = true;
        popupWindow.dismiss();
    }

    public interface OnMenuItemClickListener{
        void action(int position, String menuTitle);
    }
}
