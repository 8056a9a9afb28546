/*
 * Lists the users of one department, lets the user search them by name, and reports the tapped
 * user to a listener. start() passes the users through the static pendingUsers field and passes
 * the department and listener as intent extras. onCreate needs the department, builds the list in
 * initUI, then initData copies pendingUsers into allUsers and filteredUsers, or shows an error and
 * leaves if there are none. Tapping a row calls the listener and then leaves. pendingUsers is
 * cleared on leaving, in back() or in onDestroy unless the screen is being re-created for a
 * configuration change.
 */
package com.lorsavio.lib.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommonDeptUserSelectActivity extends BaseActivity {
    /**
     * Unfiltered copy of the handed-over users; filterUsers always starts from this list.
     */
    public final List allUsers=new ArrayList();
    public DepartmentInfo department;
    public OnUserItemClickListener itemClickListener;
    public  CommonAdapter adapter;
    /**
     * The adapter's backing list, refilled in place by initData and filterUsers.
     */
    public final List filteredUsers = new ArrayList();

    public static void start(Activity activity, DepartmentInfo departmentInfo,List users, OnUserItemClickListener itemClickListener,int requestCode){
        // Set before the activity starts, so initData can read it. The caller's own list object is
        // stored, so the later clear in back() or onDestroy empties that list too.
        pendingUsers=users;
        Intent intent = new Intent(activity, CommonDeptUserSelectActivity.class);
        intent.putExtra("EXTRA_DATA", departmentInfo);
        // The listener must be Serializable, because onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra("param", itemClickListener);
        activity.startActivityForResult(intent, requestCode);
    }
    // Users handed over by start(); released when the screen is left
    public static List pendingUsers;
    private void initData() {
        // A null or empty list shows an error and closes the screen instead of showing an empty
        // list.
        if(pendingUsers!=null&&!pendingUsers.isEmpty()){
            filteredUsers.clear();
            allUsers.clear();
            filteredUsers.addAll(pendingUsers);
            allUsers.addAll(pendingUsers);
            adapter.notifyDataSetChanged();
        }else {
            alertError("此部门下无员工");
            back();
        }
    }
    private void initUI(){
        final TopBar topBar= (TopBar) findViewById(R.id.panel_top);
        final ListView listView= (ListView) findViewById(R.id.panel_listview);
        ImageView emptyView= (ImageView) findViewById(R.id.panel_emptyview);
        final SearchLayoutView searchLayout= (SearchLayoutView) findViewById(R.id.panel_search);
        topBar.setTitle(department.getName());
        searchLayout.setHint("请输入员工名称");
        searchLayout.setVisibility(View.VISIBLE);
        // The ListView shows this image whenever the adapter is empty, e.g. when a search matches
        // nobody.
        listView.setEmptyView(emptyView);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                filterUsers(key);
            }
        });
        adapter=new CommonAdapter(this, R.layout.common_item_userselect,filteredUsers) {
            @Override
            public void convert(ViewHolder viewHolder, Object tItem, int position) {
                // Each element is cast to IMUser, so pendingUsers must hold only IMUser objects;
                // filterUsers makes the same cast.
                convert(viewHolder, (IMUser) tItem,position);
            }
            public  void convert(ViewHolder viewHolder, final IMUser item, int position) {
                TextView name= (TextView) viewHolder.getView(R.id.name);
                CommonImageView image= (CommonImageView) viewHolder.getView(R.id.image);
                TextView phone= (TextView) viewHolder.getView(R.id.phone);
                String nameStr=item.getName();
                String phoneStr=item.getMobile();
                String url=item.getIcon();
                name.setText(nameStr);
                phone.setText(phoneStr);
                image.setPhone(phoneStr);
                image.setCircularImage(true);
                // The avatar text is "#" for a missing name, otherwise the last character: a
                // three-character name gives substring(2, 3), and a one-character name is used
                // whole.
                if(TextUtils.isEmpty(nameStr)){
                    image.setText("#");
                }else{
                    int length=nameStr.length();
                    if(length>1){
                        image.setText(nameStr.substring(length-1,length));
                    }else{
                        image.setText(nameStr);
                    }
                }
                image.loadImage(url);

                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if(itemClickListener!=null){
                            itemClickListener.onItemClick(CommonDeptUserSelectActivity.this,item);
                        }
                        // The screen is left after every tap, whether or not a listener was given.
                        back();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }
    private void filterUsers(String userName){
        filteredUsers.clear();
        // An empty key shows everyone. Otherwise the match is a case-sensitive substring test on
        // the name: "an" matches "Jan" but not "JAN", and users with a null name never match.
        if(TextUtils.isEmpty(userName)){
            filteredUsers.addAll(allUsers);
        }else{
            for(IMUser item:(List<IMUser>) allUsers){
                String name=  item.getName();
                    if(name!=null){
                        if (name.contains(userName)) {
                            filteredUsers.add(item);
                        }
                    }
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        department= (DepartmentInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        // Without a department the screen leaves at once and returns before initUI, which reads
        // the department name.
        if(department==null ){
            back();
            return;
        }else{
            itemClickListener= (OnUserItemClickListener) getIntent().getSerializableExtra("param");
        }
        // initUI creates the adapter that initData notifies, so it must run first.
        initUI();
        initData();
    }
    @Override
    public void back() {
        // Releases the handed-over list on every exit through back(), including the tap handler
        // and the empty-department case.
        if(pendingUsers!=null){
            pendingUsers.clear();
            pendingUsers=null;
        }
          super.back();
    }

    @Override
    public void onDestroy() {
        // Same release as in back(), for when the screen is destroyed without going through
        // back(); not for a rotation, whose re-created screen reads the list again.
        if(pendingUsers!=null&&!isChangingConfigurations()){
            pendingUsers.clear();
            pendingUsers=null;
        }
        super.onDestroy();
    }
}
