/*
 * Binds a list of map records to rows of the bj_train_item layout, with one of three display and
 * click behaviours chosen by the trainType string given at construction. getView reuses a recycled
 * row through the ViewHolder kept in its tag, fills title, label and image from the record, then
 * installs a fresh click listener that captures that record. Question rows open an inner HTML
 * page, video rows show a locally cached thumbnail and open the video player, and every other type
 * loads a remote thumbnail and opens the notification viewer.
 */
package com.lorsavio.lib.core.train.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.common.html.HtmlPageShowActivity;
import com.lorsavio.lib.common.util.TrainEventMgr;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.train.TrainType;
import com.lorsavio.lib.core.train.activity.NotificationShowActivity;
import com.lorsavio.lib.core.train.activity.VideoShowActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class BJTrainAdapter extends BaseAdapter {
	public Context context;
	public List items;
	/**
	 * Compared against TrainType names: faq and video pick their own branches in getView, and any
	 * other value, null included, gets the image and text branch.
	 */
	public String trainType;
	public BJTrainAdapter(Context context,List items,String trainType) {
		super();
		this.context=context;
		this.items=items;
		this.trainType = trainType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "rawtypes","unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map map=(Map) items.get(position);
		ViewHolder holder=null;
		View view=null;
		// A new row is inflated only when no recycled view is offered; its child lookups are
		// cached in a ViewHolder stored as the tag, so reused rows skip findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.bj_train_item, null);
			holder.cImageView=(CommonImageView) view.findViewById(R.id.civ);
			holder.tvReamark=(TextView) view.findViewById(R.id.tvRemark);
			holder.tvType=(TextView) view.findViewById(R.id.tvType);
			holder.tvTitle=(TextView) view.findViewById(R.id.tvTitle);
			holder.llLayout=(LinearLayout) view.findViewById(R.id.llay);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
			view=convertView;
		}
		
		if(TrainType.faq.name().equals(this.trainType)){
			holder.cImageView.setVisibility(View.GONE);
			holder.tvTitle.setText((CharSequence)map.get("caption"));
			// Only the string "1" shows the remark label; any other value or a missing key hides
			// it, which also clears a label left on a recycled row.
			if("1".equals(map.get("tenant_flag"))){
				holder.tvReamark.setVisibility(View.VISIBLE);
				holder.tvReamark.setText("总部");
			}else {
				holder.tvReamark.setVisibility(View.GONE);
			}
			// A listener is set on every bind, replacing the one from the row's previous record,
			// so the captured map always matches the row shown.
			holder.llLayout.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					Intent intent=new Intent(context,HtmlPageShowActivity.class);
		        	DataInfo info=new DataInfo();
		        	Map paramMap = new HashMap();
		        	paramMap.put("pathtype", "inner");
		        	paramMap.put("pathinfo", "html_res/train/train/bj_mobile_question.html");
		        	paramMap.put(HtmlPageShowActivity.QUESTION_ID_KEY, (String)map.get("guid"));
		        	info.setMap(paramMap);	        	
		        	intent.putExtra("title", (String)map.get("caption"));
		            intent.putExtra("param",info);
		            context.startActivity(intent);
				}
			});
		
		}else if(TrainType.video.name().equals(this.trainType)){
			// The cache file name is the MD5 of the video URL, so each video maps to one fixed
			// file under VideoShowActivity.videoDir; a thumbnail is drawn only when that file is
			// already on disk.
			String pathStr = StringUtils.md5((String) map.get("video"));
			
			String path=VideoShowActivity.videoDir+"/"+pathStr;
			
			holder.cImageView.setVisibility(View.VISIBLE);
			
			if("1".equals(map.get("bj_flag"))){
				holder.tvType.setText("总部");
			}else {
				holder.tvType.setText("");
			}
			// Clearing the bitmap first stops a recycled row from showing the previous record's
			// thumbnail when this record falls back to the default background.
			holder.cImageView.setImageBitmap(null);
			File file=new File(path);
			if(!file.exists()){
				holder.cImageView.setBackgroundResource(R.drawable.bj_video_nomal);
			}else{
				// The thumbnail is requested at 50dp square converted to pixels; a null result
				// falls back to the default video drawable.
				Bitmap bitmap=FileUtils.createVideoThumbnail(path,DensityUtils.dip2px(context,50),
						DensityUtils.dip2px(context,50), 1);
				if(bitmap==null){
					holder.cImageView.setBackgroundResource(R.drawable.bj_video_nomal);
				}else{
					holder.cImageView.setImageBitmap(bitmap);
				}
			}
			
			holder.llLayout.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// Study tracking starts before the player opens; the player receives title,
					// content and the remote video URL, not the cached path.
					TrainEventMgr.INSTANCE.beginStudy();
					Intent intent=new Intent(context,VideoShowActivity.class);
					intent.putExtra("title", (String)map.get("title"));
					intent.putExtra("content", (String)map.get("content"));
					intent.putExtra("contentUrl", (String)map.get("video"));
					context.startActivity(intent);
				}
			});
			holder.tvTitle.setText((CharSequence)map.get("title"));

		}else{
			holder.cImageView.setVisibility(View.VISIBLE);
			if("1".equals(map.get("bj_flag"))){
				holder.tvType.setText("总部");
			}else {
				holder.tvType.setText("");
			}
			// The default image covers a load that has not finished; a blank or null thumbnail URL
			// sets the default directly instead of loading.
			holder.cImageView.setDefaultImageResId(R.drawable.bj_image_nomal);
			
			if(StringUtils.isBlank((String)map.get("thumbnail"))){
				holder.cImageView.setImageResource(R.drawable.bj_image_nomal);
			}else {
				holder.cImageView.loadImage((String)map.get("thumbnail"));
			}
			holder.llLayout.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					TrainEventMgr.INSTANCE.beginStudy();
					NotificationsInfo dataInfo = new NotificationsInfo();
					// Only title, attachments and URL come from the record; content and creation
					// time are set to empty strings, and the viewer also gets a fixed save path
					// and a true param flag.
					dataInfo.setContent("");
			        dataInfo.setCreatetime("");
			        dataInfo.setTitle((String)map.get("title"));
			        dataInfo.setAttachments((String)map.get("attachments"));
			        dataInfo.setUrl((String)map.get("contenturl"));
			        DataInfo info=new DataInfo();
			        info.setObjectInfo(dataInfo);
			        Intent intent=new Intent(context,NotificationShowActivity.class);
			        intent.putExtra("savapath","attach2/");
			        intent.putExtra("dataInfo",info);
			        intent.putExtra("title", "图文资料");
			        intent.putExtra("infotitle",dataInfo.getTitle());
			        intent.putExtra("param", true);
			        context.startActivity(intent);
				}
			});
			holder.tvTitle.setText((CharSequence)map.get("title"));
		}
		return view;
	}
	
	public class ViewHolder{
		private CommonImageView cImageView;
		private TextView tvReamark;
		private TextView tvType;
		private TextView tvTitle;
		private LinearLayout llLayout;
	}

}
