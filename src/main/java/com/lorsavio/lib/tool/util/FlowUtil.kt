/*
 * Turns kotlinx flows into timers: a one-shot alarm, a countdown that ticks once per second, a
 * fixed-interval repeater and a clock that gives an HH:mm:ss string each second. Each method
 * builds a cold flow whose delays and emissions run on Dispatchers.IO. It attaches callbacks with
 * onEach and onCompletion, then starts the flow with launchIn, so the callbacks run in the scope's
 * own context. The returned Job is the handle for stopping it, and the object keeps no state
 * between calls.
 */
package com.lorsavio.lib.tool.util

import com.lorsavio.utils.DateUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 *<p>
 *  协程工具类
 *</p>
 */
object FlowUtil {

    /**
     * 到达指定时间后（再延迟delayMillis）执行一次
     * @param time  触发时间的毫秒时间戳
     */
    fun getAlarmJobByFlow(time:Long,
        delayMillis:Long = 0,
                          scope: CoroutineScope,
                        onTick:()->Unit,
                          onFinish: ((Throwable?) -> Unit)? = null):Job{
        // The wait is worked out once, when the method is called, and a time already past is
        // clamped to zero so the tick fires at once. Example: a time 5000 ms ahead with
        // delayMillis 200 gives onTick about 5200 ms later.
        var waitTime = time - System.currentTimeMillis()
        if (waitTime < 0){
            waitTime = 0
        }
        return  flow {
                if (waitTime > 0){
                    delay(waitTime)
                }
                if (delayMillis > 0){
                    delay(delayMillis)
                }
            // The flow emits once and then completes, so onFinish gets null, or the cancellation
            // cause if the Job is cancelled first.
            emit(System.currentTimeMillis())
        }.flowOn(Dispatchers.IO)
            /* 【执行】执行后任务 */
            .onEach { msg->
               onTick()
            } /* 【执行完成】执行完成回调 */
            .onCompletion { t -> onFinish?.invoke(t)

            }.launchIn(scope)

    }
    fun countDownByFlow(max:Int,
                         scope: CoroutineScope,
                        onTick:(progress:Int)->Unit,
                          onFinish: (() -> Unit)? = null):Job{
        return flow {
            // With max 3 the flow emits 3, 2, 1 and 0 with 1 s gaps, about 3 s in all, with no
            // delay after 0. A negative max gives an empty range, so the flow completes at once.
            for (i in max downTo 0) {
                // 每次发送一个事件
                emit(i);
                // 延迟1秒
                if (i != 0) {
                    delay(1000);
                }
            }
        }.flowOn(Dispatchers.IO)
            /* 【执行】执行后任务 */
            .onEach { msg->
                onTick(msg)
            } /* 【执行完成】执行完成回调 */
            .onCompletion { t -> if (t == null){
                // Runs only on normal completion, so cancelling the Job skips onFinish.
                onFinish?.invoke()
            }

            }.launchIn(scope)
    }

    fun getRepeatJobByFlow(firstDelay:Long,
        //回调间隔
                           interval:Long,
                           scope: CoroutineScope,
                         onTick:()->Unit,
                         onFinish: ((Throwable?) -> Unit)? = null): Job {
        return flow {
            var index =0
            //等待一段时间
            if (firstDelay > 0){
                delay(firstDelay)
            }
            // Loops until the Job is cancelled: firstDelay is waited once before the first tick,
            // then interval between ticks.
            while (true){
                emit(System.currentTimeMillis())
                index++
                delay(interval)
                if (index == 0){
                    //等待一定时间
                    if (firstDelay > 0){
                        delay(firstDelay)
                    }
                }
            }

        }.flowOn(Dispatchers.IO)
            /* 【执行】执行后任务 */
            .onEach { msg->
                onTick()
            } /* 【执行完成】执行完成回调 */
            .onCompletion { t -> onFinish?.invoke(t)

            }.launchIn(scope)
}

    /**
     * 获取时钟时间（HH:mm:ss），每秒回调一次
     */
    fun getTimeClockByFlow(scope: CoroutineScope,
                         onTick:(str:String)->Unit):Job{
        return flow {
           // Runs until the returned Job is cancelled, and there is no callback when it ends.
           while (true){
               val timeStr = DateUtil.formatMillis(System.currentTimeMillis(),"HH:mm:ss")
               emit(timeStr)
               delay(1000)
           }
        }.flowOn(Dispatchers.IO)
            /* 【执行】执行后任务 */
            .onEach { msg->
                onTick(msg)
            }
            .launchIn(scope)
    }


}
