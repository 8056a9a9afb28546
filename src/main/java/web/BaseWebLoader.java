package web;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Loads a url or a piece of content into a web view.
 */
public abstract class BaseWebLoader {
    public abstract void onLoadUrl(String url, Bundle headers);

    public abstract void onLoadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap headers);
}
