package com.lorsavio.lib.im.utils.audio;

import android.os.Message;
import android.os.SystemClock;

class VoiceRecorder$1
  implements Runnable
{
  VoiceRecorder this$0;

  public VoiceRecorder$1(VoiceRecorder recorder)
  {
    this.this$0 = recorder;
  }

  @Override
  public void run()
  {
    int i = 1;
    try
    {
      while (VoiceRecorder.isRecording(this$0))
      {
        VoiceRecorder.setDuration(this$0, System.currentTimeMillis());
        int j = (int)(VoiceRecorder.getDuration(this$0) - VoiceRecorder.getStartTime(this$0)) / 1000;
        if ((i != 0) && (j >= 50))
        {
          Message localMessage2 = new Message();
          localMessage2.arg1 = (60 - j);
          localMessage2.what = 2;
           VoiceRecorder.getHandler(this$0).sendMessage(localMessage2);
          i = 0;
        }
        Message localMessage1 = new Message();
        localMessage1.arg1 = (13 * VoiceRecorder.getRecorder(this$0).getMaxAmplitude() / 32767);
        localMessage1.what = 1;
         VoiceRecorder.getHandler(this$0).sendMessage(localMessage1);
        SystemClock.sleep(100L);
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
