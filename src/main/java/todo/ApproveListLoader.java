/*
 * Loads one page of approval list items for a given tab. loadData picks the endpoint from the tab
 * type and posts tenant, employee, page index and a fixed page size of 20 through the cloud
 * interface. The success listener then turns the JSON reply into the list result.
 */
package todo;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.workflow.activity.approvelist.view.ApproveListH5FormActivity;

import java.util.List;

import listmodel.BaseListModel;

import request.RequestStatusHandler;

public final class ApproveListLoader extends BaseListModel {
	
	public final int tabType;

	public ApproveListLoader(int tabType){
		super(true);
		this.tabType = tabType;
	}

	@Override
	public void loadData() {
		RequestStatusHandler rsh = getRequestHandler();
		// The listener is registered before the request goes out, so openTarget parses the reply.
		rsh.setSuccListener(pair -> openTarget(this, pair));
		// Unknown tab types fall back to the to-do list; for example, TYPE_MY_COPY selects the
		// cc-list path.
		String urlPath = "/form-service/form-h5/wf/todo-list";
		if(this.tabType == ApproveListH5FormActivity.TYPE_FOR_ME_APPROVAL){
			urlPath = "/form-service/form-h5/wf/todo-list";
		}else if(this.tabType == ApproveListH5FormActivity.TYPE_MY_HAVE_DONE){
			urlPath = "/form-service/form-h5/wf/havedone-list";
		}else if(this.tabType == ApproveListH5FormActivity.TYPE_MY_COPY){
			urlPath = "/form-service/form-h5/wf/cc-list";
		}else if(this.tabType == ApproveListH5FormActivity.TYPE_MY_APPLY){
			urlPath = "/form-service/form-h5/wf/my-apply-list";
		}
		//规定的urlPath的请求参数
		JSONObject params = new JSONObject();
		params.put("tenantId", BaseApplication.getTenantId());
		params.put("empGuid", BaseApplication.getUserGuid());
		params.put("pageIndex", getPageIndex());
		params.put("pageSize", 20);
		NetWorkMgr.INSTANCE.execCloudInterface(urlPath, params, rsh);
	}


	public static final void openTarget(ApproveListLoader loader, String pair) {
		// The reply is parsed as a JSON array of ApproveListItem before being handed to the list
		// model.
		List<ApproveListItem> tList = JsonUtils.parseJsonArrayAs(pair, ApproveListItem.class);
		BaseListModel.setListResult$default(loader, tList, false, false, 6, (Object)null);
	}
}
