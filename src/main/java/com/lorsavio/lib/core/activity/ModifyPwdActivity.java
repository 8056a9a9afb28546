/*
 * A password change screen reads the old, new and confirm fields and checks them in a fixed order.
 * It then either hands the change to a listener passed in the launching intent or sends it to one
 * of two server calls, chosen by ProjectCodeUtil.isPassing(). The listener, when present, also
 * decides whether the confirm label shows, and its checkPwd replaces CommonRequest.checkPassword.
 * The "pwd" value in DbEditor is compared against the old input and overwritten when the server
 * reports success, after which back() closes the screen.
 */
package com.lorsavio.lib.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.CheckResultInfo;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import callback.SuccessCallback;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class ModifyPwdActivity extends BaseActivity
{
	/**
	 * 旧密码
	 */
	public FormEditTextView oldPwdView;
	/**
	 * 新密码
	 */
	public FormEditTextView newPwdView;
	/**
	 * 确认密码
	 */
	public FormEditTextView checkPwdView;
	/**
	 * 是否本地模式
	 */
	public boolean isLocalMode;
	/**
	 * 监听
	 */
	public IModifyPwdListener listener;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_activity);
		// This is null when the intent has no "param" extra; every later use is null-checked and
		// falls back to the built-in path. It must be set before initUI, which consults it.
		listener=(IModifyPwdListener) getIntent().getSerializableExtra("param");
		isLocalMode=ProjectCodeUtil.isPassing();
		initUI();
	}
	
	/**
	 * 
	 * 功能描述：初始化UI
	 */
	private void initUI()
	{
		TopBar topBar=(TopBar) findViewById(R.id.panel_top);
		
		TextView submitView=(TextView) findViewById(R.id.modify_submit);
		View checkLabelView=findViewById(R.id.checkLabelView);
		oldPwdView=(FormEditTextView) findViewById(R.id.oldPwdView);
		newPwdView=(FormEditTextView) findViewById(R.id.newPwdView);
		checkPwdView=(FormEditTextView) findViewById(R.id.checkPwdView);
		topBar.setTitle("修改密码");
		oldPwdView.setLabel("旧密码");
		oldPwdView.setPasswordLayout();
		newPwdView.setLabel("新密码");
		newPwdView.setPasswordLayout();
		checkPwdView.setLabel("确认密码");
		checkPwdView.setPasswordLayout();
		checkPwdView.setDividerViewVisible(false);
		// The label is hidden when a listener returns false, or, failing that, in local mode. The
		// confirm field's content is still required and must match the new password in every case.
		if(listener!=null&&!listener.showCheckLabelView())
		{
			checkLabelView.setVisibility(View.GONE);
		}
		else if (isLocalMode)
		{
			checkLabelView.setVisibility(View.GONE);
		}
		topBar.setTopBarClickListener(new TopBarClickListener()
		{
			
			@Override
			public void rightBtnClick()
			{
				
			}
			
			@Override
			public void leftBtnClick()
			{
				back();
			}
		});
		submitView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				CommonTools.hideInputMethod(ModifyPwdActivity.this);
				String oldPwd=oldPwdView.getContent();
				String newPwd=newPwdView.getContent();
				String checkPwd=checkPwdView.getContent();
				if(StringUtils.isBlank(oldPwd))
				{
					alertError("旧密码不能为空！");
					return;
				}
				if(StringUtils.isBlank(newPwd))
				{
					alertError("新密码不能为空！");
					return;
				}
				// The strength check runs before the confirm check, so a weak password is reported
				// even when confirmation is blank. A listener returning false stops here with no
				// alert, so it must show its own message.
				if(listener!=null)
				{
					if(!listener.checkPwd(ModifyPwdActivity.this, newPwd))
					{
						return;
					}
				}
				else
				{
					CheckResultInfo checkResultInfo=CommonRequest.checkPassword(newPwd);
					if (!checkResultInfo.passed)
					{
						alertError(checkResultInfo.alert);
						return;
					}
				}
				
				if(StringUtils.isBlank(checkPwd))
				{
					alertError("再次输入的新密码不能为空！");
					return;
				}
				if(!newPwd.equals(checkPwd))
				{
					alertError("两次输入的新密码不相同，请重新输入！");
					return;
				}
				// The old password is checked against the locally stored copy, not by the server.
				String curPwd=DbEditor.INSTANCE.getString("pwd", "");
				if (!oldPwd.equals(curPwd))
				{
					alertError("旧密码不正确，请重新输入！");
					return;
				}
				// This is reached only after oldPwd matched the stored value, so it effectively
				// compares the new password with the current one.
				if (oldPwd.equals(newPwd))
				{
					alertError("新设置的密码不能与旧密码相同！");
					return;
				}
				if(listener!=null)
				{
					listener.submit(ModifyPwdActivity.this, oldPwd, newPwd);
				}
				else
				{
					if (isLocalMode)
					{
						requestPwdChangeCloud(oldPwd, newPwd);
					}
					else
					{
						requestPwdChangeRemote(oldPwd, newPwd);
					}	
				}
			}
		});
	}
	
	/**
	 * 
	 * 功能描述：保存密码
	 * @param newPwd 
	 */
	public final void requestPwdChangeRemote(final String oldPwd, final String newPwd)
	{
		showWaitDialog("数据上报中...");
		NetResultParser resultParser=new NetResultParser(this);
		resultParser.setSuccHandler(new SuccessCallback()
		{
			@Override
			public void doWhenSucc(String result)
			{
				// Only the new password is written on this path; the cloud path also clears the
				// hold flags and commits all three together.
				DbEditor.INSTANCE.putPromptly("pwd", newPwd);
				alertSucc("密码修改成功！");
				back();
			}
		});
		JSONObject json=new JSONObject();
		json.put("guid", DbEditor.INSTANCE.getString("userGuid", ""));
		json.put("oldPwd", oldPwd);
		json.put("newPwd", newPwd);
		// Milliseconds since the epoch, sent as a string.
		json.put("timestamp", new Date().getTime()+"");
		String requestJson=JSON.toJSONString(json);
		NetWorkMgr.INSTANCE.postJson("mobi2", "modify_pwd", requestJson, resultParser,null,true);
	}
	/**
	 * 
	 * 功能描述：保存密码-本地模式
	 * @param newPwd 
	 */
	public final void requestPwdChangeCloud(String oldPwd, final String newPwd)
	{
		showWaitDialog("数据上报中...");
		NetResultParser resultParser=new NetResultParser(this);
		resultParser.setSuccHandler(new SuccessCallback()
		{
			@Override
			public void doWhenSucc(String result)
			{
				DbEditor.INSTANCE.put("pwd", newPwd);
				//修改密码后，取消长期保存密码和长期登录
				DbEditor.INSTANCE.put("hold_pwd", Boolean.FALSE);
				DbEditor.INSTANCE.put("hold_login", Boolean.FALSE);
				DbEditor.INSTANCE.commit();
				alertSucc("密码修改成功！");
				back();
			}
		});
		// Both passwords go through encodeParam so that characters such as & or = cannot split the
		// query; emp_id is appended as is.
		String url="pssing-biz/v3/modify-pwd?emp_id="+BaseApplication.getUserGuid()+"&old_pwd="+encodeParam(oldPwd)+"&new_pwd="+encodeParam(newPwd);
		NetWorkMgr.INSTANCE.execCloudInterface(url, true,resultParser);
	}
	
	/**
	 * UTF-8 is always supported by Java, so the catch branch falls back to the raw value. For
	 * example, "a b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
	
	/**
	 * It is Serializable so an implementation can travel as the "param" intent extra that onCreate
	 * reads back.
	 */
	public interface IModifyPwdListener extends Serializable
	{
		/**
		 * 
		 * 功能描述：是否显示确认密码
		 * @return 
		 */
		boolean showCheckLabelView();
		/**
		 * 
		 * 功能描述：校验密码
		 * @param newPwd
		 * @return 
		 */
		boolean checkPwd(BaseActivity activity,String newPwd);
		/**
		 * 
		 * 功能描述：提交修改密码
		 * @param oldPwd
		 * @param newPwd 
		 */
		void submit(BaseActivity activity,String oldPwd,String newPwd);
	}
}
