/*
 * Drives the login screen. initUI restores saved tenant code, staff code, password and checkbox
 * state from DbEditor, wires the buttons, and ends with prepareLogin. prepareLogin logs in
 * automatically only when auto-login is held and a password is saved. doLogin clears local data
 * when the staff code changes, sends the request, and on success stores the returned session
 * fields, then either finishes or routes to a password dialog. Finishing collapses the login panel
 * with an animation and starts WaitActivity. The rolesName field keeps the role stored before this
 * login, for comparison with the new one.
 */
package com.lorsavio.lib.main.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.lib.common.util.Util4DurationTimes;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertMgr;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.utils.CheckAppUtil;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.net.utils.UpgradeMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.EncryptLockMgr;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.statistic.util.StatisticMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StatusBarUtil;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.impl.service.ServiceManager;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import marker.NotifyActivityMarker;
import router.RouterTriggerService;

public class SfaLoginActivity extends BaseActivity implements NotifyActivityMarker{
	public EditText companyCodeInput;
	public EditText staffCodeInput;
	public EditText passwordInput;
	public TextView loginButton;
	public ProgressBar waitIcon;
	public LinearLayout loginPanel;
	public TextView panelAlert;
	public TextView panelAlert2;
	public LinearLayout companyCodeLayout;
	/**
	 * Role name read from storage in onCreate before any login in this session. doLogin's success
	 * handler compares it with the server's role to decide whether data versions are reset, and
	 * nothing here updates it afterwards.
	 */
	public String rolesName;

	/**
	 * Only an automatic login with a non-empty password is chained to the upgrade check, and
	 * cancel, no-need and failure all continue to doLogin. Otherwise the check runs with a null
	 * callback and no login starts, so the user must press the login button.
	 */
	public void checkUpgradeAndLogin(final boolean isAutoLogin, final String tenantCode, final String code, final String pwd){
		if(isAutoLogin && !TextUtils.isEmpty(pwd)) {
			UpgradeMgr.INSTANCE.checkUpgrade(this, new UpgradeMgr.UpgradeCallback() {
				@Override
				public void onCancel() {
					doLogin(tenantCode, code, pwd);
				}

				@Override
				public void onNoNeed() {
					doLogin(tenantCode, code, pwd);
				}

				@Override
				public void onFail() {
					doLogin(tenantCode, code, pwd);
				}
			}, false);
		}
		else{
			UpgradeMgr.INSTANCE.checkUpgrade(this, null, false);
		}
	}

	public void prepareLogin(final boolean isAutoLogin, final String tenantCode, final String code, final String pwd) {
		checkUpgradeAndLogin(isAutoLogin, tenantCode, code, pwd);
	}

	/**
	 * Common exit for each successful path in doLogin and for the "not now" button of the expiry
	 * dialog.
	 */
	public void finishLogin(){
		hideLoginPanelAndEnter();
	}
	
