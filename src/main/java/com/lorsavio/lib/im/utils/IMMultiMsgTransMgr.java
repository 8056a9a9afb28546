/*
 * Singleton enum that runs file-message uploads and downloads one at a time. currentSendingId
 * names the running transfer, and the others wait in waitingQueue as message ids. transDataMap
 * holds a TransDataInfo per id, for both running and waiting transfers, and is the membership test
 * used by contains and the duplicate checks. The shared transCallback is handed to every task it
 * creates. On success or cancel it updates the stored message, drops the map entry, and then, on
 * the main thread, notifies the registered listeners and calls startNextTransfer to launch the
 * next queued id.
 */
package com.lorsavio.lib.im.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.net.bean.TransDataInfo;
import com.lorsavio.lib.net.okhttp.DownloadCallback;
import com.lorsavio.lib.net.okhttp.DownloadFileTask;
import com.lorsavio.lib.net.okhttp.LargeFileUploadTask;
import com.lorsavio.utils.JsonUtils;

import db.DbQueryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * IM消息的上传下载管理器，管理多条消息的上传和下载，通过等待队列逐条传输。
 *
 */
public enum IMMultiMsgTransMgr {
    INSTANCE;

    /**
     * 传输消息的映射表
     */
    public Map transDataMap = new HashMap();

    /**
     * 消息传输的监听器
     */
    public List listeners = new ArrayList();

    /**
     * 上传/下载的等待队列
     */
    public LinkedList waitingQueue = new LinkedList();

    /**
     * 当前正在传输的消息id
     */
    public String currentSendingId;

    /**
     * 是否刷新UI
     */
    public boolean uiRefreshEnabled = true;

    /**
     * Bound to the main looper, so the progress text and listener callbacks run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadCallback transCallback = new DownloadCallback() {
        @Override
        public void transing(String id, int progress) {
            final TransDataInfo data = (TransDataInfo) transDataMap.get(id);
            // A repeated report of the same percentage does nothing. The ProgressBar is set on the
            // calling thread, while the text update is posted to the main thread.
            if (data != null && data.getProgress() != progress) {
                data.setProgress(progress);
                if (uiRefreshEnabled) {
                    ProgressBar progressBar = data.getProgressBar();
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }

                    mainHandler.post(new Runnable() {
                        @Override

                        public void run() {
                            TextView progressNumView = data.getProgressNumView();
                            if (progressNumView != null) {
                                progressNumView.setText(progress + "%");
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void succ(final String id, final String url, final int type, final Object obj) {
            final TransDataInfo d = (TransDataInfo) transDataMap.get(id);
            final int dType = d != null ? d.getType() : 0;
            IMMessage msg = IMMessageUtils.loadMessageById(id);
            IMMessageFile file = null;
            if (msg != null) {
                msg.setStatus(IMMessage.Status.SUCCESS);

                //设置消息的文件类型的消息内容
                file = JsonUtils.parseJsonObjectAs(msg.getContent(), IMMessageFile.class);

                // Only downloads write the returned url and the link-delete flag into the file
                // content.
                if (type == TransDataInfo.TYPE_RECV) {
                    file.setUrl(url);
                    file.setLinkDelete(true);
                }

                //标识文件已从本地获取
                file.setFromLocal(true);

                msg.setContent(JsonUtils.toJsonString(file));

                DbQueryHelper.save(msg);
            }

            // Once the entry is removed, contains returns false for this id and a later
            // cancelTransMsg ignores it.
            transDataMap.remove(id);

            final IMMessageFile f = file;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List callbacks = listeners;
                    for (Iterator iterator = callbacks.iterator(); iterator.hasNext();) {
                        Object o = iterator.next();
                        final DownloadCallback r = (DownloadCallback) o;
                        r.succ(id, url, dType, f);
                    }

                    //下一个消息准备
                    startNextTransfer();
                }
            });
        }

        @Override
        public void cancel(final String id) {
            //更新消息的状态
            IMMessageUtils.updateMessageStatus(AbstractBasicApplication.app, id, IMMessage.Status.FAIL);

            transDataMap.remove(id);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object o : listeners) {
                        final DownloadCallback r = (DownloadCallback) o;
                        r.cancel(id);
                    }
                    //下一个消息准备
                    startNextTransfer();
                }
            });
        }
    };

    /**
     * 取消消息的传输，包括上传和下载。需要先判断消息是处于等待队列中还是在正在传输队列。
     */
    synchronized public void cancelTransMsg(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        TransDataInfo data = (TransDataInfo) transDataMap.get(id);
        if (data == null) {
            return;
        }

        if (id.equals(currentSendingId)) {
            int type = data.getType();
            if (type == TransDataInfo.TYPE_SEND) {
                LargeFileUploadTask dollyPost = data.getPost();
                //停止上传
                if (dollyPost != null) {
                    dollyPost.cancelCall();
                }
            } else {
                DownloadFileTask dollyPost = data.getDownload();
                if (dollyPost != null) {
                    dollyPost.cancelDownload();
                }
            }
        } else {
            waitingQueue.remove(id);
        }

        transDataMap.remove(id);
    }

    synchronized public boolean contains(String id) {
        return transDataMap.containsKey(id);
    }

