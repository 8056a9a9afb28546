/*
 * Unbinds the current mobile number after SMS verification. The number is read from local storage
 * and a code is requested as soon as the screen opens. The activity runs its own 60-second resend
 * countdown as a Runnable on a Handler. countdownSeconds equal to 60 means idle; any other value
 * means a countdown is running. The send button only sends while idle. Submitting the code uses a
 * NetResultParser whose success callback sets RESULT_OK and closes the screen.
 */
package com.lorsavio.lib.core.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.core.R
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser
import databinding.ActivityUnbindBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import android.view.View

class UnbindActivity : BaseActivity(), Runnable {
    private val handler = Handler()

    /**
     * Counts 60 down to 0 during a countdown and is reset to 60 when it ends; the send button
     * relies on the value 60 to mean idle.
     */
    private var countdownSeconds = 60
    private var blueColor = 0
    private var grayColor = 0

    private var mobile: String? = null

    private lateinit var binding: ActivityUnbindBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnbindBinding.inflate(layoutInflater)
        setContentView(binding.root)

        blueColor = resources.getColor(R.color.text_blue)
        grayColor = resources.getColor(R.color.text_gray)

        // Falls back to an empty string when nothing is stored, so requests would then carry an
        // empty mobile.
        mobile = DbEditor.getString("last_logininput_codecontent", "")

        initUI()

        sendVerificationCode()
    }

    private fun initUI(){
        binding.hintText.setText("当前手机号: " + mobile)

        binding.topBar.setTopBarClickListener(object: TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })

        binding.sendCodeButton.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // Ignores taps while the countdown runs, so only one send and one countdown happen
                // at a time.
                if(countdownSeconds == 60){
                    sendVerificationCode()
                }
            }
        })

        binding.submitButton.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                verifyAndUnbind()
            }
        })
    }


    fun sendVerificationCode() {
        val uri = "pssing-biz/unbind/send-verification-code?mobile=$mobile"

        // No result handler is passed, so the outcome of the send is not observed; the countdown
        // starts either way.
        NetWorkMgr.execCloudInterface(uri, false, null)

        handler.post(this)
    }


    fun verifyAndUnbind() {
        val verificationCode = binding.codeEdit.getText().toString().trim()
        if (verificationCode.isEmpty()) {
            alertError("请输入验证码！")
            return
        }

        showWaitDialog("校验中...")
        val handler = NetResultParser(this)
        handler.setSuccHandler({ onUnbindSuccess() })

        val uri = "pssing-biz/unbind/verify-and-unbind?mobile=$mobile&verification_code=$verificationCode"
        NetWorkMgr.execCloudInterface(uri, false, handler)
    }

    /**
     * Each tick shows the remaining seconds and reposts itself after 1000 ms. For example, the
     * first tick turns the text gray, shows "(60s)" and leaves 59. The tick at 0 restores the blue
     * "重新获取" label and resets the counter to 60.
     */
    override fun run() {
        if (countdownSeconds <= 0) {
            binding.sendCodeButton.setText("重新获取")
            binding.sendCodeButton.setTextColor(blueColor)
            handler.removeCallbacks(this)
            countdownSeconds = 60
        } else {
            if (countdownSeconds == 60) {
                binding.sendCodeButton.setTextColor(grayColor)
            }
            binding.sendCodeButton.setText("重新获取(" + countdownSeconds + "s)")
            countdownSeconds--
            handler.postDelayed(this, 1000)
        }
    }

    private fun onUnbindSuccess(){
        alertSucc("解绑成功")
        setResult(Activity.RESULT_OK)
        back()
    }

    /**
     * Removes pending ticks before closing so the countdown does not keep touching views after the
     * user leaves.
     */
    override fun back() {
        handler.removeCallbacks(this)
        super.back()
    }

}
