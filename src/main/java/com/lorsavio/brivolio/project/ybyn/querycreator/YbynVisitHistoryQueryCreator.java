/*
 * Defines the visit-history list for the query module and what a row tap does. create sets the
 * title, row layout, guid as row key, a search on emp_name, and labelled renderers for visitor,
 * remark and start time. It also adds a visit_date date condition and a store_guid equality
 * condition. covertDataView makes each row open a web page for that visit through the router, and
 * the nested CustomYbYnVisitHistoryListUI replaces the top bar title with the one given to its
 * constructor.
 */
package com.lorsavio.brivolio.project.ybyn.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.impl.Router;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.HashMap;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class YbynVisitHistoryQueryCreator implements ICreateQuery {
    private static final long serialVersionUID = -6033300891507587383L;

    public YbynVisitHistoryQueryCreator(){

    }

    @Override
    public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adp, View view, final JSONObject data, int index,
                               HashMap<String, String> fieldConfig, List<JSONObject> datas) {

        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The page address is the application base URL joined with a fixed path whose
                // visit_guid query parameter is the row guid; a missing guid is concatenated as
                // the text "null".
                String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "forum-service/visit_detail_for_forum/index.html?visit_guid=" + (data.getString("guid")));
                // The built address is handed to the comment_activity/comment_detail route under
                // the "url" extra.
                Router.with(context).hostAndPath("comment_activity/comment_detail").putString("url", url).forward();
            }
        });
    }

    @Override
    public QueryModuleInfo create() {
        QueryModuleInfo info = new QueryModuleInfo();
        info.setTitle("拜访记录");
        info.setDataLayoutRes("ybyn_list_item_visit_history");
        info.setDataUniqueKey("guid");
        info.setSearchHint("请输入拜访人名称");
        info.addSearchKey("emp_name");

        info.setSqlKey("6FA0258092C443248782DF8EF263E56B");

        info.setShowDivider(true);

        JSONObject empNameRenderParams = new JSONObject();
        empNameRenderParams.put("label", "拜访人: ");
        info.putRender("emp_name", "cusTextTrans", empNameRenderParams);

        JSONObject remarkRenderParams = new JSONObject();
        remarkRenderParams.put("label", "备注: ");
        info.putRender("remark", "cusTextTrans", remarkRenderParams);

        JSONObject startRenderParams = new JSONObject();
        startRenderParams.put("label", "拜访时间: ");
        startRenderParams.put("formatter", "yyyy-MM-dd HH:mm:ss");
        info.putRender("start_time", "dateTextTrans", startRenderParams);

        QueryCnd cnd = new QueryCnd();
        cnd.setCode("visit_date");
        cnd.setType("text");
        cnd.setViewType("date");
        info.addCondition(cnd);

        // Only the operator is set on this store_guid condition; this creator gives it no value or
        // type.
        QueryCnd storeCnd = new QueryCnd();
        storeCnd.setCode("store_guid");
        storeCnd.setOp("=");
        info.addCondition(storeCnd);

        return info;
    }

    public static class CustomYbYnVisitHistoryListUI implements CommonQueryModuleDataListActivity.ICustomUI {

        private static final long serialVersionUID = -2216961601313625125L;

        private String title ;

        /**
         * Keeps the title passed in so customUI can apply it when the list screen sets up its top
         * bar.
         */
        public CustomYbYnVisitHistoryListUI(String title){
            this.title = title ;
        }

        @Override
        public void customUI(CommonQueryModuleDataListActivity activity, final TopBar topBar, CommonQueryModuleDataListFragment fragment) {
            topBar.setTitle(title);
        }
    }
}
