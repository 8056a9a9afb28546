/*
 * Shows one notification, taken as a NotificationsInfo from the "dataInfo" extra: its URL in a
 * WebView, or else its time and text in a scroll panel. Attachments come from the notification's
 * comma-separated URL list and are stored under the app root path plus the save path plus the
 * notification guid. Tapping a row opens the local file when it exists and otherwise downloads it.
 * A finished download refreshes the adapter so the row label changes from download to view.
 * onCreate sets activity before initViews because the adapter and the toasts use it.
 */
package com.lorsavio.lib.core.html;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.im.entity.NotificationsInfo;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.FileInfo;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.lib.tool.util.FileIntentUtils;
import com.lorsavio.lib.tool.util.ViewUtil;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationShowActivity extends BaseActivity{

	private NotificationShowActivity activity;

	private Button formButton;
	
	private NotificationsInfo notification;
	
	private String visitItemId;
	
	private SharedPreferences preferences;
	
	private TextView titleText;
	
	private WebView webView;
	
	private ScrollView textPanel;
	
	private String blank = "";

	private ListView attachList;
	
	private TextView timeText;
	
	private TextView contentText;
	
	/**
	 * Replaced when attachments exist; the click listener reads this field, so it stays the same
	 * list the adapter shows.
	 */
	private List<FileInfo> fileInfos = new ArrayList<FileInfo>();
	
	/**
	 * Folder under the root path, "attach/" when the "savapath" extra is empty.
	 */
	private String savePath;
	
	private void initViews() {
		TopBar bar = (TopBar) findViewById(R.id.workreport_top);
		
		titleText = (TextView)findViewById(R.id.info_dialog_title);
		formButton = (Button) findViewById(R.id.form_show);
		timeText = (TextView)findViewById(R.id.info_dialog_time);
		contentText = (TextView)findViewById(R.id.info_dialog_content);
		webView = (WebView)findViewById(R.id.webview);
		textPanel = (ScrollView)findViewById(R.id.text_panel);
		attachList = (ListView)findViewById(R.id.attach_list);
		
		String title = getIntent().getStringExtra("title");
		bar.setTitle(title);
		
		bar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				back();
			}

			@Override
			public void rightBtnClick() {
			}
		});
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
		
		Intent intent = getIntent();
		titleText.setText(intent.getStringExtra("infotitle"));
		
		DataInfo sendData = (DataInfo)intent.getParcelableExtra("dataInfo");
		
		notification = (NotificationsInfo)sendData.getObjectInfo();
		
		visitItemId = intent.getStringExtra("visitItemId");
		
		timeText.setText(notification.getCreatetime());
		contentText.setText(notification.getContent());
		
		savePath = intent.getStringExtra("savapath");
		
		if(StringUtils.isEmpty(savePath)){
			savePath = "attach/";
		}
		
		// Only one of the two panels is made visible here: the text panel when the URL is null or
		// empty, otherwise the WebView.
		if(notification.getUrl()==null || notification.getUrl().equals("")){
			textPanel.setVisibility(View.VISIBLE);
		}else{
			webView.setVisibility(View.VISIBLE);
			
			String url = notification.getUrl();
			webView.loadUrl(url);
			log("url:"+url);
			// Links clicked inside the notification page load in this WebView instead of an
			// outside app.
			webView.setWebViewClient(new WebViewClient(){
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        view.loadUrl(url);
			        return true;
			    }   
			});
		}
		
		if(!StringUtils.isEmpty(notification.getAttachments())){
			attachList.setVisibility(View.VISIBLE);
			
			 // With a root path R and guid g1, files go to R + "attach/g1/".
			 final String filePath = CommonTools.getRootPath(BaseApplication.app)+savePath
					 				+notification.getGuid()+"/";
			
			 String[] subPath = notification.getAttachments().split(",");
			 fileInfos = new ArrayList<FileInfo>();
			 
			try {
				 for(String url : subPath){
					 int indexOf =  url.lastIndexOf("/") + 1;
					 String uniqueName = url.substring(indexOf, url.length());
					
					 FileInfo info = new FileInfo(uniqueName,filePath,R.drawable.file_doc,url);
					 fileInfos.add(info);
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			fileAdapter = new CommonAdapter<FileInfo>(activity,
					R.layout.adapter_file_explorer_listview_item, fileInfos) {

				@Override
				public void convert(ViewHolder helper, FileInfo item,int position) {
					// The button label is decided from file existence at each bind, so it updates
					// whenever the adapter is notified.
					final File file = new File(filePath + item.getUniqueName());

					helper.setText(R.id.name, item.getUniqueName());
					helper.getView(R.id.right_btn).setVisibility(View.VISIBLE);

					// The button is not clickable, so taps fall through to the row's item click
					// listener.
					helper.getView(R.id.right_btn).setClickable(false);

					if (file.exists()) {
						helper.setText(R.id.right_btn, "查看");
					} else {
						helper.setText(R.id.right_btn, "下载");
					}
				}
			};
			
			attachList.setAdapter(fileAdapter);
			
			ViewUtil.setListViewHeightBasedOnChildren(attachList);
			attachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					FileInfo info = fileInfos.get(position);

					File file = new File(filePath + info.getUniqueName());
					if (file.exists()) {// 文件存在

						try {
							// A null intent does nothing; an exception, e.g. no app to open the
							// file, shows a toast.
							Intent intent = FileIntentUtils.getOpenFileIntent(file);
							if (intent != null)
								startActivity(intent);
						} catch (Exception e) {
							CommonTools.showShortToast(activity,"手机不存在相应的文件工具");

							return;
						}
					} else {
						downloadAttachment(info.getUrl(),filePath,info.getUniqueName());
					}
				}

			});
		}
		
		formButton.setVisibility(View.GONE);
	}
	
	/**
	 * On completion the adapter is notified so convert checks the file again; on failure the error
	 * message is shown for two seconds.
	 */
	private void downloadAttachment(String url,String filePath,String fileName){
		DownloadUI downloadUI = new DownloadUI(this, "正在下载"+fileName);
		downloadUI.setDownloadListener(new DownloadUI.IDownload() {
			
			@Override
			public void onStart(String path2download) {
				
			}
			
			@Override
			public void onProgress(String path2download, int progress) {
				
			}
			
			@Override
			public void onFailed(String path2download, String errorMsg) {
				CommonTools.showToastWithDuration(activity, errorMsg, 2);
			}
			
			@Override
			public void onComplete(String path2download) {
				log("onComplete");
				
				if(fileAdapter!=null)
					fileAdapter.notifyDataSetChanged();
			}
		});
		
		downloadUI.download(url, filePath,fileName);
	}

	/**
	 * Assigned only when the notification has attachments, hence the null check in onComplete.
	 */
	private CommonAdapter<FileInfo> fileAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_workreport_info);
		activity = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		initViews();
	}
}
