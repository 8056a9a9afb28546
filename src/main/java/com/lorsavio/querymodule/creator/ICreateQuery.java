/*
 * Query configuration supplied in code: create() builds the QueryModuleInfo, and covertDataView
 * receives one row's view with its JSON record. Serializable so the activity can receive it as an
 * Intent extra.
 */
package com.lorsavio.querymodule.creator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public interface ICreateQuery extends Serializable{
	public void covertDataView(AbstractBasicActivity topActivity, MultiItemTypeAdapter commonAdapter, 
			View view, JSONObject jsonObject, int itemIndex, HashMap<String, String> renderMap, List<JSONObject> datas);
	public QueryModuleInfo create();
}
