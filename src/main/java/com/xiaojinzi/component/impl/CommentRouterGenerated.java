/*
 * Route table for host "comment". onCreate maps three path strings in Router to CommentActivity,
 * CommentDetailActivity and SimpleCommentSubmitActivity, and onDestroy removes the same three
 * paths.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.comment.activity.CommentActivity;
import com.lorsavio.lib.comment.activity.CommentDetailActivity;
import com.lorsavio.lib.comment.activity.SimpleCommentSubmitActivity;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class CommentRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "comment";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Router.register("comment_activity/comment", CommentActivity.class);
        Router.register("comment_activity/comment_detail", CommentDetailActivity.class);
        Router.register("comment_activity/comment_submit_simple", SimpleCommentSubmitActivity.class);
    }

    /**
     * Each path here must match one registered in onCreate exactly; a path left out stays
     * registered after onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.unregister("comment_activity/comment");
        Router.unregister("comment_activity/comment_detail");
        Router.unregister("comment_activity/comment_submit_simple");
    }

}