	/**
	 * 登录检测正常，隐藏登录面板，进入App主页
	 */
	public void hideLoginPanelAndEnter(){
		CheckAppUtil.reportSetupInfo(this, false,null);
		//具体项目中初始化操作
		final String serviceName = getString( R.string.project_routertrigger_login);
		// The resource value "undefined" means no project trigger is configured. Otherwise the
		// named RouterTriggerService is looked up and run, and a null lookup is skipped.
		if(!"undefined".equals(serviceName)){
			RouterTriggerService triggerService = ServiceManager.get(RouterTriggerService.class, serviceName);
			if (triggerService != null) {
				triggerService.onTrigger();
			}
		}
		// The wait dialog was kept open by the request handler (setKeepWaitDialog) and is closed
		// here before the panel animates.
		closeWaitDialog();
		int endHeight = 0;
		// Shrinks the panel from its current pixel height to 0 over 500 ms by rewriting its layout
		// height on each frame. The layout params must be ConstraintLayout.LayoutParams, or the
		// cast fails.
		ValueAnimator loginPanelAnimator = ValueAnimator.ofInt(loginPanel.getHeight(), endHeight);
		loginPanelAnimator.setDuration(500);
		loginPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) loginPanel.getLayoutParams();
				mLayoutParams.height = value;
				loginPanel.setLayoutParams(mLayoutParams);
				// The final animated value equals the end value 0, so this branch runs when the
				// collapse completes: it hides the panel and both alerts, shows the spinner and
				// starts WaitActivity.
				if(value == 0){
					loginPanel.setVisibility(View.GONE);
					panelAlert.setVisibility(View.GONE);
					panelAlert2.setVisibility(View.GONE);
					waitIcon.setVisibility(View.VISIBLE);
					WaitActivity.startInit(SfaLoginActivity.this, false, true,null);
				}
			}
		});
		loginPanelAnimator.start();
	}

	public void doLogin(final String tenantCode, final String code, final String pwd){
		showWaitDialog("登录中...");
		DbEditor db = DbEditor.INSTANCE;
		//检测登录账号是否有变动，如果有变动，注销之前账号数据
		String lastLoginCode = db.getString("last_logininput_codecontent","");
		// Switching to a different staff code wipes local data through RegUtils.clearLocalData.
		// httpurl_action is read first and written back, so that value survives the wipe. An empty
		// last code never triggers the wipe.
		if(!TextUtils.isEmpty(lastLoginCode) && !lastLoginCode.equals(code)){
			log("登录账号有变动，注销之前账号数据");
			String action = db.getString("httpurl_action","");
			RegUtils.clearLocalData(this);
			if(!TextUtils.isEmpty(action)){
				db.put("httpurl_action",action);
			}
		}

		// Committed before the request, so the new code and tenant are recorded even if login
		// fails.
		db.put("last_logininput_codecontent",code);
		db.put("tenantCode", tenantCode);
		db.commit();

		NetResultParser netHandler = new NetResultParser(this);
		// Keeps the wait dialog up after the response; finishLogin or the password dialogs close
		// it later.
		netHandler.setKeepWaitDialog(true);
		// Runs on the handler's break outcome and shows the account-already-bound prompt.
		netHandler.setBreakCallback(new Runnable() {
			@Override
			public void run() {
				CommonTools.showSimplePromptDialog(SfaLoginActivity.this,"账号已绑定",null, false,null);
			}
		});
		netHandler.setSuccHandler(new SuccessCallback() {
			@Override
			public void doWhenSucc(String html) {
				// The response must contain a regInfo object, since its fields are read without a
				// null check. fastjson's getLongValue, getIntValue and getDoubleValue return 0 for
				// missing keys, and the defaults below rely on that.
				JSONObject obj = JSON.parseObject(html);
				long currTime = obj.getLongValue("currTime");
				// A missing or non-positive server time falls back to the device clock.
				if(currTime<=0) currTime = System.currentTimeMillis();
				String deptName = obj.getString("deptName");
				String deptGuid = obj.getString("deptGuid");
				String token = obj.getString("token");
				String userGuid = obj.getString("userGuid");
				String usercode = obj.getString("usercode");
				String rolesGuid = obj.getString("rolesGuid");
				String rolesName = obj.getString("rolesName");
				String bizGuid = obj.getString("bizGuid");
				String dsrPropName =  obj.getString("dsrPropName");
				int dsrStationLevel =  obj.getIntValue("dsrStationLevel");
				double visitLat = obj.getDoubleValue("visitLat");
				double visitLon = obj.getDoubleValue("visitLon");
				JSONObject regInfo = obj.getJSONObject("regInfo");
				String _tenantCode = regInfo.getString("tenantCode");
				String mobile = regInfo.getString("mobile");
				String tenantName = regInfo.getString("tenantName");
				String tenantId = regInfo.getString("tenantId");
				String userName = regInfo.getString("userName");
				String city = regInfo.getString("city");
				int versionType = regInfo.getIntValue("versionType");
				// A versionType of 0 or a missing one becomes 1, and an empty distributorGuid
				// becomes "0".
				if(versionType<=0) versionType = 1;
				String distributorGuid =  regInfo.getString("distributorGuid");
				if(TextUtils.isEmpty(distributorGuid)) distributorGuid = "0";
				String distributorName = regInfo.getString("distributorName");
				Integer is_administrative = regInfo.getInteger("is_administrative");
				String loginTimeText = DateUtil.formatDateTimeMillis(currTime);
				DbEditor.INSTANCE.put("login_time",loginTimeText);
				// Server time and elapsedRealtime are stored as a pair taken at the same moment;
				// the elapsed clock does not change when the device clock is changed.
				DbEditor.INSTANCE.put("nettime_mills_login",currTime);
				DbEditor.INSTANCE.put("nettime_mills_elapsed_login",SystemClock.elapsedRealtime());
				DbEditor.INSTANCE.put("tenantCode",_tenantCode);
				DbEditor.INSTANCE.put("userCode",usercode);
				DbEditor.INSTANCE.put("roleId",rolesGuid);
				DbEditor.INSTANCE.put("rolesName",rolesName);
				DbEditor.INSTANCE.put("bizGuid",bizGuid);
				DbEditor.INSTANCE.put("_user_au_",city);
				DbEditor.INSTANCE.put("tenantName",tenantName);
				// is_administrative is written only when present, so any earlier stored value is
				// kept otherwise.
				if(is_administrative!=null){
					DbEditor.INSTANCE.put("is_administrative",is_administrative);
				}
				DbEditor.INSTANCE.put("tenantId", tenantId);
				DbEditor.INSTANCE.put("imTenantId", tenantId);
				DbEditor.INSTANCE.put("userGuid", userGuid);
				BaseApplication.refreshUserInfo(userGuid,tenantId,userName,tenantName);
				DbEditor.INSTANCE.put("userName",userName);
				DbEditor.INSTANCE.put("mobile",mobile);
				DbEditor.INSTANCE.put("deptName",deptName);
				DbEditor.INSTANCE.put("deptGuid",deptGuid);
				// The token is stored twice: once with the staff code itself as the key, and once
				// under "token".
				DbEditor.INSTANCE.put(code,token);
				DbEditor.INSTANCE.put("token",token);
				DbEditor.INSTANCE.put("pwd",pwd);
				DbEditor.INSTANCE.put("system_versiontype",versionType);
				DbEditor.INSTANCE.put("distributorGuid",distributorGuid);
				DbEditor.INSTANCE.put("distributorName",distributorName);
				DbEditor.INSTANCE.put("dsrPropName",dsrPropName);
				DbEditor.INSTANCE.put("dsrStationLevel",dsrStationLevel);
				DbEditor.INSTANCE.put("pathplan_startvisit_lat",visitLat);
				DbEditor.INSTANCE.put("pathplan_startvisit_lng",visitLon);
				DbEditor.INSTANCE.commit();
				//登录角色发生变化，重新下载数据
				if (SfaLoginActivity.getRolesName(SfaLoginActivity.this) != null
						&& !SfaLoginActivity.getRolesName(SfaLoginActivity.this).equals(rolesName)) {
					// The condition compares the role stored before this login (the rolesName
					// field) with the server's role. Any difference, including a previously empty
					// stored role, resets data versions.
					DataVersionMgr.resetDataVersion();
				}

				// Push starts only when an IMService implementation is registered.
				IMService isimService = ServiceManager.get(IMService.class);
				if(isimService != null){
					isimService.startPush(SfaLoginActivity.this,tenantId,mobile,userGuid);
				}

				//上传尚未上传的接口时长数据
				Util4DurationTimes.uploadRunDurations(SfaLoginActivity.this);

				//项目配置不检测简单密码时，直接完成登录
				if ("false".equals(getString( R.string.project_check_simplepassword))) {
					finishLogin();
				} else {
					// With the simple-password check enabled, a failing password gets the
					// reset-only dialog. A passing one finishes at once when lastEditpwdTime is
					// empty or "0"; otherwise pwdExpairTime decides.
					if (CommonRequest.checkPassword(pwd).passed) {
						String lastEditpwdTime = obj.getString("lastEditpwdTime");
						if (TextUtils.isEmpty(lastEditpwdTime)||"0".equals(lastEditpwdTime)) {
							finishLogin();
						}else{
							int passwordPeriodLimt = obj.getIntValue("pwdExpairAlert");//密码过期提醒
							int passwordPeriod = obj.getIntValue("pwdExpairTime");//密码过期时间
							// Example with pwdExpairAlert 7: a time of -1 shows the expired
							// dialog, 3 shows the expiring dialog with 3 days, and 10 finishes
							// login. If both keys are missing, both read 0, and 0 <= 0 shows the
							// expiring dialog.
							if(passwordPeriod<0) {
								SfaLoginActivity.showPwdMessageStatic(SfaLoginActivity.this, "您的密码已过期，请重新设置密码");
							}else{
								if ( passwordPeriod <= passwordPeriodLimt) {
									SfaLoginActivity.showPwdExpiringStatic(SfaLoginActivity.this, passwordPeriod);
								}else{
									finishLogin();
								}
							}
						}
					} else {
						SfaLoginActivity.showPwdMessageStatic(SfaLoginActivity.this, "密码过于简单，请重置密码");
					}
				}
				
				//登录成功后，提交打开模块数据
				StatisticMgr.INSTANCE.submitMenuClickData(SfaLoginActivity.this);
			}
			
		});
		// Sends the login request; all follow-up happens in the handlers set above.
		CommonRequest.INSTANCE.register_login(code,tenantCode,pwd,netHandler,null);
	}

	/**
	 * A period of 0 reads as "about to expire" and any other value as "N days left", so 5 gives
	 * 还有5天就要. "Modify password" opens the screen by its intent action without finishing login, and
	 * "not now" calls finishLogin.
	 */
	public final void showPwdExpiringDialog(final int period) {
		closeWaitDialog();
		CommonTools.showDualButtonDialog(this,null
				,"您的密码" + (period==0?"即将":("还有" + period + "天就要")) + "过期，请尽快重新设置密码"
				,"修改密码","暂不修改", false, new Runnable() {
					@Override
					public void run() {
						Intent targetActivityIntent = new Intent("com.lorsavio.lib.core.activity.ModifyPwdActivity");
						startActivity(targetActivityIntent);
					}
				}, new Runnable() {
					@Override
					public void run() {
						finishLogin();
					}
				});
	}

	/**
	 * Static wrappers let the anonymous success callback reach the dialogs through an explicit
	 * activity reference.
	 */
	public static void showPwdExpiringStatic(SfaLoginActivity activity,int period) {
		activity.showPwdExpiringDialog(period);
	}


	/**
	 * Its single button only opens the password screen. Login is not finished, so the user stays
	 * on this screen.
	 */
	public final void showPwdMessageDialog(String message) {
		closeWaitDialog();
		CommonTools.showSimplePromptDialog(this,null, message, false, new Runnable() {
			@Override
			public void run() {
				Intent targetActivityIntent = new Intent("com.lorsavio.lib.core.activity.ModifyPwdActivity");
				startActivity(targetActivityIntent);
			}
		});
	}

	public static void showPwdMessageStatic(SfaLoginActivity activity, String message) {
		activity.showPwdMessageDialog(message);
	}

	@Override
	public void initStatusBar() {
		// Makes the status bar translucent over panel_layout. Light mode is applied only when the
		// project resource is exactly "true".
		StatusBarUtil.setTranslucentForView(this, findViewById(R.id.panel_layout));

		//按项目配置设置状态栏浅色模式
		final String config = getString( R.string.project_login_statusbar_lightmode);
		if( "true".equals(config) ){
			StatusBarUtil.setLightMode(this, null);
		}
	}

	public void initUI() {
		View urlConfigView = findViewById(R.id.urlCfgView);

		CheckBox saveToSnapBox = findViewById(R.id.hold_password );
		CheckBox alertEncryptLock = findViewById(R.id.alert_encryptlock );
		CheckBox autoLoginBox = findViewById(R.id.hold_autologin);
	
		loginPanel = findViewById(R.id.panel_login);
		panelAlert = findViewById(R.id.panel_alert);
		panelAlert2 = findViewById(R.id.panel_alert2);
		waitIcon = findViewById(R.id.panel_waiticon);
		companyCodeLayout = findViewById(R.id.company_code_layout);
		companyCodeInput = findViewById(R.id.company_code);
		staffCodeInput = findViewById(R.id.staff_code);
		passwordInput = findViewById(R.id.paw );
		loginButton = findViewById(R.id.login_but );
		TextView phoneBtn = findViewById(R.id.btn_phone);
		View findBackBtn = findViewById(R.id.findBackBtn);
		//Android 10 以上版本在代码中设置密码隐藏
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
			// On API levels above 29 the input type is reset to plain text, and the masking comes
			// from PasswordTransformationMethod instead.
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		if(phoneBtn!=null){
			// A "true" resource makes the service call button invisible but keeps its space in the
			// layout; otherwise a tap dials service_tel_call.
			if("true".equals( getString( R.string.project_hidden_servicetel)  ) ){
				phoneBtn.setVisibility(View.INVISIBLE);
			}
			else{
				phoneBtn.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						String serviceTel = getString(R.string.service_tel_call);
						FileOpenUtil.callPhone(SfaLoginActivity.this,serviceTel);
					}
				});
			}
		}
		if( findBackBtn != null ){
			DbEditor db = DbEditor.INSTANCE;
			JSONObject config = db.getJson("h5_home_api");
			// The find-back button shows only when the stored h5_home_api JSON sets
			// showFindBackPwdBtn to true.
			if( config != null && config.getBooleanValue("showFindBackPwdBtn")){
				findBackBtn.setVisibility(View.VISIBLE);
				findBackBtn.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						String baseUrl = BaseApplication.getBaseUrl();
						String f_tenant_id = BaseApplication.getTenantId();
						String emp_guid = BaseApplication.getUserGuid();
						// For tenant T and user U this gives
						// plugins/mreport/index.html?tenant_id=T&emp_guid=U#/frameWork/retrievePassword,
						// joined to the base URL. The values come from BaseApplication at click
						// time.
						String url = "plugins/mreport/index.html?tenant_id=" + f_tenant_id + "&emp_guid=" + emp_guid + "#/frameWork/retrievePassword";
						url = StringUtils.joinUrl(baseUrl,url);
						NaviWebViewActivity.startWebPage(SfaLoginActivity.this,url,"找回密码",false,true,false);
					}
				});
			}
		}
		if(urlConfigView!=null){
			urlConfigView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every tap is forwarded; counting and opening are left to
					// UrlConfigActivity.openAfterRapidTaps.
					UrlConfigActivity.openAfterRapidTaps(SfaLoginActivity.this);
				}
			});
		}
		
		loginButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Fields are checked in the order company, staff, password, and the first empty
				// one shows a toast and stops. Values are not trimmed, so whitespace passes.
				String tenantCode = companyCodeInput.getText().toString();
				if (TextUtils.isEmpty(tenantCode)) {
					CommonTools.showErrorToast(SfaLoginActivity.this,"公司编号不能为空");
					return;
				}
				String code = staffCodeInput.getText().toString();
				if (TextUtils.isEmpty(code)) {
					CommonTools.showErrorToast(SfaLoginActivity.this,"员工编码不能为空");
					return;
				}
				String pwd = passwordInput.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					CommonTools.showErrorToast(SfaLoginActivity.this,"密码不能为空");
					return;
				}
				// The manual path calls doLogin directly, without the upgrade check.
				doLogin(tenantCode, code, pwd);
			}
		});
		
		DbEditor db = DbEditor.INSTANCE;
		String userGuid = db.getString("userGuid","");
		// A stored userGuid locks the company and staff fields, so only the password can be
		// changed here.
		if(!TextUtils.isEmpty(userGuid)){
			companyCodeInput.setEnabled(false);
			staffCodeInput.setEnabled(false);
		}
		String companyCode;
		// With the company layout hidden, the code comes from whatever text the input already
		// holds; otherwise the stored tenantCode fills the input.
		if(companyCodeLayout.getVisibility()== View.GONE){
			companyCode = companyCodeInput.getText().toString().trim();
		}else{
			companyCode = db.getString("tenantCode","");
			companyCodeInput.setText(companyCode);
		}
		String code = db.getString("last_logininput_codecontent","");
		// Falls back to userCode when no last-entered code is stored.
		if(TextUtils.isEmpty(code)){
			code = db.getString("userCode","");
		}
		staffCodeInput.setText(code);
		boolean holdLogin = db.getBoolean("hold_login", false);
		String pwd = db.getString("pwd", "");
		boolean holdPwd = db.getBoolean("hold_pwd", false);
		// The saved password is filled in when either remember flag is set. The box is checked
		// before its listener is attached, so this does not write hold_pwd back.
		if ((holdLogin||holdPwd) && !TextUtils.isEmpty(pwd)) {
			passwordInput.setText(pwd); 
			saveToSnapBox.setChecked(true);
		}
		saveToSnapBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DbEditor.INSTANCE.putPromptly("hold_pwd", isChecked);
			}
		});
		
		if( autoLoginBox!=null ){
			if (holdLogin) {
				autoLoginBox.setChecked(true);
			}
			autoLoginBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					DbEditor.INSTANCE.putPromptly("hold_login", isChecked);
				}
			});
			
			//项目中设定的自动登录状态
			final String strIsAutoLogin = getResources().getString( R.string.project_autologin_default);
			// This runs after the listener is attached, so the project default writes hold_login
			// true. The local holdLogin stays false, however, and no auto-login happens on this
			// launch.
			if( !holdLogin && "true".equals( strIsAutoLogin ) ){
				autoLoginBox.setChecked(true);
			}
		}
		
		String strEnable = getString( R.string.project_enable_noneencryptlock_autologin);
		if( alertEncryptLock!=null && "true".equals(strEnable) ){
			// The lock alert box appears only when the project enables it and
			// EncryptLockMgr.getLockKeyType() returns 0; toggling it sets the force-alert flag.
			if( EncryptLockMgr.getLockKeyType() == 0 ){
				alertEncryptLock.setChecked(EncryptLockMgr.isForceAlert());
				alertEncryptLock.setVisibility(View.VISIBLE);
				alertEncryptLock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						EncryptLockMgr.setForceAlert(isChecked);
					}
				});
			}
		}
		
		// Auto-login uses holdLogin as read above and the saved password, with companyCode and
		// code being the values just shown in the inputs.
		prepareLogin(holdLogin, companyCode,code,pwd);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_sfa);
		AttendanceAlertMgr.setDelayAlertEnabled(true);
		String tenantCode = getIntent().getStringExtra("tenantcode");
		// The tenantcode and usercode intent extras are written before initUI, so that it shows
		// them.
		if(!TextUtils.isEmpty(tenantCode)){
			DbEditor.INSTANCE.putPromptly("tenantCode", tenantCode);
		}
		String usercode = getIntent().getStringExtra("usercode");
		if(!TextUtils.isEmpty(usercode)){
			//检测登录账号是否有变动，如果有变动，注销之前账号数据（写入后 doLogin 就看不出变动）
			String lastLoginCode = DbEditor.INSTANCE.getString("last_logininput_codecontent","");
			if(!TextUtils.isEmpty(lastLoginCode) && !lastLoginCode.equals(usercode)){
				String action = DbEditor.INSTANCE.getString("httpurl_action","");
				RegUtils.clearLocalData(this);
				if(!TextUtils.isEmpty(action)){
					DbEditor.INSTANCE.putPromptly("httpurl_action",action);
				}
			}
			DbEditor.INSTANCE.putPromptly("last_logininput_codecontent", usercode);
		}
		// Read before initUI can auto-login, so it holds the role from the previous session for
		// the change check in doLogin.
		rolesName = DbEditor.INSTANCE.getString("rolesName", "");
		initUI();
	}

	/**
	 * These static getters return fields directly, and each is null until initUI has run.
	 */
	public static TextView getPanelAlert(SfaLoginActivity activity) {
		return activity.panelAlert;
	}

	public static TextView getPanelAlert2(SfaLoginActivity activity) {
		return activity.panelAlert2;
	}

	public static String getRolesName(SfaLoginActivity activity) {
		return activity.rolesName;
	}

	public static LinearLayout getLoginPanel(SfaLoginActivity activity) {
		return activity.loginPanel;
	}

	public static ProgressBar getWaitIcon(SfaLoginActivity activity) {
		return activity.waitIcon;
	}
}
