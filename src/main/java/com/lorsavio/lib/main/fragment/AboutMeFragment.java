/*
 * Shows the signed-in user's profile page: it reads the user's stored fields from DbEditor, fills
 * the header and the setting rows, and sends row taps to other screens through Router. It
 * registers itself with the IMService in onActivityCreated and unregisters in onDestroy. Of the
 * listener callbacks, only the user-icon change does anything, and it reloads the avatar. A newly
 * picked avatar arrives in onBitmapLoaded, which uploads the image file and, on success, shows the
 * new icon and passes the change to IMUserUtil, the event bus and the IM service. Activity results
 * go to the avatar view so its image picking can finish.
 */
package com.lorsavio.lib.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.biz.message.IMHiddenConfig;
import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.event.IMUserIconChangeEvent;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.HeadZoomScrollView;
import com.lorsavio.lib.component.view.SigImgSelectView;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.ActivityNavigator;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.io.File;
import java.util.HashSet;

import imgoperate.ImgOperateListener;

import com.lorsavio.base.listener.NoDoubleClickListener;

import callback.SuccessCallback;

public class AboutMeFragment extends Fragment implements ImgOperateListener, IMEventListener {
    /**
     * Assigned in onActivityCreated; the click handlers and the upload callback use it as their
     * context, so none of them may run before that.
     */
    public BaseActivity activity;

    public SigImgSelectView avatarView;
    public String mobile;

    public IMService imService;
    /**
     * Ten dp converted to pixels: the user name's resting top margin, to which the zoom listener
     * adds its offset.
     */
    public int baseTopMargin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout params of the XML root are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ServiceManager may hand back null, so each later use of imService is guarded by a null
        // check.
        imService = ServiceManager.get(IMService.class);
        if (imService != null){
            imService.addEventListener(this);
        }
        activity = (BaseActivity) getActivity();
        baseTopMargin = DensityUtils.dp2px(activity, 10);

        // The external im_head folder is deleted every time the page is created.
        File f = activity.getExternalFilesDir("im_head");
        FileUtils.deleteRecursively(f);

        View view = getView();
        // Without a root view nothing can be filled in, so the activity is closed with back() and
        // setup stops.
        if (view == null) {
            activity.back();
            return;
        }
        DbEditor editor = DbEditor.INSTANCE;
        // Any key that is missing yields an empty string, not null.
        mobile = editor.getString("mobile", "");
        String userId = editor.getString("userGuid", "");
        String userName = editor.getString("userName", "");
        String deptName = editor.getString("deptName", "");
        String userCode = editor.getString("userCode", "");
        String loginTime = editor.getString("login_time", "");

        final IMUser me = IMUserUtil.getUserByGuid(userId);
        final TextView user_name = view.findViewById(R.id.user_name);
        TextView user_dept = view.findViewById(R.id.user_dept);
        TextView user_no = view.findViewById(R.id.user_no);
        TextView user_no_label = view.findViewById(R.id.user_no_label);
        TextView last_login_time = view.findViewById(R.id.time_lastlogin);
        FormSelectView item_systemsetting = view.findViewById(R.id.item_systemsetting);
        FormSelectView item_systemabout = view.findViewById(R.id.item_systemabout);
        View item_collection = view.findViewById(R.id.item_collection);
        TextView btn_exit = view.findViewById(R.id.btn_exit);
        avatarView = view.findViewById(R.id.user_avatar);

        item_systemsetting.setLabel("系统设置");
        item_systemsetting.setContent(" ");
        item_systemsetting.setDividerMargin(0);
        item_systemsetting.applyCompactStyle();
        item_systemsetting.setIconView(R.drawable.arrow_right_black);

        item_systemabout.setLabel("关于" + getString(R.string.app_name));
        item_systemabout.setContent(" ");
        item_systemabout.applyCompactStyle();
        item_systemabout.setIconView(R.drawable.arrow_right_black);

        // The collection row is configured and made visible only when IM is not hidden, but its
        // click listener below is attached in both cases.
        if (!IMHiddenConfig.isIMHidden()) {
            ((FormSelectView) item_collection).setLabel("收藏");
            ((FormSelectView) item_collection).setContent(" ");
            ((FormSelectView) item_collection).setDividerViewVisible(false);
            ((FormSelectView) item_collection).applyCompactStyle();
            ((FormSelectView) item_collection).setIconView(R.drawable.arrow_right_black);
            item_collection.setVisibility(View.VISIBLE);
        }

