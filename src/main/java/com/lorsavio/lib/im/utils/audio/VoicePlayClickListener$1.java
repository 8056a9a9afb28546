package com.lorsavio.lib.im.utils.audio;

import android.media.MediaPlayer;

class VoicePlayClickListener$1
  implements MediaPlayer.OnCompletionListener
{
  VoicePlayClickListener this$0;

  public VoicePlayClickListener$1(VoicePlayClickListener listener)
  {
    this.this$0 = listener;
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    VoicePlayClickListener.getPlayer(this$0).release();
    VoicePlayClickListener.setPlayer(this$0, null);
  }
}
