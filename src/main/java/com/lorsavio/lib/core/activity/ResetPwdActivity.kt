/*
 * Lets the user set a new password after mobile verification and reports success to the caller
 * with RESULT_OK. The tenant code, mobile and verification code come in as intent extras from
 * gotoAction, are kept in fields, and are sent unchanged with the new password. Submitting
 * validates both password inputs locally first, and calls the server only when they match. A
 * NetResultParser bound to this activity handles the reply and calls onResetSuccess only on
 * success.
 */
package com.lorsavio.lib.core.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.utils.StringUtils
import databinding.ActivityResetPwdBinding
import com.lorsavio.base.listener.NoDoubleClickListener

class ResetPwdActivity : BaseActivity() {
    /**
     * Filled once in onCreate from the extras written by gotoAction; each is null if the caller
     * passed null.
     */
    private var tenantCode: String? = null
    private var mobile: String? = null
    private var verifyCode: String? = null

    private lateinit var binding: ActivityResetPwdBinding


    private fun initUI(){
        binding.topBar.setTopBarClickListener(object: TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })

        binding.submitButton.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                submitNewPassword()
            }
        })
    }

    /**
     * Both inputs are trimmed before checking, so a password of only spaces counts as empty, and a
     * mismatch is judged on the trimmed values.
     */
    private fun submitNewPassword() {
        val password = binding.newPasswordEdit.text.toString().trim()
        if (password.isEmpty()) {
            alertError("请输入新密码！")
            return
        }

        val confirm = binding.confirmPasswordEdit.text.toString().trim()
        if (confirm.isEmpty()) {
            alertError("请确认新密码！")
            return
        }

        if (password != confirm) {
            alertError("两次输入的新密码不相同，请重新输入！")
            return
        }

        // The wait dialog is shown before the request; only the success path is wired here, so
        // failures are left to NetResultParser.
        showWaitDialog("提交中...")
        val handler = NetResultParser(this)
        handler.setSuccHandler({ onResetSuccess() })

        val data = JSONObject()
        data["tenant_code"] = tenantCode
        data["mobile"] = mobile
        data["verify_code"] = verifyCode
        // Only the MD5 digest of the trimmed password is sent, never the plain text.
        data["password"] = StringUtils.md5(password)
        NetWorkMgr.execCloudInterface("imgdt-service/mobi/api/nologin-post-data?code=reset_password", data, handler)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These keys must match the ones gotoAction writes, or the fields stay null.
        tenantCode = intent.getStringExtra("EXTRA_DATA")
        mobile = intent.getStringExtra("param")
        verifyCode = intent.getStringExtra("EXTRA_VALUE")

        initUI()
    }

    companion object{
        @JvmStatic
        fun gotoAction(activity: Activity?, tenantCode:String?, mobile:String?, verifyCode:String?){
            val intent = Intent(activity, ResetPwdActivity::class.java)
            intent.putExtra("EXTRA_DATA", tenantCode)
            intent.putExtra("param", mobile)
            intent.putExtra("EXTRA_VALUE", verifyCode)
            // A null activity starts nothing; request code 1 is what the caller sees in
            // onActivityResult.
            activity?.startActivityForResult(intent, 1)
        }
    }

    /**
     * setResult runs before back() so the caller gets RESULT_OK when this activity closes.
     */
    private fun onResetSuccess(){
        alertSucc("重设密码成功")
        setResult(Activity.RESULT_OK)
        back()
    }

}
