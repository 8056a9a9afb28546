/*
 * Handles messages on the main thread's looper for a GifDrawable that it holds only weakly, so
 * queued messages do not keep the drawable alive. A message whose what is -1 makes the drawable
 * invalidate itself.
 */
package app.gif.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import pl.droidsonroids.gif.GifDrawable;

public class GifMessageHandler extends Handler {
	public final WeakReference drawableRef;

	public GifMessageHandler(GifDrawable drawable) {
		super(Looper.getMainLooper());
		drawableRef = new WeakReference(drawable);
	}

	@Override
	public void handleMessage(Message message) {
		GifDrawable drawable = (GifDrawable)drawableRef.get();

		// Once the drawable has been garbage-collected, every message is dropped.
		if (drawable != null) {
			if (message.what == -1) {
				drawable.invalidateSelf();
				return;
			}

			Iterator iterator = drawable.h.iterator();
			if (iterator.hasNext()) {
				android.support.v4.media.session.b_2.a(iterator.next());
				throw null;
			}
		}
	}
}
