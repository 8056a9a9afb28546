/*
 * Work tab of the main screen. A header shows the signed-in user's name, code, department, role,
 * avatar and today's date, all read from DbEditor, and the menu appears as a four-column grid. The
 * grid adapter comes from a service looked up by name; if none is found, the grid stays empty and
 * adapter stays null, which refreshMenu allows for. Avatar changes arrive through
 * onIMUserIconChangeEvent, which reuses the image view that initUI stored, so initUI must have run
 * first.
 */
package com.lorsavio.brivolio.project.mbxt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.main.BaseMainPresenter;
import com.lorsavio.lib.common.biz.main.MainView;
import com.lorsavio.lib.common.biz.main.WorkAdapterProvider;
import com.lorsavio.lib.common.event.IMUserIconChangeEvent;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@ServiceAnno(value = MainView.class, name = "mbxt/workfragment")
public class MbxtWorkFragment extends BaseMainPresenter {

    /**
     * Kept as a field so that icon-change events can reload the avatar after initUI.
     */
    private CommonImageView userImage;
    private CommonAdapter adapter;

    @Override
    public void initStatusBar(Activity activity) {
        StatusBarUtil.setImmersiveStatusBar(activity);
    }

    @Override
    public void initUI(View view) {
        TextView user_name = view.findViewById(R.id.user_name);
        TextView user_dept = view.findViewById(R.id.user_dept);
        TextView user_no = view.findViewById(R.id.user_no);
        TextView user_time = view.findViewById(R.id.user_time);
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gridView);
        userImage = (CommonImageView) view.findViewById(R.id.user_avatar);

        final String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
        final String userName = DbEditor.INSTANCE.getString("userName", "");
        final String mobile = DbEditor.INSTANCE.getString("mobile", "");
        final String deptName = DbEditor.INSTANCE.getString("deptName", "");
        final String userCode = DbEditor.INSTANCE.getString("userCode", "");

        IMUser imUser = IMUserUtil.findUserByGuid(userGuid);

        user_name.setText(userName);
        // The user code is shown with an "ID:" prefix.
        user_no.setText("ID:" + userCode);
        final String roleName = DbEditor.INSTANCE.getString("rolesName", "");
        // Department and role joined by two spaces.
        user_dept.setText(deptName + "  " + roleName);
        userImage.setCircularImage(true);
        userImage.setStrokeWidth(DensityUtils.dp2px(activity,2));

        // Initials come from the name and mobile number, then the avatar of the looked-up user is
        // loaded.
        userImage.setInitials(userName, mobile);
        userImage.loadUserAvatar(imUser);

        Calendar calendar = Calendar.getInstance();
        // Locale.CHINA makes the full weekday name (EEEE) come out in Chinese, matching the
        // year/month/day characters. MM and dd are zero-padded.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    EEEE", Locale.CHINA);
        user_time.setText(format.format(calendar.getTime()));

        gridView.setLayoutManager(new GridLayoutManager(activity, 4));
        // Looked up by name, so this can be null, and then no adapter is set.
        WorkAdapterProvider apt = ServiceManager.get(WorkAdapterProvider.class, "menu/common_adapter");
        if(apt != null) {
            apt.setIconUrl("http://static-assets.example/menu-icons/");
            // activity and workHelper come from BaseMainPresenter.
            adapter = apt.initAdapter(activity, workHelper.getMenuList());
            gridView.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root gets no layout params from container.
        return inflater.inflate(R.layout.mbxt_fragment_work, null);
    }

    @Override
    public void onIMUserIconChangeEvent(IMUserIconChangeEvent event) {
        String icon = event.getIcon();
        // Loads the new icon value straight into the header avatar.
        userImage.loadImage(icon);
    }

    @Override
    public void refreshMenu() {
        // adapter is null when no adapter provider was found in initUI.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
