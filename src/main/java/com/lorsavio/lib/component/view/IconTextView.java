/*
 * A TextView that hides itself, keeping its space, whenever its text is set to null, the empty
 * string or the literal "null". Any other text makes it visible again.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class IconTextView extends TextView
{
    public IconTextView(Context context)
    {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet atts)
    {
        super(context, atts);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);

        // "".equals(text) handles null, and the null test runs before text.equals is called.
        if ("".equals(text) || text==null || text.equals("null"))
        {
            setVisibility(View.INVISIBLE);
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
    }
}
