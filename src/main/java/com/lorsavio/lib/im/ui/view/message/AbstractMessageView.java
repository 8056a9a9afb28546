/*
 * Base for chat row views. Each subclass inflates its layout in initViews, and a bind step fills
 * the shared message, adapter and position fields. updateTimestamp then reads those fields to show
 * or hide the time header. On long press, showPopupMenu builds title-only entries from the can*
 * flags and sends the chosen title back to the matching abstract action handler.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public abstract class AbstractMessageView extends LinearLayout implements MessageView {
    public Context context;
    public IMMessage message;
    public TextView timeView;
    public MessageAdapter adapter;
    public int position;


    public AbstractMessageView(Context context) {
        this(context, null);
    }

    public AbstractMessageView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews runs inside this constructor, before subclass field initializers run, so a
        // subclass field given an initializer would overwrite what initViews assigned.
        initViews();
    }

    public abstract void initViews();



    /**
     * Entry order is fixed. Copy, favorite and recall appear only when their flag methods return
     * true, so with the defaults a row offers forward, favorite, delete and recall.
     */
    public final List buildMenuItems()
    {
        List items = new ArrayList();

        if(canCopy())
            items.add(new OptionMenu("复制"));

        items.add(new OptionMenu("转发"));

        if(canFavorite())
            items.add(new OptionMenu("收藏"));

        items.add(new OptionMenu("删除"));

        if(canRecall())
            items.add(new OptionMenu("撤回"));

        return items;
    }

    public boolean canFavorite() {
        return true;
    }

    public boolean canCopy() {
        return false;
    }

    public boolean canRecall() {
        return true;
    }

    public void showPopupMenu(View anchor)
    {
        final PopupMenuView popupMenuView;
        popupMenuView = new PopupMenuView(context);
        popupMenuView.setMenuItems(buildMenuItems());
        popupMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {

            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Dispatch compares the title text, so these literals must stay identical to the
                // ones in buildMenuItems. An unmatched title does nothing, but the click is still
                // reported as handled.
                switch (menu.getTitle().toString()) {
                    case "复制":
                        onCopy();
                        break;

                    case "转发":
                        onForward();
                        break;

                    case "收藏":
                        onCollect();
                        break;

                    case "删除":
                        onDelete();
                        break;

                    case "撤回":
                        onRecall();
                        break;
                }
                return true;
            }
        });

        popupMenuView.show(anchor);
    }

    public abstract void onCopy();

    public abstract void onRecall();

    public abstract void onCollect();

    public abstract void onForward();

    public abstract void onDelete();

    /**
     * 更新时间戳
     */
    public void updateTimestamp()
    {
        // The first row always shows its time. Later rows compare against the previous adapter
        // item's show time and hide the header when TimeUtils treats both as the same display
        // time. Requires message, adapter and timeView to be set first.
        if(position == 0)
        {
            timeView.setText(TimeUtils.formatTimestamp(new Date(message.getShowTime())));
            timeView.setVisibility(VISIBLE);
        }
        else
        {
            long last = adapter.getItem(position - 1).getShowTime();
            long cur = message.getShowTime();
            if(TimeUtils.isSameDisplayTime(cur, last))
            {
                timeView.setVisibility(GONE);
            }
            else
            {
                timeView.setText(TimeUtils.formatTimestamp(new Date(cur)));
                timeView.setVisibility(VISIBLE);
            }
        }
    }
}
