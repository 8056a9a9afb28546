/*
 * Runs a password-recovery screen that takes a tenant code, a phone number and a verification
 * code. Requesting a code posts the tenant code and phone to a no-login cloud endpoint. On success
 * it starts a 60-second resend countdown, driven by this class's own run() through a Handler.
 * Submitting posts all three values to a check endpoint and, on success, opens ResetPwdActivity
 * with them. The countdown counter also serves as the idle flag, and back() cancels any pending
 * tick before leaving.
 */
package com.lorsavio.lib.core.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.core.R
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser
import databinding.ActivityFindBackPwdBinding
import com.lorsavio.base.listener.NoDoubleClickListener

class FindBackPwdActivity : BaseActivity(), Runnable {
    private lateinit var binding: ActivityFindBackPwdBinding

    /**
     * Doubles as state: 60 means no countdown is running; run() counts it down and puts 60 back
     * when it reaches zero.
     */
    private var countdown = 60
    private var blueColor = 0
    private var grayColor = 0
    private var handler = Handler()

    private fun initUI() {
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        binding.getCodeBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Ignores taps while a countdown is in progress, since countdown only equals 60
                // when idle.
                if (countdown == 60) {
                    sendVerifyCode()
                }
            }
        })
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                verifyAndSubmit()
            }
        })
    }

    private fun verifyAndSubmit() {
        val compCode = binding.tenantCodeEdit.text.toString().trim()
        if (compCode.isEmpty()) {
            alertError("请输入企业编码！")
            return
        }
        val phone = binding.phoneEdit.text.toString().trim()
        if (phone.isEmpty()) {
            alertError("请输入手机号！")
            return
        }
        val code = binding.verifyCodeEdit.text.toString().trim()
        if (code.isEmpty()) {
            alertError("请输入验证码！")
            return
        }
        showWaitDialog("校验中...")
        val parser: NetResultParser = NetResultParser(this)
        // The three trimmed values go to ResetPwdActivity only after the server accepts the code.
        parser.setSuccHandler { resp ->
            ResetPwdActivity.gotoAction(this, compCode, phone, code)
        }
        val param = JSONObject()
        param["tenant_code"] = compCode
        param["mobile"] = phone
        param["verify_code"] = code
        NetWorkMgr.execCloudInterface(
            "imgdt-service/mobi/api/nologin-post-data?code=check_mobile",
            param,
            parser
        )
    }

    private fun sendVerifyCode() {
        // 校验参数
        val compCode = binding.tenantCodeEdit.text.toString().trim()
        if (compCode.isEmpty()) {
            alertError("请输入企业编码！")
            return
        }
        val phone = binding.phoneEdit.text.toString().trim()
        if (phone.isEmpty()) {
            alertError("请输入手机号！")
            return
        }
        showWaitDialog("校验中...")
        val parser: NetResultParser = NetResultParser(this)
        // Starts the countdown by posting this Runnable once the code request succeeds.
        parser.setSuccHandler { resp -> handler.post(this) }
        val param = JSONObject()
        param["tenant_code"] = compCode
        param["mobile"] = phone
        NetWorkMgr.execCloudInterface(
            "imgdt-service/mobi/api/nologin-post-data?code=get_verify_code",
            param,
            parser
        )
    }

    override fun back() {
        // Cancels a pending tick so run() does not touch the views after leaving.
        handler.removeCallbacks(this)
        super.back()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any launched activity that returns RESULT_OK closes this screen too.
        if (resultCode == RESULT_OK) {
            back()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFindBackPwdBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Colours are read before initUI, because run() switches the button between them.
        blueColor = resources.getColor(R.color.text_blue)
        grayColor = resources.getColor(R.color.text_gray)
        initUI()
    }

    /**
     * Each tick shows the remaining seconds and reposts itself after 1000 ms. The first tick shows
     * 60s and leaves 59, so after 60 ticks the counter is 0 and the next tick ends the countdown.
     */
    override fun run() {
        // Countdown over: restores the resend label and blue colour and resets the counter to 60
        // so the button accepts taps again.
        if (countdown <= 0) {
            binding.getCodeBtn.text = "重新获取"
            binding.getCodeBtn.setTextColor(blueColor)
            handler.removeCallbacks(this)
            countdown = 60
            return
        }
        // Greys the button only on the first tick.
        if (countdown == 60) {
            binding.getCodeBtn.setTextColor(grayColor)
        }
        binding.getCodeBtn.text = "重新获取(" + countdown + "s)"
        countdown--
        handler.postDelayed(this, 1000)
    }
}
