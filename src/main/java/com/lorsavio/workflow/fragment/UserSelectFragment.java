/*
 * Lists users with a name search and reports the one tapped to a listener. updateUsers replaces
 * the full list allUsers and resets the visible list filteredUsers to all of them. The search
 * callback rebuilds filteredUsers from allUsers. The adapter and the click handler both index
 * filteredUsers, so a tapped position always refers to the user shown there.
 */
package com.lorsavio.workflow.fragment;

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

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.workflow.R;
import com.lorsavio.lib.component.view.SearchLayoutView;

import java.util.ArrayList;
import java.util.List;

public class UserSelectFragment extends Fragment {


    private ListView listView;
    private MyAdapter adapter;
    /**
     * Optional. A tap does nothing when it is null.
     */
    private OnItemClickListener itemClickListener;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI uses getView(), so it needs the layout already returned by onCreateView.
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_select,null);
        return view;
    }

    /**
     * allUsers keeps the last full list passed to updateUsers. filteredUsers is the subset the
     * adapter shows.
     */
    private List<IMUser> allUsers = new ArrayList<>();
    private List<IMUser> filteredUsers = new ArrayList<>();

    private void initUI(){
        SearchLayoutView searchLayout = getView().findViewById(R.id.search_layout);
        ImageView emptyView = (ImageView) getView().findViewById(R.id.panel_emptyview);
        listView = (ListView) getView().findViewById(R.id.panel_listview);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setHint("名称检索");
        listView.setEmptyView(emptyView);
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // The result is rebuilt from allUsers on each search. An empty key restores
                // everyone. Matching is a case-sensitive substring test, so "ab" matches "cab" but
                // not "AB", and users with empty names are skipped.
                filteredUsers.clear();
                if(TextUtils.isEmpty(key)){
                    filteredUsers.addAll(allUsers);
                }else{
                    for(IMUser user: allUsers){
                        String name = user.getName();
                        if(!TextUtils.isEmpty(name)&&name.contains(key)){
                            filteredUsers.add(user);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes filteredUsers, so the listener receives the user shown
                // after filtering.
                IMUser user = filteredUsers.get(position);
                if(itemClickListener!=null){
                    itemClickListener.click(user);
                }
            }
        });
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * users must be non-null. Its elements are copied into both lists, and any current search
     * filter is dropped. If this runs before initUI, adapter is still null; the data appears once
     * initUI attaches the adapter.
     */
    public void updateUsers(List<IMUser> users){
        filteredUsers.clear();
        allUsers.clear();
        allUsers.addAll(users);
        filteredUsers.addAll(users);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            if(filteredUsers!=null){
                return filteredUsers.size();
            }
            return 0;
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated once per row view. The holder in the tag keeps its child views for
                // reuse.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_user_select, null);
                viewHolder.setTvName((TextView)convertView.findViewById(R.id.name));
                viewHolder.setTvPhone((TextView)convertView.findViewById(R.id.phone));
                viewHolder.setImageView((CommonImageView) convertView.findViewById(R.id.image));
                viewHolder.getImageView().setCircularImage(true);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            IMUser user = filteredUsers.get(position);
            String name = user.getName();
            String phone = user.getMobile();
            String icon = ImageHelper.buildShowImageUrl(user.getIcon());
            viewHolder.getTvName().setText(name);
            viewHolder.getTvPhone().setText(phone);
            // Name and mobile are passed to the image view before the avatar URL is loaded.
            viewHolder.getImageView().setInitials(user.getName(), user.getMobile());
            viewHolder.getImageView().loadImage(icon);
            return convertView;
        }

        public class ViewHolder {
            private TextView tvName;
            private TextView tvPhone;
            private CommonImageView imageView;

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
        }
    }

    /**
     * Receives the IMUser from filteredUsers at the tapped position.
     */
    public interface OnItemClickListener{
         void click(IMUser user);
    }

    /**
     * Read at each tap, so it may be set or replaced at any time.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
