/*
 * A title bar view that inflates a fixed layout into itself, keeps its child views in public
 * fields, and lets callers set the title, left and right texts, images, unread badges and
 * visibility. Construction inflates the layout, looks up the children, then applies XML
 * attributes, so every field is filled once a constructor returns. Taps on the left and right
 * areas go to up to two listeners, a TopBarClickListener and the FormTopBar ButtonClickListener,
 * each only when set. Most setters ignore empty text or a resource id of 0 and leave the current
 * value in place.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.form.ButtonClickListener;
import app.form.FormTopBar;
import com.lorsavio.lib.component.R;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class TopBar extends RelativeLayout implements FormTopBar {

	/**
	 * Filled by initView from the inflated layout, so these are ready to use once a constructor
	 * has returned.
	 */
	public RelativeLayout rootLayout;
	public LinearLayout leftLayout, rightLayout;
	public View rightIconLayout;
	public ImageView leftImage, rightIcon;
	public TextView leftText,rightIconUnread, rightText,rightText2, rightText3,rightTextUnread;
	public TextView titleText;
	public View line, rightTextLayout;
	public ImageView rightImage;
	public ImageView rightImage2;
	public ImageView rightImage3;
	/**
	 * Both listeners may be set at once; a tap calls the TopBarClickListener first, then the form
	 * listener.
	 */
	public TopBarClickListener topBarClickListener;
	public ButtonClickListener formTopBarClickListener;

	public TopBar(Context context){
		// Null attrs make applyAttributes return at once, so the layout's own defaults stay in
		// place.
		this(context, null);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Being final and called from the constructor, a subclass cannot override it and run code
	 * before its own fields are set up.
	 */
	public final void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.top_bar_layout, this);
		rootLayout = findViewById(R.id.root);
		leftLayout = findViewById(R.id.left_layout);
		leftImage = findViewById(R.id.left_image);
		leftText = findViewById(R.id.left_text);
		rightLayout = findViewById(R.id.right_layout);
		rightIconLayout = findViewById(R.id.right_icon_layout);
		rightIcon = findViewById(R.id.right_icon);
		rightIconUnread = findViewById(R.id.right_icon_unread);
		rightTextLayout = findViewById(R.id.right_text_layout);
		rightText = findViewById(R.id.right_text);
		rightTextUnread = findViewById(R.id.right_text_unread);
		rightText2 = findViewById(R.id.right_text2);
		rightText3 = findViewById(R.id.right_text3);
		rightImage = findViewById(R.id.right_image);
		rightImage2 = findViewById(R.id.right_image2);
		rightImage3 = findViewById(R.id.right_image3);
		titleText = findViewById(R.id.title);
		line = findViewById(R.id.line);
		// Attributes must be applied after every lookup above, because they write to titleText,
		// leftImage, rightImage, rightText and both side layouts.
		applyAttributes(context, attrs);
		leftLayout.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// Each listener is called only when non-null, so a tap with neither listener set
				// does nothing; the right side dispatches the same way.
				if(topBarClickListener != null) {
					topBarClickListener.leftBtnClick();
				}
				if(formTopBarClickListener != null) {
					formTopBarClickListener.leftBtnClick();
				}
			}
		});
		rightLayout.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				if(topBarClickListener != null) {
					topBarClickListener.rightBtnClick();
				}
				if(formTopBarClickListener != null) {
					formTopBarClickListener.rightBtnClick();
				}
			}
		});
	}

	public final void applyAttributes(Context context, AttributeSet attrs) {
		if(attrs == null) {
			return;
		}
		// The TypedArray is recycled at the end, after every attribute has been read.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		String title = t.getString(R.styleable.TopBar_topTitle);
		if(!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		// A colour of 0 is read as unset, so a fully transparent colour given in XML is not
		// applied.
		int titleColor = t.getColor(R.styleable.TopBar_topTitleTextColor, 0);
		if(titleColor != 0) {
			titleText.setTextColor(titleColor);
		}
		// The dimension is already in pixels, hence COMPLEX_UNIT_PX; a size of 0 or less is
		// skipped.
		float titleSize = t.getDimension(R.styleable.TopBar_topTitleTextSize, 0f);
		if(titleSize > 0) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		}
		Drawable lDrawable = t.getDrawable(R.styleable.TopBar_topLeftBackground);
		if(lDrawable != null) {
			leftImage.setImageDrawable(lDrawable);
		}
		Drawable rDrawable = t.getDrawable(R.styleable.TopBar_topRightBackground);
		if(rDrawable != null) {
			rightImage.setImageDrawable(rDrawable);
		}
		String rightTitle = t.getString(R.styleable.TopBar_topRightTitle);
		if(rightText != null && !TextUtils.isEmpty(rightTitle)) {
			rightText.setText(rightTitle);
		}
		// When these attributes are absent, the left area is shown and the right area is hidden,
		// so the right side appears only if XML asks for it or a right-text setter runs.
		boolean isLeftVisible = t.getBoolean(R.styleable.TopBar_leftVisible, true);
		if(isLeftVisible) {
			leftLayout.setVisibility(View.VISIBLE);
		}
		else {
			leftLayout.setVisibility(View.GONE);
		}
		boolean isRightVisible = t.getBoolean(R.styleable.TopBar_rightVisible, false);
		if(isRightVisible){
			rightLayout.setVisibility(View.VISIBLE);
		}
		else {
			rightLayout.setVisibility(View.GONE);
		}
		// 0 means no resource was given; the background goes on rootLayout, not on this view
		// itself.
		int bgId = t.getResourceId(R.styleable.TopBar_topBackground, 0);
		if (bgId != 0) {
			rootLayout.setBackgroundResource(bgId);
		}
		t.recycle();
	}

	public void setLeftVisible(boolean visible) {
		if(visible) {
			leftLayout.setVisibility(View.VISIBLE);
		}
		else {
			leftLayout.setVisibility(View.GONE);
		}
	}

	public void setRightVisible(boolean visible) {
		if(visible) {
			rightLayout.setVisibility(View.VISIBLE);
		}
		else {
			rightLayout.setVisibility(View.GONE);
		}
	}

    /**
     * INVISIBLE keeps the text's space in the layout, unlike the GONE used by the other visibility
     * setters.
     */
    public void setRightTextVisible(boolean visible) {
        if(visible) {
            rightText.setVisibility(View.VISIBLE);
        }
        else {
            rightText.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	public void setTitle(String title) {
		// Empty or null text is ignored, so this cannot clear the title; the same holds for a
		// resource id of 0 below.
		if(!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	public void setTitle(int titleResid) {
		if(titleResid != 0) {
			titleText.setText(titleResid);
		}
	}

	@Override
	public void setFormTopBarClickListener(ButtonClickListener buttonClickListener) {
		this.formTopBarClickListener = buttonClickListener;
	}
	
	public ImageView getRightImage() {
		return rightImage;
	}
	
	public TextView getRightTextView(){
		return rightText;
	}

	public TextView getRightTextView2(){
		return rightText2;
	}
	
	public TextView getRightTextView3(){
		return rightText3;
	}

	public void setLeftImageBackground(int resId){
		leftImage.setImageResource(resId);
	}
	public void setRightImageBackground(int resId){
		rightImage.setImageResource(resId);
	}

	/**
	 * Setting right text also shows the whole right area through setRightVisible(true); id 0 and
	 * empty text return before that.
	 */
	public void setRightText(int resId){
		if(resId==0){
			return;
		}
		setRightVisible(true);
		this.rightText.setText(resId);
	}

	public void setRightText(String text){
		if(TextUtils.isEmpty(text)){
			return;
		}
		setRightVisible(true);
		this.rightText.setText(text);
	}

    /**
     * Unlike setRightText, empty text here hides this view instead of being ignored, and the right
     * area keeps its current visibility.
     */
    public void setRightText2(String text){
        if(TextUtils.isEmpty(text)){
            this.rightText2.setVisibility(GONE);
            return;
        }
        setRightVisible(true);
        this.rightText2.setText(text);
        this.rightText2.setVisibility(VISIBLE);
    }

    public void setRightText3(String text){
        if(TextUtils.isEmpty(text)){
            this.rightText3.setVisibility(GONE);
            return;
        }
        setRightVisible(true);
        this.rightText3.setText(text);
        this.rightText3.setVisibility(VISIBLE);
    }


	public void setLeftText(String text){
        this.leftText.setVisibility(VISIBLE);
		this.leftText.setText(text);
		this.leftText.setLeft(11);
	}
	/**
	 * Unlike the String version, this does not make the view visible, so the text shows only if
	 * the layout or an earlier call already did.
	 */
	public void setLeftText(int textId){
		if(textId==0){
			return;
		}
		this.leftText.setText(textId);
	}
	public void setRightImage3Background(int resId){
		rightImage3.setImageResource(resId);
	}

	public void setRightImage3Visible(boolean visible){
		if(visible) {
			rightImage3.setVisibility(VISIBLE);
		}
		else {
			rightImage3.setVisibility(View.GONE);
		}
	}

	public void setBackground(@ColorRes int color) {
		this.rootLayout.setBackgroundResource(color);
	}

	/**
	 * Setting an icon also reveals its container.
	 */
	public void setRightIconRes(@DrawableRes int drawableId) {
		this.rightIconLayout.setVisibility(VISIBLE);
		this.rightIcon.setImageResource(drawableId);
	}

	/**
	 * A count of 0 or less hides the badge; a positive count is shown as its decimal text, e.g. 5
	 * becomes "5".
	 */
	public void setRightIconUnread(int unRead){
		if(unRead > 0){
			this.rightIconUnread.setVisibility(VISIBLE);
			this.rightIconUnread.setText(String.valueOf(unRead));
		}else {
			this.rightIconUnread.setVisibility(GONE);
		}
	}

	public void setRightTextUnread(int unRead){
		if(unRead > 0){
			this.rightTextUnread.setVisibility(VISIBLE);
			this.rightTextUnread.setText(String.valueOf(unRead));
		}else {
			this.rightTextUnread.setVisibility(GONE);
		}
	}

	/**
	 * The flag is inverted: true hides the divider line, false shows it.
	 */
	public void setNotLine(boolean isNotLine){
		if(isNotLine) {
			this.line.setVisibility(GONE);
		}else{
			this.line.setVisibility(VISIBLE);
		}
	}

	public void setTitleColor(@ColorRes int color) {
		titleText.setTextColor(getResources().getColor(color));
	}

	public void setRightTitleColor(@ColorRes int color) {
		rightText.setTextColor(getResources().getColor(color));
	}

	/**
	 * A disabled rightLayout takes no clicks, so rightBtnClick is not sent to either listener
	 * while it is off.
	 */
	public void setRightEnable(boolean isEnable) {
		this.rightLayout.setEnabled(isEnable);
	}

	public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
	}
}
