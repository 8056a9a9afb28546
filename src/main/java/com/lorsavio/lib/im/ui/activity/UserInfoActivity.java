/*
 * Shows the profile of an IM user looked up by mobile number, reached through a router path or the
 * static start helper. onCreate reads the mobile, nick and no-send flag, falls back to the locally
 * stored mobile when none is given, loads the IMUser and builds the UI. The no-send flag or the
 * global IM and call settings hide the send and call controls, and three separate views open the
 * same call confirmation. Sending a message reuses, or else creates and stores, a conversation for
 * the mobile before opening ChatActivity.
 */
package com.lorsavio.lib.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMHiddenConfig;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.StatusBarUtil;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

@RouterAnno(
        hostAndPath = "message_activity/userinfo"
)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    public String mobile;
    public String nick;
    public boolean noSend=false;

    public IMUser user;

    /**
     * The nick travels under the key "param"; onCreate reads it back from there and uses it only
     * when no IMUser is found.
     */
    public static void start(Activity activity, String mobile,boolean nosend,String nick){
        Intent intent=new Intent(activity,UserInfoActivity.class);
        intent.putExtra("mobile",mobile);
        intent.putExtra("NO_SEND",nosend);
        intent.putExtra("param",nick);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_userself_info);
        noSend = getIntent().getBooleanExtra("NO_SEND", false);
        mobile = getIntent().getStringExtra("mobile");
        nick=getIntent().getStringExtra("param");
        // Without a mobile, the stored one is used and sending is forced off, which hides the send
        // and call buttons.
        if(TextUtils.isEmpty(mobile)){
            mobile = DbEditor.INSTANCE.getString("mobile","");
            noSend = true;
        }
        // user may be null; initUI then shows the passed nick and hides the role row.
        user=IMUser.getUser(mobile);
        initUI();
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setStatusBarPadding(this,findViewById(R.id.activity_user_info_panel_layout));
    }

    private void initUI() {
        TextView name = (TextView) findViewById(R.id.userinfo_name);
        TextView bm = (TextView) findViewById(R.id.user_bm);
        TextView phone = (TextView) findViewById(R.id.user_phone);
        View phoneIcon = findViewById(R.id.user_phone_icon);
        TextView role = (TextView) findViewById(R.id.user_role);
        CommonImageView icon = (CommonImageView) findViewById(R.id.user_icn);
        ImageView call = (ImageView) findViewById(R.id.call);
        View send = findViewById(R.id.send_messge);
        View contactPanel = findViewById(R.id.panel_contact);
        View contactDivider = findViewById(R.id.contactDivider);
        View rolePanel=findViewById(R.id.panel_role);
        View roleDivider = findViewById(R.id.roleDivider);
        send.setOnClickListener(this);
        // Three independent checks hide the buttons; any one of them is enough, and nothing shows
        // them again.
        if(noSend){
            send.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
        }
        if (IMHiddenConfig.isIMHidden()) {
            send.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
        }

        phone.setText(mobile);

        // Hiding calls also removes the whole contact panel, though the listeners below are still
        // attached.
        if(ProjectCodeUtil.isCallHidden()) {
            call.setVisibility(View.GONE);
            contactPanel.setVisibility(View.GONE);
            contactDivider.setVisibility(View.GONE);
        }

        // The call button, the number and the phone icon all open the same confirmation dialog.
        call.setOnClickListener(new NoDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View v) {
                showCallConfirm();
            }
        });
        phone.setOnClickListener(new NoDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View v) {
                showCallConfirm();
            }
        });
        phoneIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCallConfirm();
            }
        });

        icon.setCircularImage(true);

        //按配置显示部门
        if(user!=null){
            // The department text follows a stored config: mode "multi_3level" shows a three-level
            // path built from the department guid, and any other or missing mode shows the plain
            // department name.
            JSONObject jsonEmp = DbEditor.INSTANCE.getJson("emplist_cfginfo");
            String deptShowMode = jsonEmp != null ? jsonEmp.getString("deptShowMode") : null;
            bm.setText("multi_3level".equals(deptShowMode) ? DepartmentInfo.getDeptPathBy3Level(user.getDeptGuid()) : user.getDeptName());
            name.setText(user.getName());
            icon.setInitials(user.getName(), mobile);
            icon.loadUserAvatar(user);

            String role_name = user.getRole_name();
            // An empty role hides both the role row and its divider.
            if(TextUtils.isEmpty(role_name)){
                rolePanel.setVisibility(View.GONE);
                roleDivider.setVisibility(View.GONE);
            }else{
                role.setText(role_name);
            }
        }else{
            name.setText(nick);
            icon.loadUrl(null);
            rolePanel.setVisibility(View.GONE);
            roleDivider.setVisibility(View.GONE);
        }
    }


    public void onBack(View view) {
        back();
    }

    @Override
    public void onClick(View v) {
        // Only the send button is routed to this listener.
        if(v.getId() == R.id.send_messge){
            //点击发消息
            IMConversation conversation = IMConversation.getConversation(mobile);
            // When no conversation exists for this mobile, a NORMAL one with a fresh UUID, the
            // current time and a name taken from the user record, else the passed nick, is
            // inserted first, so ChatActivity receives an id that is already stored.
            if(conversation == null){
                conversation = new IMConversation();
                conversation.setId(StringUtils.generateUuid());
                conversation.setAssociatedId(mobile);
                conversation.setType(IMConversation.Type.NORMAL);
                conversation.setAvailable(true);
                if(user==null){
                    conversation.setName(nick);
                }else{
                    conversation.setName(user.getName());
                }
                conversation.setLastOptime(System.currentTimeMillis());
                DbQueryHelper.insert(conversation);
            }
            Intent intent=new Intent(this, ChatActivity.class);
            intent.putExtra("conversationId", conversation.getId());
            intent.putExtra("associatedId", mobile);
            // The chat type is passed as the enum constant's name string.
            intent.putExtra("chatType", IMMessage.ChatType.Chat.name());

            startActivity(intent);
        }
    }

    /**
     * Shows the mobile number in a confirmation dialog and dials through FileOpenUtil only if the
     * user confirms.
     */
    public final void showCallConfirm() {
        AbstractBasicActivity.showMultiAlertDialog(UserInfoActivity.this, "提示","要给"+mobile+"打电话么？", new Runnable() {
            @Override
            public void run() {
                FileOpenUtil.callPhone(UserInfoActivity.this, mobile);
            }
        });
    }
}
