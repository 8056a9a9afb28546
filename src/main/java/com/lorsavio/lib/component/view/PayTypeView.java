/*
 * Renders one selectable payment-method option: a checkable image, a caption and a marker icon,
 * all inflated into this layout. setData picks the image pair and caption from a type string, and
 * updateView repaints everything from the checked flag. A click toggles the flag when cancelAble
 * is set; otherwise a click can only turn the flag on. Either way, the click then reports the flag
 * and the type to the listener.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorsavio.lib.component.R;

public class PayTypeView
        extends LinearLayout
{
  public boolean checked;
  /**
   * When false, clicking an already checked view cannot uncheck it.
   */
  public boolean cancelAble;
  public String type;
  public CheckableImageView checkView;
  public TextView contentView;
  public ImageView iconView;
  public OnCheckChangeListener checkChangeListener;
  public Context context;
  
  public PayTypeView(Context context)
  {
    this(context, null);
  }
  
  public PayTypeView(Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  /**
   * Every constructor ends here; context is stored before initView because inflation reads it.
   */
  public PayTypeView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }
  
  public final void initView()
  {
    LayoutInflater.from(context).inflate(R.layout.view_paytype_layout, this);
    checkView = ((CheckableImageView)findViewById(R.id.payTypeCheckView));
    contentView = ((TextView)findViewById(R.id.payTypeContentView));
    iconView = ((ImageView)findViewById(R.id.payTypeIcon));
    setOnClickListener(new OnClickListener()
    {
      // The listener is notified on every click, even when nothing changed: with cancelAble false
      // and checked true, a click leaves the state alone and still reports true and the current
      // type.
      public void onClick(View view)
      {
        if (cancelAble)
        {
          checked=!checked;
          updateView();
        }
        else if(!checked)
        {
          setChecked(true);
        }
        if (checkChangeListener != null) {
          checkChangeListener.onChecked(checked, type);
        }
      }
    });
  }
  
  /**
   * Checked gives blue text and a visible icon; unchecked gives gray text and hides the icon while
   * keeping its space in the layout.
   */
  public final void updateView()
  {
    if (checked)
    {
      checkView.setChecked(true);
      contentView.setTextColor(getResources().getColor(R.color.text_blue));
      iconView.setVisibility(View.VISIBLE);
    }
    else
    {
      checkView.setChecked(false);
      contentView.setTextColor(getResources().getColor(R.color.text_gray));
      iconView.setVisibility(View.INVISIBLE);
    }
  }
  
  public void setCancelAble(boolean cancel)
  {
    cancelAble = cancel;
  }
  
  /**
   * Repaints only on an actual change and never notifies the listener.
   */
  public void setChecked(boolean isCheck)
  {
    if (checked != isCheck)
    {
      checked = isCheck;
      updateView();
    }
  }
  
  /**
   * The tag must not be null, as a switch on a null String throws. Two labels share the credit
   * images. An unknown tag gets the same images and caption as the case using the phone images,
   * while type still keeps the given tag.
   */
  public void setData(String tag)
  {
    type = tag;
    switch (tag)
    {
      case "现金":
        checkView.setCheckedBgDrawableResId(R.drawable.paytypeicon_cash_select);
        checkView.setUnCheckedBgDrawableResId(R.drawable.paytypeicon_cash_unselect);
        contentView.setText("现金");
        break;
      case "手机支付":
        checkView.setCheckedBgDrawableResId(R.drawable.paytypeicon_phone_select);
        checkView.setUnCheckedBgDrawableResId(R.drawable.paytypeicon_phone_unselect);
        contentView.setText("手机支付");
        break;
      case "汇款":
        checkView.setCheckedBgDrawableResId(R.drawable.paytypeicon_credit_select);
        checkView.setUnCheckedBgDrawableResId(R.drawable.paytypeicon_credit_unselect);
        contentView.setText("汇款");
        break;
      case "账期":
        checkView.setCheckedBgDrawableResId(R.drawable.paytypeicon_credit_select);
        checkView.setUnCheckedBgDrawableResId(R.drawable.paytypeicon_credit_unselect);
        contentView.setText("账期");
        break;
      default:
        checkView.setCheckedBgDrawableResId(R.drawable.paytypeicon_phone_select);
        checkView.setUnCheckedBgDrawableResId(R.drawable.paytypeicon_phone_unselect);
        contentView.setText("手机支付");
        break;
    }
    // Applies the current checked state to the newly assigned images.
    updateView();
  }
  
  public void setListener(OnCheckChangeListener listener)
  {
    checkChangeListener = listener;
  }
  
  public static abstract interface OnCheckChangeListener
  {
    public abstract void onChecked(boolean paramBoolean, String paramString);
  }
}
