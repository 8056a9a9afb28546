/*
 * Serializable holder for a step item's visit, store and step item guids, store name and web view
 * script and flag, filled through public fields or setters and read back through the
 * IVisitItemSubmitable getters.
 */
package com.lorsavio.lib.common.visitstep;

public class CommonVisitItemSubmitable implements IVisitItemSubmitable {
    private static final long serialVersionUID = -659847355301947241L;
    public String visitGuid;
    public String storeGuid;
    public String stepItemGuid;
    public String storeName;
    public String webViewScript;
    public boolean showWebView;

    /**
     * Arguments run store, visit, step item, name, unlike the field order; swapping the first two
     * strings still compiles but mixes up the guids.
     */
    public void setParams(String storeGuid, String visitGuid, String stepItemGuid,
                          String storeName) {
        this.storeGuid = storeGuid;
        this.visitGuid = visitGuid;
        this.stepItemGuid = stepItemGuid;
        this.storeName = storeName;
    }

    public void setWebViewScript(String webViewScript) {
        this.webViewScript = webViewScript;
    }

    public void setShowWebView(boolean showWebView) {
        this.showWebView = showWebView;
    }

    @Override
    public String getVisitGuid() {
        return visitGuid;
    }

    @Override
    public String getStoreGuid() {
        return storeGuid;
    }


    @Override
    public String getStepItemGuid() {
        return stepItemGuid;
    }

    @Override
    public String getStoreName() {
        return storeName;
    }

    @Override
    public String getWebViewScript() {
        return webViewScript;
    }

    @Override
    public boolean isShowWebView() {
        return showWebView;
    }
}
