/*
 * Part of the stand-in for the app's backend (see StubServer): the account routes. modify_pwd.m
 * changes a user's password after checking the old one.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

class AccountRoutes {

	/** {guid, oldPwd, newPwd}: the user's password becomes newPwd when oldPwd is the current one. */
	static String modifyPwd(StubStore store, JSONObject p) throws IOException {
		JSONObject user = store.userByGuid(p.getString("guid"));
		if (user == null) {
			throw new StubServer.Refused(1, "用户不存在");
		}
		if (!user.getString("password").equals(p.getString("oldPwd"))) {
			throw new StubServer.Refused(1, "旧密码不正确");
		}
		String newPwd = p.getString("newPwd");
		if (newPwd == null || newPwd.isEmpty()) {
			throw new StubServer.Refused(1, "新密码不能为空");
		}
		user.put("password", newPwd);
		store.save();
		return "success";
	}
}
