package com.lorsavio.lib.im.utils.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.Direct;
import com.lorsavio.lib.common.biz.message.bean.IMMessage.Status;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.handler.AudioPlayerHandler;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.utils.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoicePlaySpeexClickListener implements View.OnClickListener {
    public static boolean musicWasActive = false;
    public static String playingMessageId = null;
    public static boolean playing = false;
    public static File playingFile = null;
    public static VoicePlaySpeexClickListener[] listeners = new VoicePlaySpeexClickListener[2];
    public Context context;
    public AnimationDrawable animation = null;
    public IMMessage message;
    public ImageView voiceIcon;
    public AudioPlayerHandler audioPlayer = null;
    public ImageView unreadView;
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int currentHandlerType = stopType;
            stopType = 1;
            DebugLog.debug("VoicePlaySpeexClickListener", "handleMessage stopType:" + currentHandlerType);
            switch (currentHandlerType) {
                // another message was tapped: reset the previous one and play the new one
                case 3:
                    VoicePlaySpeexClickListener previousListener = findPreviousListener();
                    if (previousListener != null) {
                        resetPlayback(previousListener);
                    }

                    VoicePlaySpeexClickListener activeListener = findActiveListener();
                    if (activeListener != null) {
                        startMessagePlayback(activeListener);
                    }
                    break;
                case 1:
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                    }

                    resetPlayback(VoicePlaySpeexClickListener.this);
                    resumeOtherMusic(context);
                    break;
                // the playing message was tapped again
                case 2:
                    resetPlayback(VoicePlaySpeexClickListener.this);
                    resumeOtherMusic(context);
                    break;
                // replay the last played file
                case 4:
                    startPlayback(VoicePlaySpeexClickListener.this, getPlayingFile());
                    break;
                default:
                    break;
            }

            return true;
        }
    });
    public static File getPlayingFile() {
        return playingFile;
    }

    public int stopType;

    public VoicePlaySpeexClickListener(Context context,
                                       IMMessage message,
                                       ImageView voiceIconView,
                                       ImageView unRead){
        this.stopType = 1;

        this.context = context;
        this.message = message;
        this.voiceIcon = voiceIconView;
        this.unreadView = unRead;
    }

    public static AudioPlayerHandler getAudioPlayer(VoicePlaySpeexClickListener listener) {
        return listener.audioPlayer;
    }

    public static Context getContext(VoicePlaySpeexClickListener listener) {
        return listener.context;
    }

    public static int getStopType(VoicePlaySpeexClickListener listener) {
        return listener.stopType;
    }

    public static void setStopType(VoicePlaySpeexClickListener listener, int stopType) {
        listener.stopType = stopType;
    }

    public static VoicePlaySpeexClickListener findActiveListener() {
        return getActiveListener();
    }

    public static VoicePlaySpeexClickListener findPreviousListener() {
        return getPreviousListener();
    }

    public static void pushListener(VoicePlaySpeexClickListener listener) {
        listeners[0] = listeners[1];
        listeners[1] = listener;
    }

    public static VoicePlaySpeexClickListener getActiveListener() {
        VoicePlaySpeexClickListener listener = listeners[1];
        if (listener == null) {
            DebugLog.error("VoicePlaySpeexClickListener", "获取当前激活音频播放监听器对象时发生异常");
        }
        return listener;
    }

    public static VoicePlaySpeexClickListener getPreviousListener() {
        VoicePlaySpeexClickListener listener = listeners[0];
        if (listener == null) {
            DebugLog.error("VoicePlaySpeexClickListener", "获取上一激活音频播放监听器对象时发生异常");
        }
        return listener;
    }

    public static void pauseOtherMusic(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        if (am.isMusicActive()) {
            musicWasActive = true;
            boolean success = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am
                    .requestAudioFocus(null, 3, 2 /* AudioManager.AUDIOFOCUS_GAIN_TRANSIENT */ ));
            DebugLog.debug("VoicePlaySpeexClickListener", "" + success);
        } else {
            DebugLog.debug("VoicePlaySpeexClickListener", "无音乐正在播放");
        }
    }

    public static void resumeOtherMusic(Context context) {
        if (musicWasActive) {
            musicWasActive = false;
            AudioManager am = (AudioManager) context.getSystemService("audio");
            boolean suc = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(null));
            DebugLog.debug("VoicePlaySpeexClickListener", "" + suc);
        } else {
            DebugLog.debug("VoicePlaySpeexClickListener", "无音乐需要重新播放");
        }
    }

    public static void resetPlayback(VoicePlaySpeexClickListener listener) {
        listener.stopAnimation();
    }

    public static void startMessagePlayback(VoicePlaySpeexClickListener listener) {
        listener.playMessage();
    }

    public static void startPlayback(VoicePlaySpeexClickListener listener, File file) {
        listener.playFile(file);
    }

    public final void stopAnimation() {
        playing = false;
        playingMessageId = null;
        this.animation.stop();

        if (this.message.getDirect() == Direct.RECEIVE) {
            this.voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            this.voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
    }

    public static void stopCurrentPlayback() {
        if (playing) {
            VoicePlaySpeexClickListener listener = getActiveListener();
            if (listener != null) {
                listener.stopPlayer(4);
            }
        }
    }

    public final void stopPlayer(int stopType) {
        this.stopType = stopType;

        if (this.audioPlayer != null) {
            this.audioPlayer.stop();
        }
    }

    @Override
    public void onClick(View view) {
        pushListener(this);

        if (!playing) {
            playMessage();
            return;
        }

        boolean isActiveMessage = false;

        if (playingMessageId != null
                && playingMessageId.equals(this.message.getId())) {
            isActiveMessage = true;
        }

        if (isActiveMessage) {
            VoicePlaySpeexClickListener activeListener = getActiveListener();
            if (activeListener != null)
                activeListener.stopPlayer(2);
        } else {
            VoicePlaySpeexClickListener activeListener = getPreviousListener();
            if (activeListener != null)
                activeListener.stopPlayer(3);
        }
    }

    public final void playFile(File file) {
        if (!file.exists()) {
            return;
        }
        playingFile = file;
        playingMessageId = this.message.getId();
        this.audioPlayer = AudioPlayerHandler.getInstance();
        try {
            playing = true;
            this.audioPlayer.play(file, this.handler);
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playMessage() {
        pauseOtherMusic(this.context);

        if ((this.unreadView != null)
                && (this.unreadView.getVisibility() != View.GONE)) {
            List messages = new ArrayList();
            messages.add(this.message.getId());
            IMMessageUtils.sendReadReceipts(this.message.getToUserId(), messages);
        }
        if ((this.message.getStatus() == Status.CREATE)
                && (this.unreadView != null)) {
            this.message.setStatus(Status.SUCCESS);
            this.unreadView.setVisibility(View.GONE);
            IMMessageUtils.updateMessageStatus(this.context, this.message.getId(),
                    Status.SUCCESS);
        }

        JSONObject content = JSON.parseObject(this.message.getContent());
        String filePath = content.getString("name");
        if (filePath == null) {
            CommonTools.showErrorToast(this.context, "音频文件不存在！");
            DebugLog.error("VoicePlaySpeexClickListener", "音频文件不存在:" + filePath);
            return;
        }

        File file = new File(filePath);
        if ((file.exists()) && (file.isFile())) {
            playFile(file);
        } else {
            CommonTools.showErrorToast(this.context, "音频文件不存在！");
            DebugLog.error("VoicePlaySpeexClickListener", "音频文件不存在:" + filePath);
        }
    }

    public final void startAnimation() {
        if (this.message.getDirect() == Direct.RECEIVE) {
            this.voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            this.voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        this.animation = ((AnimationDrawable) this.voiceIcon.getDrawable());
        this.animation.start();
    }
}
