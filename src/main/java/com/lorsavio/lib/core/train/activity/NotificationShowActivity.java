/*
 * Shows one notification passed in the Intent: its title, creation time and content text, or a
 * WebView loading its URL when one is set. Below that it lists the notification's comma-separated
 * attachments. Each attachment maps to a file in a folder named after the notification's guid;
 * tapping an item opens the local file if it exists, otherwise it downloads the file. A finished
 * download refreshes the list, so its button changes from "下载" to "查看". When started with the
 * boolean "param" extra set, back() ends the study session through TrainEventMgr before closing.
 */
package com.lorsavio.lib.core.train.activity;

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
import com.lorsavio.lib.common.util.TrainEventMgr;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.FileInfo;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.ViewUtil;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationShowActivity extends BaseActivity
{

	public SharedPreferences pref;
	
	public TextView titleView;
	public Button formButton;
	public TextView timeView;
	public TextView contentView;
	public WebView webView;
	public ScrollView textPanel;
	public ListView attachList;
	public CommonAdapter attachAdapter;


	public NotificationsInfo dataInfo;
	public List attachFiles = new ArrayList();
	/**
	 * This activity, used as the Context inside anonymous listeners and the adapter.
	 */
	public NotificationShowActivity obj;
	public String savePath;
	public String defaultPath = "";


	public String visitItemId;
	
	/**
	 * Taken from the "param" extra, defaulting to false; it decides whether back() calls endStudy.
	 */
	public boolean studying = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_workreport_info);
		obj = this;

		Intent intent=getIntent();
		studying = intent.getBooleanExtra("param", false);

		
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		initUI();
	}
	
	@Override
	public void back()
	{
		// The study session ends before super.back() closes the screen.
		if(studying){
			TrainEventMgr.INSTANCE.endStudy();
		}
		
		super.back();
	}
	
	/**
	 * Reads the extras "title", "infotitle", "dataInfo", "visitItemId" and "savapath". "dataInfo"
	 * is required and its object info must be a NotificationsInfo, or the setup throws.
	 */
	private void initUI()
	{		
		TopBar topBar = (TopBar) findViewById(R.id.workreport_top);
		titleView = (TextView) findViewById(R.id.info_dialog_title);
		formButton = (Button) findViewById(R.id.form_show);
		timeView = (TextView) findViewById(R.id.info_dialog_time);
		contentView = (TextView) findViewById(R.id.info_dialog_content);
		webView = (WebView) findViewById(R.id.webview);
		textPanel = (ScrollView) findViewById(R.id.text_panel);
		attachList = (ListView) findViewById(R.id.attach_list);

		Intent intent = getIntent();
// 标题
		String strTitle=intent.getStringExtra("title");
		topBar.setTitle(strTitle);

		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick()
			{
				back();
			}

			@Override
			public void rightBtnClick()
			{
				
			}
		});

		WebSettings webset = webView.getSettings();
		// JavaScript is enabled and pages are laid out in a single column.
		webset.setJavaScriptEnabled(true);
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		
		String title = intent.getStringExtra("infotitle");
		titleView.setText(title);
		
		DataInfo dataInfo=(DataInfo)intent.getParcelableExtra("dataInfo");
		this.dataInfo = (NotificationsInfo) dataInfo.getObjectInfo();
		visitItemId = intent.getStringExtra("visitItemId");
		timeView.setText(this.dataInfo.getCreatetime());
		contentView.setText(this.dataInfo.getContent());

		savePath = intent.getStringExtra("savapath");
		// A blank extra falls back to "attach/", giving a folder of <sd package
		// path>attach/<guid>/.
		if(StringUtils.isBlank(savePath)){
			savePath = "attach/";
		}
		// A null or empty URL shows the text panel; otherwise only the WebView is made visible and
		// loaded.
		if (this.dataInfo.getUrl() == null||this.dataInfo.getUrl().equals("")) {
			// 没有url显示textview，不显示webview
			textPanel.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(this.dataInfo.getUrl());
			log("url:"+this.dataInfo.getUrl() );
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// Loading the link in the same view and returning true keeps navigation inside
					// this WebView.
					view.loadUrl(url); //在当前WebView中打开链接
					return  true;
				}
			});
		}

		
		//附件显示
		if(!StringUtils.isBlank(this.dataInfo.getAttachments())){
			attachList.setVisibility(View.VISIBLE);
			// Attachments are stored per notification under <savePath><guid>/ on the SD package path.
			final String filePath = BaseApplication.getSdPackagePath() + savePath + this.dataInfo.getGuid() + "/";
			String[] files = this.dataInfo.getAttachments().split(",");
			attachFiles = new ArrayList();
			try{
				for (String url : files) {
					// The file name is everything after the last slash: "docs/a.pdf" gives
					// "a.pdf", and a URL with no slash is used whole.
					int index=url.lastIndexOf("/");
					String uniqueName=url.substring(index+1);
					FileInfo fileInfo = new FileInfo(uniqueName, filePath, R.drawable.file_doc, url);
					attachFiles.add(fileInfo);
				}
			}catch (Exception e){
				e.printStackTrace();
			}


			 attachAdapter = new CommonAdapter<FileInfo>(obj,
					R.layout.adapter_file_explorer_listview_item, attachFiles) {
				@Override
				public void convert(ViewHolder holder,FileInfo info, int position) {
					// File existence is checked on every bind, so notifyDataSetChanged after a
					// download relabels the button.
					File file = new File(filePath + info.getUniqueName());

					holder.setText(R.id.name,info.getUniqueName());
					holder.getView(R.id.right_btn).setVisibility(View.VISIBLE);
					// The button is not clickable, so taps reach the list's item click listener.
					holder.getView(R.id.right_btn).setClickable(false);

					if ( file.exists()) {
						holder.setText(R.id.right_btn,"查看");
					}else{
						holder.setText(R.id.right_btn,"下载");
					}

				}
			};
			attachList.setAdapter(attachAdapter);

			//列表高度最多按5项计算
			int count = attachFiles.size()<= 5?attachFiles.size() : 5;
			ViewUtil.setListViewHeightByCount(attachList, count);

			//Item点击
			attachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// position indexes attachFiles, the same list the adapter was built from.
					FileInfo info = (FileInfo) attachFiles.get(position);
					File file = new File(filePath + info.getUniqueName());
					if ( file.exists()) {
						// 打开文件
						try {
							// A null intent does nothing; an exception from starting it shows an
							// error toast.
							Intent openFile = FileOpenUtil.getOpenIntent(obj, file);
							if (null != openFile) {
								startActivity(openFile);
							}
						} catch (Exception e) {
							CommonTools.showErrorToast(obj,
									"手机不存在相应的文件工具");
						}
					} else  {
						// 下载文件
						downloadFile(info.getUrl(),
								filePath, info.getUniqueName());
					}

				}
			});
		}
		
		// 隐藏表单按钮
		formButton.setVisibility(View.GONE);
	}


	//附件下载
	public final void downloadFile(final String attachmentUrl,
			final String savepath, final String uniqueName) {

		// The download runs asynchronously. Completion refreshes the attachment list, failure
		// shows the message as a toast, and start and progress events are ignored.
		DownloadUI download = new DownloadUI(this, "正在下载" + uniqueName);
		download.setDownloadListener(new DownloadUI.IDownload() {

			@Override
			public void onStart(String url) {
			}

			@Override
			public void onProgress(String rul, int percent) {

			}

			@Override
			public void onComplete(String uri) {
				log("onComplete");
				if (attachAdapter != null) {
					attachAdapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onFailed(String url, String message) {
				CommonTools.showToastWithDuration(obj,
						message, 2);
			}
		});
		download.downloadAsync(attachmentUrl, savepath, uniqueName);
	}

}
