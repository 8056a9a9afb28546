/*
 * Builds a two-level tree of departments and their users from local database tables on an IO
 * coroutine, then hands the flat node list to the base list model. loadData reads the departments
 * and turns each one into a node through toDeptNode. It then reads that department's users and
 * attaches each one through toUserNode. Both helpers also append the node they create to the list
 * they are given. Department nodes go to TreeMgr before any user nodes are added, and the combined
 * list is published with setListResult.
 */
package com.lorsavio.yefeng.userlist.model

import listmodel.BaseListModel
import com.lorsavio.lib.tool.bean.DepartmentInfo
import com.lorsavio.lib.tool.bean.IMUser
import com.lorsavio.lib.tool.bean.tree.Node
import com.lorsavio.lib.tool.bean.tree.TreeMgr
import com.lorsavio.yefeng.R
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class YefengUserListModel : BaseListModel(false) {
    override fun loadData() {
        getScope().launch(Dispatchers.IO) {
            val nodes = ArrayList<Node>()
            val childNodes = ArrayList<Node>()
            val deptList = DbQueryHelper.execQuery2("select * from yefeng_dept_info order by name", null)
            for (item in deptList) {
                // If the scope is cancelled during the load, the coroutine returns without calling
                // setListResult, so a partial list is never published.
                if (!isActive) return@launch
                val dept = DepartmentInfo()
                val guid = item.getString("guid")
                dept.guid = guid
                dept.name = item.getString("name")
                dept.code = item.getString("code")
                dept.parent_guid = item.getString("parent_guid")
                val deptNode = toDeptNode(dept, nodes)
                // This runs one query per department. Users are matched on the department guid and
                // ordered by code.
                val userList = DbQueryHelper.execQuery2("select * from yefeng_user_info where dept_guid=? order by code", arrayOf(guid))
                for (userObj in userList) {
                    if (!isActive) return@launch
                    val user = IMUser()
                    user.guid = userObj.getString("guid")
                    user.deptGuid = guid
                    user.name = userObj.getString("name")
                    user.icon = userObj.getString("icon")
                    user.mobile = userObj.getString("mobile")
                    deptNode.addChild(toUserNode(user, childNodes))
                }
            }
            TreeMgr.initTreeData(nodes)
            // user nodes are appended after the department tree has been built
            nodes.addAll(childNodes)
            setListResult(nodes)
        }
    }

    fun toDeptNode(obj: DepartmentInfo, list: MutableList<Node>): Node {
        val node = Node(
            obj.guid,
            obj.name, obj.parent_guid
        )
        // Department rows carry no selection state and cannot be selected, so only user rows can
        // be picked.
        node.useSelectStatus = false
        node.canSelected = false
        node.typeLevel = 1
        node.parentTypeLevel = 1
        node.obj = obj
        // Departments come from the query ordered by name, but the node's sort key is the
        // department code.
        node.sort = obj.code
        list.add(node)
        return node
    }

    fun toUserNode(obj: IMUser, list: MutableList<Node>): Node {
        // The user node's id is the mobile number, and its parent id is the department guid, which
        // is the id given to the department node in toDeptNode.
        val childNode = Node(
            obj.mobile,
            obj.name, obj.deptGuid
        )
        childNode.typeLevel = 2
        childNode.parentTypeLevel = 1
        childNode.canSelected = true
        childNode.defaultTypeIconRes = R.drawable.tree_typeicon_emp
        childNode.obj = obj
        childNode.typeIconPath = obj.userIcon
        childNode.sortByGB2312 = true
        list.add(childNode)
        return childNode
    }
}
