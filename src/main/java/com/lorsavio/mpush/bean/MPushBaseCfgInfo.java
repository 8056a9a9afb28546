/*
 * Holds the settings for a push long-connection client: identity values, heartbeat timing,
 * encryption and compression parameters, server addresses, and handshake and bind timeouts with
 * retry counts. It is a plain serializable bean with no logic of its own. Readers get values
 * through the getters, and most setters return the same instance so a configuration can be built
 * in one chained expression. No setter validates its input, so the caller must keep ranges and
 * consistency.
 */
package com.lorsavio.mpush.bean;

import java.io.Serializable;

/**
 * Serializable so the whole configuration can be passed or stored as one object; every field is a
 * primitive or a String, so all of them serialize.
 */
public class MPushBaseCfgInfo implements Serializable {

    /**
     * A fixed version id keeps earlier serialized instances readable after compatible field
     * changes; changing it makes that data fail to deserialize.
     */
    private static final long serialVersionUID = 6926280974946688732L;

    //调试日志开关
    private boolean logEnabled;

    //用户ID
    private String userId;

    //认证标签
    private String tags;

    //设备ID
    private String deviceId;

    //会话缓存目录
    private String sessionStorageDir;

    //客户端版本号
    private String clientVersion;

    //操作系统名称
    private String osName = "android";

    // 操作系统版本
    private String osVersion;

    //探活时间(单位毫秒)
    private int maxHeartbeat = 1000 * 60 * 4;

    //探活最小间隔
    private int minHeartbeat = 1000 * 60 * 4;

    //服务器公钥字串
    private String publicKey;

    //AES密钥长度
    private int aesKeyLength = 16;

    //Gzip数据压缩阈值
    private int compressLimit = 1024;

    //分配服务器地址
    private String allotServer;

    //长连服务器地址
    private String serverHost;

    //长连服务端口
    private int serverPort;

    //允许使用Http代理
    private boolean enableHttpProxy = true;

    /**
     * 握手阻塞操作的超时时间
     */
    private int handshakeTimeoutMills = 3000;

    /**
     * 握手阻塞超时后的重试次数
     */
    private int handshakeRetryCount = 0;

    /**
     * userBind阻塞操作的超时时间
     */
    private int bindUserTimeoutMills = 3000;

    /**
     * userBind阻塞操作超时后的重试次数
     */
    private int bindUserRetryCount = 1;

    /**
     * 使用正式环境的URL
     */
    private boolean useReleaseUrl = true;

    /**
     * 是否启用分配服务器
     */
    private boolean enableAllotServer = true;

    /**
     * Defaults to 16 when never set.
     */
    public int getAesKeyLength() {
        return aesKeyLength;
    }

    public String getAllotServer() {
        return allotServer;
    }

    public int getBindUserRetryCount() {
        return bindUserRetryCount;
    }

    public int getBindUserTimeoutMills() {
        return bindUserTimeoutMills;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Defaults to 1024 when never set.
     */
    public int getCompressLimit() {
        return compressLimit;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Defaults to 0, while the bind-user retry count defaults to 1.
     */
    public int getHandshakeRetryCount() {
        return handshakeRetryCount;
    }

    /**
     * Defaults to 3000, the same as the bind-user timeout.
     */
    public int getHandshakeTimeoutMills() {
        return handshakeTimeoutMills;
    }

    /**
     * Both heartbeat values default to 1000 * 60 * 4 = 240000 ms, so min equals max until one is
     * changed; nothing here keeps minHeartbeat at or below maxHeartbeat.
     */
    public int getMaxHeartbeat() {
        return maxHeartbeat;
    }

    public int getMinHeartbeat() {
        return minHeartbeat;
    }

    /**
     * Returns android unless setOsName replaced it, possibly with null.
     */
    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getServerHost() {
        return serverHost;
    }

    /**
     * Returns 0 until setServerPort is called, since the field has no initializer.
     */
    public int getServerPort() {
        return serverPort;
    }

    public String getSessionStorageDir() {
        return sessionStorageDir;
    }

    public String getTags() {
        return tags;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Defaults to true, as do enableHttpProxy and useReleaseUrl; logEnabled defaults to false.
     */
    public boolean isEnableAllotServer() {
        return enableAllotServer;
    }

    public boolean isEnableHttpProxy() {
        return enableHttpProxy;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isUseReleaseUrl() {
        return useReleaseUrl;
    }

    /**
     * Returns this so calls can be chained, as most setters here do.
     */
    public MPushBaseCfgInfo setAesKeyLength(int aesKeyLength) {
        this.aesKeyLength = aesKeyLength;
        return this;
    }

    public MPushBaseCfgInfo setAllotServer(String allotServer) {
        this.allotServer = allotServer;
        return this;
    }

    /**
     * Returns void, unlike most setters, so it ends a chain; the same holds for
     * setBindUserTimeoutMills, setHandshakeRetryCount, setHandshakeTimeoutMills and
     * setUseReleaseUrl.
     */
    public void setBindUserRetryCount(int bindUserRetryCount) {
        this.bindUserRetryCount = bindUserRetryCount;
    }

    public void setBindUserTimeoutMills(int bindUserTimeoutMills) {
        this.bindUserTimeoutMills = bindUserTimeoutMills;
    }

    public MPushBaseCfgInfo setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public MPushBaseCfgInfo setCompressLimit(int compressLimit) {
        this.compressLimit = compressLimit;
        return this;
    }

    public MPushBaseCfgInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public MPushBaseCfgInfo setEnableAllotServer(boolean enableAllotServer) {
        this.enableAllotServer = enableAllotServer;
        return this;
    }

    public MPushBaseCfgInfo setEnableHttpProxy(boolean enableHttpProxy) {
        this.enableHttpProxy = enableHttpProxy;
        return this;
    }

    public void setHandshakeRetryCount(int handshakeRetryCount) {
        this.handshakeRetryCount = handshakeRetryCount;
    }

    public void setHandshakeTimeoutMills(int handshakeTimeoutMills) {
        this.handshakeTimeoutMills = handshakeTimeoutMills;
    }

    public MPushBaseCfgInfo setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public MPushBaseCfgInfo setMaxHeartbeat(int maxHeartbeat) {
        this.maxHeartbeat = maxHeartbeat;
        return this;
    }

    public MPushBaseCfgInfo setMinHeartbeat(int minHeartbeat) {
        this.minHeartbeat = minHeartbeat;
        return this;
    }

    public MPushBaseCfgInfo setOsName(String osName) {
        this.osName = osName;
        return this;
    }

    public MPushBaseCfgInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public MPushBaseCfgInfo setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public MPushBaseCfgInfo setServerHost(String serverHost) {
        this.serverHost = serverHost;
        return this;
    }

    public MPushBaseCfgInfo setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    /**
     * Stores the path string only; no directory is checked or created here.
     */
    public MPushBaseCfgInfo setSessionStorageDir(String sessionStorageDir) {
        this.sessionStorageDir = sessionStorageDir;
        return this;
    }

    public MPushBaseCfgInfo setTags(String tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Also void, so it must be a separate statement after a chained build.
     */
    public void setUseReleaseUrl(boolean useReleaseUrl) {
        this.useReleaseUrl = useReleaseUrl;
    }

    public MPushBaseCfgInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