    /**
     * An empty queue clears currentSendingId, marking the manager idle. A polled id with no map
     * entry, or with no task for its type, is skipped by recursing, one level per skipped id. A
     * started transfer is marked INPROGRESS.
     */
    synchronized public final void startNextTransfer() {
        if (waitingQueue.size() <= 0) {
            Log.d(IMMultiMsgTransMgr.class.getSimpleName(), "无待传输消息");
            currentSendingId = null;
            return;
        }
        String id = (String) waitingQueue.poll();
        TransDataInfo tdi = (TransDataInfo) transDataMap.get(id);
        if (tdi == null) {
            //递归查找
            startNextTransfer();
            return;
        }

        Log.d(IMMultiMsgTransMgr.class.getSimpleName(), "准备传输消息:" + id);
        //判断发送的接口
        if (tdi.getType() == TransDataInfo.TYPE_SEND) {
            AsyncTask post = tdi.getPost();
            if (post != null) {
                post.execute(new String[0]);
                currentSendingId = id;
                IMMessageUtils.updateMessageStatus(AbstractBasicApplication.app, id, IMMessage.Status.INPROGRESS);
                return;
            }
        } else {
            AsyncTask dollyPost = tdi.getDownload();
            if (dollyPost != null) {
                dollyPost.execute(new String[0]);
                currentSendingId = id;
                IMMessageUtils.updateMessageStatus(AbstractBasicApplication.app, id, IMMessage.Status.INPROGRESS);
                return;
            }
        }
        //递归查找
        startNextTransfer();

    }

    /**
     * Returns 0 for unknown ids.
     */
    synchronized public int getSendingMsgProgress(String messageId) {
        TransDataInfo tdi = (TransDataInfo) transDataMap.get(messageId);
        if (tdi != null) {
            return tdi.getProgress();
        } else {
            return 0;
        }
    }

    /**
     * Duplicate ids are ignored. The task reports through transCallback. When idle it starts at
     * once without a status change; otherwise the message is marked SUSPEND and queued. The
     * progressBar is not stored here, and progressNumView must be non-null when a transfer is
     * already running, because its text is set directly.
     */
    synchronized public void recvMessage(final String id, String url, String path, String filename,
                                         ProgressBar progressBar, TextView progressNumView) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (transDataMap.containsKey(id)) {
            return;
        }

        DownloadFileTask task = new DownloadFileTask(id, url, path, filename, transCallback);

        TransDataInfo info = new TransDataInfo();
        info.setId(id);
        info.setProgress(0);
        info.setType(TransDataInfo.TYPE_RECV);
        info.setDownload(task);

        transDataMap.put(id, info);

        if (currentSendingId == null) {
            task.execute(new String[0]);
            currentSendingId = id;
        } else {
            IMMessageUtils.updateMessageStatus(AbstractBasicApplication.app, id, IMMessage.Status.SUSPEND);
            progressNumView.setText("等待下载");
            waitingQueue.add(id);
        }
    }

    /**
     * Attaches new views to a transfer already in the map, so later progress reaches them. Returns
     * false when the id is unknown.
     */
    synchronized public boolean refreshTransUI(String id, ProgressBar progressBar, TextView progressNumView) {
        TransDataInfo data = (TransDataInfo) transDataMap.get(id);
        if (data != null) {
            ProgressBar lastPb = data.getProgressBar();
            if (lastPb != progressBar) {
                data.setProgressBar(progressBar);
                Log.d(IMMultiMsgTransMgr.class.getSimpleName(), "刷新ProgressBar:" + id);
            } else {
                Log.d(IMMultiMsgTransMgr.class.getSimpleName(), "不用刷新ProgressBar:" + id);
            }

            TextView lastNV = data.getProgressNumView();
            if (lastNV != progressNumView) {
                data.setProgressNumView(progressNumView);
                Log.d(IMMultiMsgTransMgr.class.getSimpleName(), "刷新ProgressNumView:" + id);
            } else {
                Log.d(IMMultiMsgTransMgr.class.getSimpleName(), "不用刷新ProgressNumView:" + id);
            }

            return true;
        }
        return false;
    }

    synchronized public void register(DownloadCallback transCallback) {
        if (transCallback != null && (!listeners.contains(transCallback))) {
            listeners.add(transCallback);
        }
    }

    /**
     * 发送文件的消息，先构造一个IMMessage。
     */
    synchronized public void sendMessage(Context context, ImClientCommandImpl client, IMMessage toClient, File file, ProgressBar progressBar, TextView progressNumView) {
        String id = toClient.getId();

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (transDataMap.containsKey(id)) {
            return;
        }

        if (client != null) {
            TransDataInfo info = new TransDataInfo();
            info.setId(id);
            info.setProgress(0);
            info.setProgressBar(progressBar);
            info.setProgressNumView(progressNumView);

            LargeFileUploadTask imPost = client.sendFileMessage(context, toClient, file, id, transCallback);
            info.setPost(imPost);

            transDataMap.put(id, info);

            if (currentSendingId == null) {
                imPost.execute(new String[0]);
                currentSendingId = id;
            } else {
                IMMessageUtils.updateMessageStatus(AbstractBasicApplication.app, id, IMMessage.Status.SUSPEND);
                progressNumView.setText("等待上传");
                waitingQueue.add(id);
            }
        }
    }

    /**
     * Only when refresh is false and refreshView is true are all stored views cleared, so no later
     * callback writes to them. Enabling refresh leaves the views as they are.
     */
    synchronized public void setTransUIParam(boolean refresh, boolean refreshView) {
        this.uiRefreshEnabled = refresh;
        if (!refresh && refreshView) {
            //将View置为空
            Iterator it = transDataMap.values().iterator();
            for (; it.hasNext(); ) {
                TransDataInfo info = (TransDataInfo) it.next();
                info.setProgressBar(null);
                info.setProgressNumView(null);
            }
        }
    }

    synchronized public void unRegister(DownloadCallback transCallback) {
        if (transCallback != null) {
            listeners.remove(transCallback);
        }
    }
}
