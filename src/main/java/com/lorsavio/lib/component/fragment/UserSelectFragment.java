/*
 * Shows a searchable list of users, each a map read through the keys name, mobile, role_name and
 * icon. setUsers fills the full list and the visible list. A search rebuilds the visible list from
 * the full one, and the adapter and click handler both index the visible list. In multi-select
 * mode a tap toggles the user in selectedMap, keyed by mobile number. Otherwise the tap hands the
 * user map to itemClickListener. multiSelect and showRole should be set before rows are first
 * inflated, because row visibility is fixed then.
 */
package com.lorsavio.lib.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSelectFragment extends Fragment {

    /**
     * allUsers keeps the full set; filteredUsers is the shown subset whose positions match
     * ListView positions.
     */
    public List allUsers = new ArrayList();
    public List filteredUsers = new ArrayList();

    /**
     * Maps mobile number to name, so two users sharing a number share one selection entry.
     */
    public HashMap selectedMap = new HashMap();

    public MyAdapter adapter;
    public ListView listView;

    public int index;
    public String serverUrl;
    public String tenantId;
    public boolean multiSelect;
    public boolean showRole;

    public OnItemClickListener itemClickListener;

    /**
     * Returns the live map, so changes made by the caller alter the selection.
     */
    public HashMap getSelectedMap(){
        return selectedMap;
    }

    public boolean isSelectedEmpty(){
        return selectedMap.isEmpty();
    }

    /**
     * Replaces both lists, dropping any active search filter; before onActivityCreated the adapter
     * is null and the data is only stored.
     */
    public void setUsers(List users){
        filteredUsers.clear();
        allUsers.clear();
        allUsers.addAll(users);
        filteredUsers.addAll(users);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges entries, overwriting the name for phones already present; null is ignored and the
     * list is not refreshed.
     */
    public void addSelected(HashMap selectedMap){
        if(selectedMap!=null){
            this.selectedMap.putAll(selectedMap);
        }
    }

    public void setIndex(int index){
        this.index = index;
    }

    public void setMultiSelect(boolean multiSelect){
        this.multiSelect = multiSelect;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowRole(boolean showRole) {
        this.showRole = showRole;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        serverUrl = ImageHelper.buildImageCacheBaseUrl();
        tenantId = DbEditor.INSTANCE.getString("tenantId", "");

        SearchLayoutView searchLayout = (SearchLayoutView)getView().findViewById(R.id.search_layout);
        ImageView emptyView = (ImageView)getView().findViewById(R.id.panel_emptyview);
        listView = (ListView)getView().findViewById(R.id.panel_listview);

        // 初始化搜索
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setHint("名称检索");
        // ListView
        listView.setEmptyView(emptyView);

        // 监听
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                // Empty text restores every user; otherwise a case-sensitive substring test on
                // name, so "ann" matches "Joanna" but not "ANNA", and users without a name never
                // match.
                filteredUsers.clear();
                if(TextUtils.isEmpty(searchText)){
                    filteredUsers.addAll(allUsers);
                }else{
                    for(Object obj:allUsers){
                        Map user = (Map) obj;
                        String name = (String) user.get("name");
                        if(!TextUtils.isEmpty(name)){
                            if(name.contains(searchText)){
                                filteredUsers.add(user);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // 监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes filteredUsers, the same list the adapter shows.
                Map user = (Map) filteredUsers.get(position);
                if(multiSelect){
                    String name = (String)user.get("name");
                    String phone = (String)user.get("mobile");
                    // A second tap removes the user again. The "{selected}" string flag is written
                    // into the user map itself, but the checkbox is driven from selectedMap in
                    // getView.
                    if(selectedMap.containsKey(phone)){
                        selectedMap.remove(phone);
                        user.put("{selected}","false");
                    }else{
                        selectedMap.put(phone,name);
                        user.put("{selected}","true");
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // Single-select keeps no selection state and passes the map as is.
                    if(itemClickListener!=null){
                        itemClickListener.click(user);
                    }
                }
            }
        });

        // 创建适配器
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.user_select_fragment, null);
        return view;
    }

    /**
     * Reads filteredUsers live, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.common_item_userselect, null);
                holder.setTvName((TextView) convertView.findViewById(R.id.name));
                holder.setImageView((CommonImageView)convertView.findViewById(R.id.image));
                holder.setTvPhone((TextView) convertView.findViewById(R.id.phone));
                holder.setTvRoleName((TextView) convertView.findViewById(R.id.roleName));
                holder.setCheckView((CheckableImageView)convertView.findViewById(R.id.checkbox));

                // Visibility is set only when a row is first inflated, so changing multiSelect or
                // showRole later does not reach recycled rows.
                if(multiSelect){
                    holder.getCheckView().setVisibility(View.VISIBLE);
                }
                if(showRole){
                    holder.getTvRoleName().setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map user = (Map)filteredUsers.get(position);
            String name = (String)user.get("name");
            String phone = (String)user.get("mobile");
            String roleName = (String)user.get("role_name");

            holder.getImageView().setPhone(phone);
            holder.getImageView().setCircularImage(true);

            holder.getTvName().setText(name);
            holder.getTvPhone().setText(phone);
            holder.getTvRoleName().setText(roleName);

            // The avatar text is the last character of the name, so "Anna" gives "a"; an empty or
            // missing name gives "#".
            if (TextUtils.isEmpty(name)) {
                holder.getImageView().setText("#");
            } else {
                int len = name.length();
                if (len > 1) {
                    holder.getImageView().setText(name.substring(len - 1, len));
                } else {
                    holder.getImageView().setText(name);
                }
            }

            // A blank icon loads "" as the image; a value flagged "{isIconPathFull}" = "true" is
            // used as is; any other value is expanded with serverUrl and tenantId.
            String iconStr = (String)user.get("icon");
            if(!StringUtils.isBlank(iconStr)){
                String isFull = (String)user.get("{isIconPathFull}");
                if(!"true".equals(isFull)){
                    iconStr = ImageHelper.buildImageUrl(serverUrl, iconStr, tenantId, false);
                }
            }else{
                iconStr = "";
            }
            holder.getImageView().loadImage(iconStr);

            // The checked state is reset on every bind because views are reused, which would
            // otherwise carry over another row's check mark.
            if(multiSelect){
                if(selectedMap.containsKey(phone)){
                    holder.getCheckView().setChecked(true);
                }else{
                    holder.getCheckView().setChecked(false);
                }
            }
            return convertView;
        }

        /**
         * Cached in the row view's tag so reused rows skip the findViewById lookups.
         */
        public class ViewHolder {
            private CommonImageView imageView;
            private TextView tvName;
            private TextView tvPhone;
            private TextView tvRoleName;
            private CheckableImageView checkView;

            public CommonImageView getImageView() {
                return imageView;
            }

            public void setImageView(CommonImageView imageView) {
                this.imageView = imageView;
            }

            public TextView getTvName() {
                return tvName;
            }

            public void setTvName(TextView tvName) {
                this.tvName = tvName;
            }

            public TextView getTvPhone() {
                return tvPhone;
            }

            public void setTvPhone(TextView tvPhone) {
                this.tvPhone = tvPhone;
            }

            public TextView getTvRoleName() {
                return tvRoleName;
            }

            public void setTvRoleName(TextView tvRoleName) {
                this.tvRoleName = tvRoleName;
            }

            public CheckableImageView getCheckView() {
                return checkView;
            }

            public void setCheckView(CheckableImageView checkImage) {
                this.checkView = checkImage;
            }
        }
    }


    public interface OnItemClickListener{
        /**
         * Receives the raw user map taken from filteredUsers.
         */
        void click(Map<String, String> user);
    }
}
