/*
 * Shows a horizontal row with an icon followed by a text label, inflated from a layout and styled
 * from XML attributes, whose text is read and written through the ContentSettable methods. init
 * builds the children and applies either the attribute values or fallback defaults. It then
 * positions the icon through applyGravity and installs a click handler that forwards to the
 * optional OnLabelClickListener. labelGravity is shared state: setLabelGravity changes it and
 * re-runs applyGravity, which handles only "left" specially.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.form.field.ContentSettable;
import com.lorsavio.lib.component.R;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class LabelIconView extends LinearLayout implements ContentSettable {

	public Context context;
    public ImageView iconView;
    public TextView contentView;
    public OnLabelClickListener listener;
    public String labelGravity;

    public LabelIconView(Context context) {
        this(context, null);
    }

    public LabelIconView(Context context, AttributeSet ats) {
        super(context, ats);
        init(context,ats);
    }

    private void init(Context context,AttributeSet ats){
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with attachToRoot true adds the layout's children directly to this view, so
        // the two findViewById lookups must come after it.
        LayoutInflater.from(context).inflate(R.layout.labelicon_layout, this, true);
        this.iconView = (ImageView) findViewById(R.id.panel_image);
        this.contentView = (TextView) this.findViewById(R.id.panel_content);



        // Used as the padding when the attribute is absent and on the code-created path alike.
        int defaultpadding = DensityUtils.dp2px(context,8f);
        if(ats != null){
            TypedArray a = context.obtainStyledAttributes(ats, R.styleable.LabelIconView);
            labelGravity = a.getString(R.styleable.LabelIconView_labelGravity);
            if(TextUtils.isEmpty(labelGravity)){
                labelGravity = "center";
            }

            int padding = a.getDimensionPixelSize(R.styleable.LabelIconView_labelpadding,defaultpadding);
            setPadding(padding, padding, padding, padding);
            int backgroundid = a.getResourceId(R.styleable.LabelIconView_labelBackground,0);
            if(backgroundid != 0) {
                setBackgroundResource(backgroundid);
            }
            int textColor = a.getColor(R.styleable.LabelIconView_labeltextColor, Color.BLACK);
            contentView.setTextColor(textColor);

            int textSize0 = a.getDimensionPixelSize(R.styleable.LabelIconView_labeltextSize, 0);
            float textSize;
            // A size of 0 means the attribute was not given, so 11 sp is used. Otherwise the pixel
            // size is converted back to sp, because setTextSize(float) reads its argument as sp
            // and would otherwise scale the already-scaled value again.
            if(textSize0 == 0){
                textSize =  11f;
            }
            else{
                textSize = DensityUtils.px2sp(context,textSize0);
            }
            contentView.setTextSize(textSize);
            String stringText = a.getString(R.styleable.LabelIconView_labeltext);
            if (TextUtils.isEmpty(stringText)) {
                contentView.setText("");
            } else {
                contentView.setText(stringText);
            }
            // Without an icon attribute the icon is set to GONE so it takes no space; setIcon
            // makes it visible again.
            int iconid = a.getResourceId(R.styleable.LabelIconView_labelicon, 0);
            if (iconid != 0) {
                iconView.setImageResource(iconid);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // The TypedArray must be recycled only after the last attribute read above.
            a.recycle();
        }
        else{
            // Views created from code get the default background, center gravity and 8dp padding,
            // while text color and size stay as the inflated layout defines them.
            labelGravity = "center";
            setBackgroundResource(R.drawable.common_labelicon_bg);
            int padding = defaultpadding;
            setPadding(padding, padding, padding, padding);
        }
        applyGravity();
        // The listener field is read at click time, so setListener may be called after
        // construction; with no listener the click is ignored.
        this.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if(LabelIconView.this.listener != null){
                    LabelIconView.this.listener.onClick();
                }
            }

        });
    }

    /**
     * Only the exact string "left" aligns to the start and gives the icon a 10dp left margin; any
     * other value, null included, centers the content and clears that margin. The cast requires
     * the icon's layout params to be LinearLayout params.
     */
    public final void applyGravity(){
        if("left".equals(labelGravity)){
            setGravity(Gravity.START);
            LinearLayout.LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
            lp.leftMargin = DensityUtils.dp2px(context,10);
            iconView.setLayoutParams(lp);
        }
        else{
            setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
            lp.leftMargin = 0;
            iconView.setLayoutParams(lp);
        }
    }
    /**
     * Trimmed, so surrounding whitespace passed to setContent is not returned here.
     */
    public String getContent() {
        return contentView.getText().toString().trim();
    }

    @Override
    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public void setIcon(int resid){
        this.iconView.setImageResource(resid);
        this.iconView.setVisibility(View.VISIBLE);
    }

    public void setLabelGravity(String labelGravity){
        this.labelGravity = labelGravity;
        applyGravity();
    }
    public void setListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public interface OnLabelClickListener{
        public void onClick();
    }
}
