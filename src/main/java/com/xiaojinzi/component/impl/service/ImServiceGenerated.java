/*
 * Registers two services of the im module with ServiceManager when the module starts, and removes
 * them on destroy. The two services sit under different interfaces, ExitService and IMService.
 * Each is bound to a SingletonCallable whose getRaw constructs the implementation.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.lib.im.push2.trigger.PushLogicExitTrigger;
import com.lorsavio.lib.im.support.MessageLogicMgr;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import exittrigger.ExitService;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class ImServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        // The host is "im", but both keys start with "message", with or without a leading slash.
        return "im";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Under ExitService the key "message/trigger_exit" has no leading slash.
        ServiceManager.register(
                ExitService.class,
                "message/trigger_exit",
                new SingletonCallable<PushLogicExitTrigger>() {
                    @Override
                    public PushLogicExitTrigger getRaw() {
                        return new com.lorsavio.lib.im.push2.trigger.PushLogicExitTrigger();
                    }
                }
        );
        // This key starts with a slash, unlike the one above. Lookups and the matching unregister
        // call must include it.
        ServiceManager.register(
                IMService.class,
                "/message/common_logic",
                new SingletonCallable<MessageLogicMgr>() {
                    @Override
                    public MessageLogicMgr getRaw() {
                        return new com.lorsavio.lib.im.support.MessageLogicMgr();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(
                ExitService.class,
                "message/trigger_exit"
        );
        // The slash-prefixed key is repeated exactly as registered.
        ServiceManager.unregister(
                IMService.class,
                "/message/common_logic"
        );
    }

}
