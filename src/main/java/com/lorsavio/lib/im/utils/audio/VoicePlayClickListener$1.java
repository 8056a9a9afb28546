package com.lorsavio.lib.im.utils.audio;

import android.media.MediaPlayer;

class VoicePlayClickListener$1
  implements MediaPlayer.OnCompletionListener
{
  VoicePlayClickListener this$0;

  public VoicePlayClickListener$1(VoicePlayClickListener listener)
  {
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    VoicePlayClickListener.getPlayer(null).release();
    VoicePlayClickListener.setPlayer(null, null);
    throw null;
  }
}
