/*
 * Local directories for instant-messaging files. "im" is appended to the path returned by
 * getSdPackagePath with no separator added, and each kind of media then gets its own subfolder
 * joined with the platform separator. All values are computed once, when the class is first
 * loaded.
 */
package com.lorsavio.lib.common.biz.message;

import com.lorsavio.lib.tool.BaseApplication;

import java.io.File;

/**
 * 即时通讯文件的本地目录（按会话再分子目录）
 */
public abstract class IMFilePaths {
    private static final String imRootPath = BaseApplication.getSdPackagePath() + "im";
    public static final String imImagePath = imRootPath + File.separator + "image";
    public static final String imAudioPath = imRootPath + File.separator + "audio";
    public static final String imVideoPath = imRootPath + File.separator + "video";
    public static final String imVideoThumbPath = imRootPath + File.separator + "videothumb";
    public static final String imLocationPath = imRootPath + File.separator + "location";
    public static final String imRecvPath = imRootPath + File.separator + "recv";
}
