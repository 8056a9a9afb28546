/*
 * Lists IMMessage objects, letting MessageViewCreator pick a view type for each message and build
 * the matching MessageView, which then binds itself to the message. The messages list is held by
 * reference and can be shortened through removeItem, which refreshes the list right away.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.ui.view.message.MessageView;
import com.lorsavio.lib.im.ui.view.message.MessageViewCreator;

import java.util.List;

/**
 * 消息列表的适配器
 *
 */
public class MessageAdapter extends BaseAdapter
{

    public Context context;

    public List messages;

    public MessageAdapter(Context context, List messages)
    {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public IMMessage getItem(int position)
    {
        return (IMMessage) messages.get(position);
    }

    public void removeItem(int position)
    {
        messages.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView needs every value returned by getItemViewType to lie from 0 to this count minus
        // one, so MessageViewCreator.getViewType must stay in that range.
        return 13;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Out-of-range positions fall back to BaseAdapter's default type instead of reading the
        // list.
        if (messages == null || position < 0 || position >= messages.size())
        {
            return super.getItemViewType(position);
        }
        return MessageViewCreator.getViewType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try{
            int viewType = getItemViewType(position);
            // Anything that is not a MessageView, including null, is replaced by a new view for
            // this type; ListView only hands back recycled views of the same type.
            if (!(convertView instanceof MessageView))
            {
                convertView = (View) MessageViewCreator.createView(context, viewType);
            }
            IMMessage message = getItem(position);
            if(message != null && convertView != null){
                ((MessageView) convertView).bind(message, this, position);
            }
        }catch (Exception e){
            e.printStackTrace();
            // After a failure the row still gets a blank View, so ListView is not handed null.
            if (convertView == null)
            {
                convertView = new View(context);
            }
        }

        return convertView;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they shift when items are removed.
        return position;
    }

}
