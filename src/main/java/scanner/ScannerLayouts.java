package scanner;

import com.lorsavio.sfa.R;

/**
 * Layout of the scan view: the camera preview under the finder frame.
 */
public final class ScannerLayouts {
    public static final int scannerView = R.layout.scanner_view;

    private ScannerLayouts() {
    }
}
