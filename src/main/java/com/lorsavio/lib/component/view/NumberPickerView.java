/*
 * Shows a dialog picker that collects up to three integers, from wheels or typed into text fields,
 * with the layout chosen by the mode given at construction. The constructor runs the base picker
 * setup and then initView. initView inflates the content, hides wheels according to the mode and
 * makes each visible wheel write its selected item into the matching text field. The range and
 * value setters prepare adapters and fields, and onShow displays the dialog and focuses the
 * big-number field. On submit, onClick passes three integers to the NumberSelectListener and
 * dismisses; the integers come from the fields, or from the wheel positions when both main fields
 * are empty.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.view.WheelView;
import com.lorsavio.lib.component.R;
import com.lorsavio.utils.NumberUtils;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import picker.NumberSelectListener;
import com.bigkoo.pickerview.configure.PickerOptions;
import picker.NumberSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;

public class NumberPickerView
  extends BasePickerView
  implements View.OnClickListener
{
  public View btnSubmit;
  public View btnCancel;
  public TextView tvTitle;
  public WheelView number1;
  public WheelView number2;
  public WheelView number3;
  public NumberSelectListener selectListener;
  public TextView etSmallLabel;
  public TextView etBigLabel;
  public EditText etBig;
  public EditText etSmall;
  public EditText etExtra;
  public Context context;
  public int mode;
  public int minBig;
  public int maxBig;
  public int minSmall;
  public int maxSmall;
  
  /**
   * The base setup (initViews, initAnim, initEvents) runs before context and mode are stored, and
   * initView must come last because it reads both. Modes 0, 1, 2 and 4 are handled; any other
   * value leaves all three wheels as inflated.
   */
  public NumberPickerView(Context paramContext, int paramInt)
  {
    super(paramContext);
    PickerOptions dialogBuilder = new PickerOptions(1);
    mPickerOptions = dialogBuilder;
    dialogBuilder.context = paramContext;
    initViews();
    initAnim();
    initEvents();
    context = paramContext;
    mode = paramInt;
    initView();
  }
  
  public final void hideKeyboard()
  {
    // Uses etBig's window token; every onClick path calls this right after dismiss.
    InputMethodManager localInputMethodManager = (InputMethodManager)context.getSystemService("input_method");
    localInputMethodManager.hideSoftInputFromWindow(etBig.getWindowToken(), 0);
  }
  
  public final void initView()
  {
    LayoutInflater.from(context).inflate(R.layout.pickerview_num, contentContainer);
    
    btnSubmit = findViewById(R.id.btnSubmit);
    btnCancel = findViewById(R.id.btnCancel);
    // This row is made visible only in mode 4; in the other modes it keeps its inflated
    // visibility.
    View etExtraLayout=findViewById(R.id.etExtraLayout);
    etExtra=(EditText) contentContainer.findViewById(R.id.etExtra);
    etBigLabel=(TextView) contentContainer.findViewById(R.id.etbig_label);
    etSmallLabel=(TextView) contentContainer.findViewById(R.id.etsmall_label);

    etBig = (EditText) findViewById(R.id.etbig);
    etSmall = (EditText) findViewById(R.id.etsmall);
    tvTitle = (TextView) findViewById(R.id.tvTitle);
    
    number1 = (WheelView) findViewById(R.id.number1);
    number2 = (WheelView) findViewById(R.id.number2);
    number3 = (WheelView) findViewById(R.id.number3);
    
    btnSubmit.setTag("submit");
    btnCancel.setTag("cancel");
    btnSubmit.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    // mode decides which wheels and input fields are shown
    if (mode == 1)
    {
      // Mode 1 keeps only number1, mode 2 keeps number1 and number2, mode 0 hides every wheel so
      // input is typed, and mode 4 also hides every wheel and reveals the extra field.
      number2.setVisibility(View.GONE);
      number3.setVisibility(View.GONE);
    }
    else if (mode == 2)
    {
      number3.setVisibility(View.GONE);
    }
    else if (mode==0){
      number1.setVisibility(View.GONE);
      number2.setVisibility(View.GONE);
      number3.setVisibility(View.GONE);
    }
    else if(mode==4){
      etExtraLayout.setVisibility(View.VISIBLE);
      number1.setVisibility(View.GONE);
      number2.setVisibility(View.GONE);
      number3.setVisibility(View.GONE);
    }
    // Wheel selections are copied into the text fields, so onClick, which prefers field text,
    // reports what the wheels show.
    number1.setOnItemSelectedListener(new OnItemSelectedListener()
    {
      // The adapter item at the wheel's selected index is written into etBig as text.
      public void onItemSelected(int paramAnonymousInt)
      {
        etBig.setText(String.valueOf(number1.getAdapter().getItem(paramAnonymousInt)));
      }
    });
    number2.setOnItemSelectedListener(new OnItemSelectedListener()
    {
      public void onItemSelected(int paramAnonymousInt)
      {
        // Setting etSmall's text also runs its TextWatcher below, so a wheel value can be replaced
        // by the clamp.
        etSmall.setText(String.valueOf(number2.getAdapter().getItem(paramAnonymousInt)));
      }
    });
    etSmall.addTextChangedListener(new TextWatcher()
    {
      // Replaces any value greater than minSmall with minSmall, but only when minSmall is
      // positive; empty text is left alone. For example, with minSmall 59, typing 75 makes the
      // text 59. The setText call re-enters this watcher, which then sees 59, not greater than 59,
      // and stops.
      public void afterTextChanged(Editable paramAnonymousEditable)
      {
        String etSmallTxt = paramAnonymousEditable.toString();
        if (!TextUtils.isEmpty(etSmallTxt))
        {
          int smallNumber = NumberUtils.toIntOrZero(etSmallTxt);
          if ((minSmall > 0) && (smallNumber > minSmall)) {
            etSmall.setText("" + minSmall);
          }
        }
      }
      
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
    });
    // When a field holding exactly "0" gains focus, its text is selected so the first keystroke
    // replaces the zero; a field showing only the "0" hint is empty and unaffected.
    etExtra.setOnFocusChangeListener(new View.OnFocusChangeListener(){
      @Override
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        if (paramAnonymousBoolean &&"0".equals(etExtra.getText().toString())){
          Selection.selectAll(etExtra.getText());
        }
      }

    });
    etBig.setOnFocusChangeListener(new View.OnFocusChangeListener(){
      @Override
   public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
      if (paramAnonymousBoolean &&"0".equals(etBig.getText().toString())){
        Selection.selectAll(etBig.getText());
        }
      }

    });
    etSmall.setOnFocusChangeListener(new View.OnFocusChangeListener(){
      @Override
       public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        if (paramAnonymousBoolean &&"0".equals(etSmall.getText().toString())){
          Selection.selectAll(etSmall.getText());
        }
      }

    });
  }
  
  public void setWheelsCyclic(boolean enable)
  {
    number1.setCyclic(enable);
    number2.setCyclic(enable);
    number3.setCyclic(enable);
  }
  
  /**
   * Stores both bounds. In any mode but 0, where no wheel is shown, it moves number1 to index 0
   * and then installs a numeric adapter built from the arguments in the order given.
   */
  public void setBigRange(int max, int min)
  {
    maxBig = max;
    minBig = min;
    if (mode != 0)
    {
      number1.setCurrentItem(0);
      number1.setAdapter(new NumericWheelAdapter(max, min));
    }
  }
  
  /**
   * When both values are 0, only hints are set, so the fields stay empty and a later submit falls
   * back to the wheel positions. Otherwise the text is set, and etSmall passes through its clamp.
   * The values are also used directly as wheel indices.
   */
  public void setBigSmallValues(int valBig, int valSmall)
  {
    if ((valBig == 0) && (valSmall == 0))
    {
      etBig.setHint("0");
      etSmall.setHint("0");
    }
    else
    {
      etBig.setText("" + valBig);
      etSmall.setText("" + valSmall);
    }
    number1.setCurrentItem(valBig);
    number2.setCurrentItem(valSmall);
  }
  /**
   * Three-field counterpart matching mode 4's submit: hints are used only when all three are 0,
   * and the wheels are left unchanged.
   */
  public void setExtraBigSmallValues(int extra,int valBig, int valSmall)
  {
    if ((extra==0)&&(valBig == 0) && (valSmall == 0))
    {
      etExtra.setHint("0");
      etBig.setHint("0");
      etSmall.setHint("0");
    }
    else
    {
      etExtra.setText("" + extra);
      etBig.setText("" + valBig);
      etSmall.setText("" + valSmall);
    }
  }
  
  public void setLabels(String big, String small)
  {
    number1.setLabel(big);
    number2.setLabel(small);
    etBigLabel.setText(big);
    etSmallLabel.setText(small);
  }
  
  public void setSmallRange(int max, int min)
  {
    maxSmall = max;
    minSmall = min;
    if (mode != 0)
    {
      number2.setCurrentItem(0);
      number2.setAdapter(new NumericWheelAdapter(max, min));
    }
  }
  
  public void setOnSelectListener(NumberSelectListener listener)
  {
    selectListener = listener;
  }
  
  @Override
  public boolean isDialog()
  {
    return true;
  }
  
  /**
   * Any tag other than "cancel" counts as submit. With a listener set, mode 4 reports the extra,
   * big and small fields. Other modes report both fields plus number3's index if either field has
   * text, or all three wheel indices if both are empty. For example, etBig "3" with etSmall empty
   * takes the text path: it reports 3, etSmall's parsed value and number3's index.
   */
  public void onClick(View v)
  {
    String tag = (String)v.getTag();
    if (tag.equals("cancel"))
    {
      dismiss();
      hideKeyboard();
    }
    else if (null != selectListener)
    {
      if (mode == 4) {
        selectListener.onSelectListener(NumberUtils.toIntOrZero(etExtra.getText().toString()), NumberUtils.toIntOrZero(etBig.getText().toString()), NumberUtils.toIntOrZero(etSmall.getText().toString()));
      }
      else if (!(TextUtils.isEmpty(etBig.getText()) && TextUtils.isEmpty(etSmall.getText()))) {
        selectListener.onSelectListener(NumberUtils.toIntOrZero(etBig.getText().toString()), NumberUtils.toIntOrZero(etSmall.getText().toString()), number3.getCurrentItem());
      } else {
        selectListener.onSelectListener(number1.getCurrentItem(), number2.getCurrentItem(), number3.getCurrentItem());
      }
      dismiss();
      hideKeyboard();
    }
    else
    {
      dismiss();
      hideKeyboard();
    }
  }
  
  /**
   * Focuses etBig after showing; the soft keyboard is requested only in mode 0.
   */
  public void onShow()
  {
    super.show();
    etBig.setFocusable(true);
    etBig.setFocusableInTouchMode(true);
    etBig.requestFocus();
    if (mode == 0)
    {
      InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
      imm.showSoftInput(etBig, 0);
    }
  }
}