        final HeadZoomScrollView mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.setOnZoomListener(new HeadZoomScrollView.onZoomListener() {
            @Override
            public void onZoom(float dy) {
                // Enlarge the avatar and push the name down while the header is pulled
                avatarView.setScaleX(1 + dy / 800f);
                // At dy = 400 the scale is 1 + 400 / 800 = 1.5, and at dy = 0 it is back to 1.
                avatarView.setScaleY(1 + dy / 800f);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) user_name.getLayoutParams();
                // If baseTopMargin is 30 px and dy is 100, the margin becomes 30 + 100 / 5 = 50
                // px; the int cast drops any fraction.
                linearParams.topMargin = (int)(baseTopMargin + dy / 5);
                user_name.setLayoutParams(linearParams);

            }
        });
        avatarView.setupView();
        // This fragment is the listener, so an image the user picks comes back through
        // onBitmapLoaded.
        avatarView.setListener(this);
        avatarView.setStrokeWidth(DensityUtils.dp2px(activity, 2));
        avatarView.setCircularImage(true);
        avatarView.setNameInfo(userName, mobile);

        user_dept.setText(deptName);
        last_login_time.setText(loginTime);

        // Mobile-account projects show the phone number under the label "手机号码" and always load the
        // icon; other projects show the user code, and set the name and icon only when a user name
        // is stored.
        if (ProjectCodeUtil.isMobileAccountProject()){
            user_no.setText(mobile);
            user_no_label.setText("手机号码");
            avatarView.loadUserIcon(me);
        }else {
            user_no.setText(userCode);
            if (!TextUtils.isEmpty(userName)) {
                user_name.setText(userName);
                avatarView.loadUserIcon(me);
            }
        }

        item_systemsetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // NoDoubleClickListener filters repeated taps, and each row forwards to its own
                // route path.
                Router.with(activity)
                        .hostAndPath("core_activity/system_setting")
                        .forward();
            }
        });

        item_systemabout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Router.with(activity)
                        .hostAndPath("core_activity/system_about")
                        .forward();
            }
        });

        item_collection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The collection-record screen receives its title through the EXTRA_TITLE extra.
                Router.with(activity)
                        .hostAndPath("message_activity/collection_record")
                        .putString("EXTRA_TITLE", "收藏记录")
                        .forward();
            }
        });
        btn_exit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The runnable runs only once RegUtils confirms the logout, and it then opens the
                // login activity.
                RegUtils.confirmLogout(activity, new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.startLoginActivity(activity, true, null);
                    }
                });
            }
        });

        //特殊处理
        if (ProjectCodeUtil.isSettingEntryHidden()) {
            // Projects that hide setting entries remove both rows only after they were fully set
            // up, so their listeners stay attached but cannot be reached.
            item_systemsetting.setVisibility(View.GONE);
            item_systemabout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored user guid again on each call, so the avatar shows whatever icon is now held
     * for that user.
     */
    private void loadCurrentUser(){
        DbEditor editor = DbEditor.INSTANCE;
        String userId = editor.getString("userGuid", "");
        final IMUser me = IMUserUtil.getUserByGuid(userId);
        avatarView.loadUserIcon(me);
    }

    /**
     * This and the other empty IMEventListener callbacks are no-ops; the page reacts only to icon
     * changes.
     */
    @Override
    public void response_sendMessage(String guid, boolean succ) {

    }

    @Override
    public void onReceiveMessage(IMMessage imMessage) {

    }

    @Override
    public void onReceiveReadMessage(String senderId, String receiverId, HashSet<String> set) {

    }

    @Override
    public void onReceiveWithdrawMsgMessage(IMUserGroup group) {

    }

    @Override
    public void onReceiveNotifiMessage(NotificationsInfo notifiInfo) {

    }

    @Override
    public void onReceiveUnreadMessage(IMConversation conversation) {

    }

    @Override
    public void onReceiveAddGroupMessage(IMUserGroup group) {

    }

    @Override
    public void onReceiveExitGroupMessage(IMUserGroup group) {

    }

    @Override
    public void onReceiveModifyUserIconMessage(String s, String s1) {
        // Both arguments are ignored; the avatar is always reloaded for the stored current user.
        loadCurrentUser();
    }

    @Override
    public void onReceiveAddGroupMembersMessage(IMUserGroup group) {

    }

    @Override
    public void onReceiveRemoveGroupMemberMessage(IMUserGroup group) {

    }

    @Override
    public void onReceiveRenameGroupMessage(IMUserGroup group) {

    }

    @Override
    public void onConnectChange(boolean isConnect) {

    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // An upload starts only when the avatar view has a file and the service exists; otherwise
        // the bitmap is dropped and no dialog is shown.
        final File imgFile = avatarView.getFile();
        if (imgFile != null && imService != null) {
            activity.showWaitDialog("请稍候..");
            NetResultParser result = new NetResultParser(activity);
            result.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String iconUrl) {
                    // The returned URL is shown together with the local bitmap, saved for the user
                    // keyed by mobile, posted on the event bus and then sent to the IM service.
                    avatarView.showUploadedIcon(iconUrl, bitmap);
                    IMUserUtil.updateUserIcon(mobile, iconUrl);
                    EventBusUtil.post(new IMUserIconChangeEvent(iconUrl));
                    // The check is repeated at callback time because imService is a public field
                    // that can be reassigned.
                    if (imService != null) {
                        imService.notifyUserIconChanged(activity, iconUrl);
                    }
                }
            });
            if (imService != null) {
                imService.uploadUserPortrait(imgFile, result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the avatar view without filtering on request or result
        // code.
        avatarView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the service from calling this fragment once
        // it is gone.
        if (imService != null){
            imService.removeEventListener(this);
        }
        super.onDestroy();
    }
}
