package scanner;

import com.lorsavio.sfa.R;

/**
 * Ids of the scan view: its finder and preview views, and the message that restarts decoding.
 */
public final class ConstructorMarker {
    public static final int viewfinderView = R.id.viewfinder_view;
    public static final int surfaceView = R.id.preview_view;
    public static final int restartPreview = R.id.restart_preview;

    private ConstructorMarker() {
    }
}
