/*
 * Adapts a Continuation into an (IMUser) -> Unit callback that resumes it successfully with the
 * delivered user.
 */
package com.lorsavio.brivolio.activity

import com.lorsavio.lib.tool.bean.IMUser
import kotlin.coroutines.Continuation

class UserResumeListener(private val continuation: Continuation<IMUser?>) : (IMUser) -> Unit {
    override fun invoke(user: IMUser) {
        continuation.resumeWith(Result.success(user))
    }

}
