/*
 * A quantity stepper that inflates a layout with minus and plus images, an editable count field
 * and a title. Button clicks step the parsed field text within minCount and maxCount and copy it
 * into content. Typed input goes through a TextWatcher that is attached only while the field has
 * focus; it clamps the text, swaps the minus icon between its two drawables, and notifies the
 * count listener. In edit type 2, tapping the field opens a numeric input dialog instead of
 * allowing typing.
 */
package com.lorsavio.lib.tool.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.tool.R;
import com.lorsavio.utils.NumberUtils;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class BJProductCountView extends LinearLayout{
	public interface OnCountChangeListener{
		void changeLinster(double content);
	}

	public interface OnMinCountClickListener{
		void onMinCountClick(double min_num);
	}
	
	public Context context;
	public ImageView addButton;
	public ImageView minusButton;
	public TextView titleView;
	public EditText countEdit;
	public OnCountChangeListener countChangeListener;
	public OnMinCountClickListener minCountClickListener;
	/**
	 * Records which minus drawable is showing, so the image is reset only when the state flips.
	 */
	public boolean deleteShown=true;
	/**
	 * Last accepted count, kept as a double because the dialog path can store fractional values.
	 */
	public double content=0;
	public int maxCount=Integer.MAX_VALUE;
	public int minCount=0;
	public int editType=1;
	
	public double getContent() {
		return content;
	}
	public BJProductCountView(Context context) {
		super(context);
		initView(context);
	}

	public BJProductCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public final void initView(Context context){
		this.context=context;
		LayoutInflater inflate=LayoutInflater.from(context);
		inflate.inflate(R.layout.bj_product_count, this);
		minusButton=(ImageView) findViewById(R.id.imgSub);
		addButton=(ImageView) findViewById(R.id.imgAdd);
		countEdit=(EditText) findViewById(R.id.etCount);
		titleView=(TextView) findViewById(R.id.title);
		minusButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Parses the visible text rather than the content field, so it starts from
				// whatever the user last typed.
				int content=NumberUtils.toIntOrZero(countEdit.getText().toString());
				if(content>minCount){
					content=content-1;
					countEdit.setText(String.valueOf(content));
					BJProductCountView.this.content=content;
					// While focused, the setText above already runs the watcher, which notifies;
					// the focus check avoids a second notification.
					if(!countEdit.hasFocus()&&countChangeListener!=null){
						countChangeListener.changeLinster(content);
					}
				}else{
					// At or below the minimum nothing changes; the minimum listener receives
					// minCount instead.
					if(minCountClickListener!=null){
						minCountClickListener.onMinCountClick(minCount);
					}
				}
			}
		});
		
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int content=NumberUtils.toIntOrZero(countEdit.getText().toString());
				if(content<maxCount){
					content=content+1;
					countEdit.setText(String.valueOf(content));
					BJProductCountView.this.content=content;
					if(!countEdit.hasFocus()&&countChangeListener!=null){
						countChangeListener.changeLinster(content);
					}
				}
			}
		});
		
		final TextWatcher watcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher only reacts while the field has focus.
				if(countEdit.hasFocus()){
					String content=s.toString();
					if(content.length()==0){
						// A positive minimum replaces empty text, and that setText re-enters this
						// watcher with a non-empty value.
						if(minCount>0){
							countEdit.setText(String.valueOf(minCount));
						}else{
							countEdit.setHint("0");
							BJProductCountView.this.content = 0.0;
								if(minCount==0&&deleteShown){
									deleteShown=false;
									minusButton.setImageResource(R.drawable.icon_delete_gray);
								}
							if(countChangeListener!=null){
								countChangeListener.changeLinster(BJProductCountView.this.content);
							}
						}
					}else{
						// Typing exactly the minimum switches the minus button to the gray delete
						// icon.
						if(content.equals(String.valueOf(minCount))){
							BJProductCountView.this.content=minCount;
							if(deleteShown){
								deleteShown=false;
								minusButton.setImageResource(R.drawable.icon_delete_gray);
							}
							if(countChangeListener!=null){
								countChangeListener.changeLinster(BJProductCountView.this.content);
							}
						}else if(NumberUtils.toIntOrZero(content)<minCount){
							countEdit.setText(String.valueOf(minCount));
							BJProductCountView.this.content=minCount;
						}else{
							if(!deleteShown){
								deleteShown=true;
								minusButton.setImageResource(R.drawable.inputnum_bg_delete);
							}
							
							int currentCount=NumberUtils.toIntOrZero(content);
							// Example: with maxCount 99, typing "150" rewrites the text to "99";
							// the re-entry lands in the else branch and notifies with 99.
							if(currentCount>maxCount){
								countEdit.setText(String.valueOf(maxCount));
								currentCount=maxCount;
								BJProductCountView.this.content=currentCount;
							}else{
								BJProductCountView.this.content=NumberUtils.toIntOrZero(content);
								if(countChangeListener!=null){
									countChangeListener.changeLinster(NumberUtils.toIntOrZero(content));
								}
							}
						}
					}
				}
			}
		};
		countEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Tying the watcher to focus means programmatic setText calls made while
				// unfocused, such as from the buttons or setContent, skip the clamping logic.
				if(hasFocus){
					countEdit.addTextChangedListener(watcher);
				}else{
					countEdit.removeTextChangedListener(watcher);
				}
				
			}
		});
	}
	
	/**
	 * Values at or below minCount are raised to minCount and show the gray icon. The listener is
	 * not called here, though the setText can run the watcher if the field is focused.
	 */
	public void setContent(int content){
		if(content<=minCount){
			deleteShown=false;
			content=minCount;
			minusButton.setImageResource(R.drawable.icon_delete_gray);
		}else{
			deleteShown=true;
			minusButton.setImageResource(R.drawable.inputnum_bg_delete);
		}
		this.content=content;
		countEdit.setText(String.valueOf(content));
	}
	
	public void setEditType(int type){
		this.editType=type;
		// Type 2 turns off touch focus, so a tap triggers the click listener instead of opening
		// the keyboard.
		if(type==2){
			countEdit.setClickable(true);
			countEdit.setFocusableInTouchMode(false);
			countEdit.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					double content=NumberUtils.toDoubleOrZero(countEdit.getText().toString());
					// The dialog is given the current text as a double, along with maxCount as its
					// upper limit and minCount as its lower limit.
					CommonTools.showNumInputDialogWithLimits(BJProductCountView.this.context, "数量", content, (double) maxCount, (double) minCount, new CommonTools.OnNumInputListener() {
						@Override
						public void confirm(double content) {
							BJProductCountView.this.content=content;
							// The field shows the truncated integer while content keeps the full
							// double; for example, 3.7 displays as "3".
							countEdit.setText(String.valueOf((int)content));
							if(countChangeListener!=null){
								countChangeListener.changeLinster(content);
							}
						}
					}, false);
				}
			});
		}else{
			countEdit.setOnClickListener(null);
			countEdit.setFocusableInTouchMode(true);
		}
	}
	
	public void setLabel(String label){
		titleView.setText(label);
	}
	
	/**
	 * Stores one less than the argument: setMax(100) makes 99 the highest count the plus button
	 * reaches. A non-positive argument gives 0.
	 */
	public void setMax(int max) {
		if(max <= 0){
			maxCount=0;
		}else{
			this.maxCount =max-1;
		}
	}
	
	/**
	 * Changing the minimum does not re-clamp the count already shown.
	 */
	public void setMin(int min) {
		this.minCount = min;
	}
	
	public void setMinCountClickListener(OnMinCountClickListener minCountClickListener){
		this.minCountClickListener=minCountClickListener;
	}
	
	public void setOnCountChangeLinster(OnCountChangeListener onCountChangeListener) {
		this.countChangeListener=onCountChangeListener;
    }
}
