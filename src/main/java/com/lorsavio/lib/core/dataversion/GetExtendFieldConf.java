/*
 * Fetches one named data set from the "mobi2" service and, on success, writes the returned message
 * into the local database through DataVersionMgr. As a DataProvider it reports true only when a
 * response arrived with state 1 and was handed to the insert.
 */
package com.lorsavio.lib.core.dataversion;

import com.lorsavio.lib.net.utils.DataProvider;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition;
import com.lorsavio.net.util.NetPostMgr.ResponseInfo;
import com.lorsavio.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GetExtendFieldConf implements DataProvider {

	@Override
	public boolean getData(String dataName, boolean bIsChecked) {
		DebugLog.debug("DataVersionMgr", "GetExtendFieldConf start:" + dataName);
		List<Condition> conditioinList = new ArrayList<Condition>();
		// the condition is built but not added, so the query runs without a filter
		Condition condition = new Condition();
		condition.setCode("attach_form");
		condition.setOp("=");
		condition.setValue("sfa_store");
		ResponseInfo responseInfo = NetWorkMgr.INSTANCE.queryDataSync("mobi2", dataName, null, null, conditioinList, null);
		// A null response or any state other than 1 counts as failure: nothing is written and
		// false is returned.
		if (responseInfo != null && responseInfo.getState() == 1) {
			// bIsChecked is passed to the insert unchanged.
			DataVersionMgr.insertDbInNormalMode(dataName, responseInfo.getMsg(), bIsChecked);
			DebugLog.debug("DataVersionMgr", "GetExtendFieldConf succ:" + dataName);
			return true;
		}
		DebugLog.debug("DataVersionMgr", "GetExtendFieldConf error:" + dataName);
		return false;
	}

}
