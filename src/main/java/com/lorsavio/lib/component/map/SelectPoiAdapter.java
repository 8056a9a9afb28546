/*
 * Binds a list of PoiInfo entries to list rows built from the shared adapter_common_item layout. A
 * row view is inflated only when none is recycled, given its fixed setup once, and its child views
 * are cached in a ViewHolder kept as the view's tag. Each getView call then rebinds name, address,
 * address visibility and confirm icon from the entry at that position. The list is kept by
 * reference, so the caller's later edits show once the adapter is asked to refresh.
 */
package com.lorsavio.lib.component.map;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DensityUtils;

import java.util.List;

public class SelectPoiAdapter extends BaseAdapter
{  
	 public BaseActivity activity = null;
	 /**
	  * Raw List: each element is cast to PoiInfo when its row is drawn, so any other type throws
	  * ClassCastException there. A null list makes getCount fail, so one must always be passed.
	  */
	 public List poiList = null;
	 
	 public SelectPoiAdapter( BaseActivity activity, List poiList) {  
	        this.activity = activity;
	        this.poiList = poiList;
		}
	 
	 @Override  
	 public int getCount() {  
	        return poiList.size();  
	    }  
	  
	    @Override  
	    public Object getItem( int arg0 ) {  
	        return poiList.get( arg0 );  
	    }  
	  
	    @Override  
	    public long getItemId( int arg0 ) {  
	        // The position doubles as the id, so ids move with items when the list is reordered.
	        return arg0;
	    }  
	  
	    @Override  
	    public View getView( int position, View convertView, ViewGroup arg2 )
	    {  
	        ViewHolder viewHolder = null;  
	        
	        // Setup below runs only for freshly inflated rows; recycled rows keep it, which is why
	        // per-item state is set after this branch.
	        if (convertView == null ) {  
	        	// Inflating with a null parent means the layout's root layout_ attributes are not
	        	// applied to the row.
	        	convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_common_item,null);
	        	viewHolder  = new ViewHolder();  
	        	viewHolder.contentlayout = (LinearLayout) convertView.findViewById(R.id.item_contentlayout);
	        	
	            viewHolder.titleView = (TextView)convertView.findViewById(R.id.content_title);
	            viewHolder.titleRemarkView = (TextView)convertView.findViewById(R.id.content_title_remark);
	            
	            viewHolder.remarklayout1 = (LinearLayout) convertView.findViewById(R.id.content_remarklayout1);
	            viewHolder.remarkview11 = (TextView)convertView.findViewById(R.id.remark1_view1);
	            viewHolder.remarkview12 = (TextView)convertView.findViewById(R.id.remark1_view2);
	            viewHolder.remarklayout2 = (LinearLayout) convertView.findViewById(R.id.content_remarklayout2);
	            viewHolder.remarkview21 = (TextView)convertView.findViewById(R.id.remark2_view1);
	            viewHolder.remarkview22 = (TextView)convertView.findViewById(R.id.remark2_view2);

	            viewHolder.itemIcon = (ImageView)convertView.findViewById(R.id.item_arrow);
	            viewHolder.operateBtn = (ImageView)convertView.findViewById(R.id.item_operatebtn);
	            
	            // These settings are the same for every map row, so they are applied once per
	            // inflated view rather than on each bind.
	            viewHolder.titleRemarkView.setVisibility(View.GONE);
	            viewHolder.remarklayout1.setVisibility(View.VISIBLE);
	            viewHolder.remarkview11.setSingleLine( true );
	            viewHolder.remarkview12.setVisibility(View.GONE);
	            viewHolder.itemIcon.setBackgroundResource( R.drawable.poi_select_confirm );
	            // The icon is sized to 25dp, converted to pixels for the current screen by
	            // DensityUtils.
	            int size = DensityUtils.dip2px( activity, 25.0F );
	            ViewGroup.LayoutParams params = viewHolder.itemIcon.getLayoutParams();
	            // Width and height get the same value so the icon is square; setLayoutParams
	            // applies the change to the view.
	            params.width = params.height = size;
	            viewHolder.itemIcon.setLayoutParams( params );
	            convertView.setTag(viewHolder);  
	        }else {  
	            viewHolder = (ViewHolder) convertView.getTag();
	        }  
	        
	        PoiInfo poiInfo = (PoiInfo) poiList.get( position );
	        
	        // Both branches set visibility explicitly because a recycled row may still carry the
	        // previous entry's state.
	        if( poiInfo.isMainData() )
	        {//是主地址
	        	viewHolder.remarklayout1.setVisibility( View.GONE );
	        }
	        else
	        {
	        	viewHolder.remarklayout1.setVisibility( View.VISIBLE );
	        }
	        // Only selected entries show the confirm icon; the others hide it with GONE, so it
	        // takes no space.
	        if( poiInfo.isSelected() )
	        {//已选中
	        	viewHolder.itemIcon.setVisibility( View.VISIBLE );
	        }
	        else
	        {
	        	viewHolder.itemIcon.setVisibility( View.GONE );
	        }
	        String name = poiInfo.getName();
	        String addr = poiInfo.getAddr();
	        
	        // An empty name or address shows a blank, so a recycled row never keeps the
	        // previous item's text.
	        if( !TextUtils.isEmpty( name ) )
	        	viewHolder.titleView.setText(name);
	        else
	        	viewHolder.titleView.setText( "" );
	        if( !TextUtils.isEmpty( addr ) )
	        	viewHolder.remarkview11.setText( addr );
	        else
	        	viewHolder.remarkview11.setText( "" );
	        
	        return convertView;  
	    }  
	    
	    /**
	     * Of these cached views, only the title, the first remark layout, its first text view and
	     * the icon are touched on every bind.
	     */
	    public class ViewHolder 
	    {
	        public LinearLayout contentlayout;
	    	
	    	public TextView titleView;
	        public TextView titleRemarkView;
	        
	        public LinearLayout remarklayout1; //版块前半部备注层
	        public TextView remarkview11;
	        public TextView remarkview12;
	        public LinearLayout remarklayout2; //版块后半部备注层
	        public TextView remarkview21;
	        public TextView remarkview22;

	        public ImageView itemIcon;
	        public ImageView operateBtn;
	    } 
}
