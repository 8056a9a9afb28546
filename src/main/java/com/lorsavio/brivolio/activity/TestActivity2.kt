/*
 * Hosts a test screen that sets up ImagePrefetcher with a Glide-backed loader and shows the
 * TestBinding layout. It also holds two private helpers that fetch "server_info" after a
 * five-second wait. One suspends on Dispatchers.IO. The other returns a Deferred started in
 * GlobalScope.
 */
package com.lorsavio.brivolio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.image.prefetch.ImagePrefetcher
import app.image2.GlideImageLoader
import app.ui.binding.TestBinding
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.util.NetPostMgr
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

class TestActivity2 : BaseActivity() {
    lateinit var binding: TestBinding

    companion object {
        @JvmStatic
        fun gotoAction(context: Context) {
            val intent = Intent(context, TestActivity2::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The prefetcher is set up with the application context rather than the activity, before
        // the layout is inflated.
        ImagePrefetcher.init(GlideImageLoader.create(applicationContext))
        binding = TestBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Yields response.msg only when the response is non-null and its state is 1, otherwise null;
     * delay suspends without blocking, and the synchronous call runs on the IO pool.
     */
    private suspend fun getNetTimeWithLogin2(): String? {
        return withContext(Dispatchers.IO) {
            delay(5000)
            val response: NetPostMgr.ResponseInfo? = NetWorkMgr.execGetSync(null, "server_info", null, null)
            if (response != null && response.state == 1) {
                response.msg
            } else {
                null
            }
        }
    }

    private fun getNetTimeWithLoginAsync(): Deferred<String?> {
        // Starts at once in GlobalScope, on the default dispatcher and outside this activity's
        // lifecycle; the caller gets the same msg-or-null result through await.
        return GlobalScope.async {
            delay(5000)
            val response: NetPostMgr.ResponseInfo? = NetWorkMgr.execGetSync(null, "server_info", null, null)
            if (response != null && response.state == 1) {
                response.msg
            } else {
                null
            }
        }
    }

}
