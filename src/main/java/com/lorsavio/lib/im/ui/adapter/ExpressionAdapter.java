/*
 * Shows expression icons whose items are drawable resource names, and hands the tapped name back
 * to the owning ChatActivity. Each row looks up its drawable by name when bound and attaches a
 * click listener to its container layout.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ChatActivity;

import java.util.List;

/**
 * 表情列表的adapter
 *
 */
public class ExpressionAdapter extends ArrayAdapter<String>
{
    public ChatActivity activity;

    public ExpressionAdapter(ChatActivity activity, int textViewResourceId, List<String> objects)
    {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        LinearLayout iv_emoticons_normal = (LinearLayout) convertView.findViewById(R.id.iv_expression_layout);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);
        // getIdentifier resolves the name against this app's drawable resources and returns 0 when
        // no drawable has that name.
        int icoId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        imageview.setImageResource(icoId);
        // A new listener is set on every bind so a recycled row reports its current position
        // rather than the one it was first created for.
        iv_emoticons_normal.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 将对应表情的文字传回
                String expression = getItem(position);
                // The three exceptions insertExpression declares are only printed, and the tap is
                // otherwise ignored.
                try
                {
                    activity.insertExpression(expression);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (NoSuchFieldException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

}
