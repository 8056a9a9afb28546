/*
 * Draws a vertical column of 28 index labels. While it is touched, it maps the finger's y position
 * to one label, shows that label in a floating header and scrolls the attached ListView to the
 * matching section of its SectionIndexer adapter. sectionHeight is computed in onDraw and used by
 * the touch mapping, so mapping relies on a completed draw. The floating header is looked up
 * lazily in the parent view on the first press.
 */
package com.lorsavio.lib.im.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorsavio.lib.im.R;
import com.lorsavio.utils.DensityUtils;

/**
 * 字母索引侧边栏
 */
public class Sidebar extends View {
	private String[] letters;
	private Paint paint;
	private TextView floatingHeader;
	private ListView listView;
	/**
	 * Height of one label band, getHeight() / 28 in integer division; for example, 570 px gives
	 * 20.
	 */
	private float sectionHeight;

	private Context context;
	
	public Sidebar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private int getSectionIndex(float touchYPosition) {
		// With 20 px bands a touch at y = 45 gives index 2, the label A; anything past the last
		// band is clamped to index 27.
		int index = (int) (touchYPosition / sectionHeight);
		if (index < 0)
			index = 0;
		else if (index > (letters.length - 1))
			index = letters.length - 1;

		return index;
	}
	private void init() {
		letters = new String[] { "↑", "#", "A", "B", "C", "D", "E","F", "G", "H", "I","J", "K", "L", "M",
				"N","O", "P", "Q", "R","S", "T", "U","V", "W", "X","Y", "Z" };
		// 生成画笔对象
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 设置字体大小
		paint.setTextSize(DensityUtils.toPx(context, 10.0F));
	}
	private void setHeaderTextAndscroll(MotionEvent event){
		if(listView == null){
			return;
		}
		String headerText = letters[getSectionIndex(event.getY())];
		floatingHeader.setText(headerText);
		// The adapter must implement SectionIndexer and return its sections as a String array, or
		// these casts throw outside the try.
		SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
		String[] sections = (String[]) indexer.getSections();
		try {
			// Sections are scanned from the end and the first match scrolls the list; a letter
			// with no section leaves the list where it is.
			for (int i = sections.length - 1; i > -1; i--) {
				if (sections[i].equals(headerText)) {
					listView.setSelection(indexer.getPositionForSection(i));
					break;
				}
			}
		} catch (Exception e) {
			Log.e("setHeaderTextAndscroll", e.getMessage());
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 得到焦点中心点坐标
		float sideX = getWidth() / 2;
		// 动态设置侧边栏条目高度
		sectionHeight = getHeight() / letters.length;
		//从后向前画
		for (int i = letters.length - 1; i > -1; i--) {
			// 计算一个以焦点为中的y轴坐标
			float sideY = sectionHeight * (i + 1);
			// canvas.drawText画字母：第一个参数为要画的字符串，第二个参数为文字起头x轴坐标，第三个参数画文字的时候指定文字基准坐标，这个是y轴坐标，第四个参数，
			// 画字笔
			canvas.drawText(letters[i], sideX, sideY, paint);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(floatingHeader == null){
				floatingHeader = (TextView)((View)getParent()).findViewById(R.id.floating_header);
			}
			setHeaderTextAndscroll(event);
			floatingHeader.setVisibility(VISIBLE);
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			return true;
		case MotionEvent.ACTION_MOVE:
			setHeaderTextAndscroll(event);
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// UP and CANCEL rely on the floating header found during the preceding DOWN.
			floatingHeader.setVisibility(INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
}
