package com.lorsavio.locatesupport.support;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

/**
 * Extends Serializable, so every field of an implementation must be serializable, as the boolean
 * and String of the default one are.
 */
public interface ILocateLogSubmitable extends Serializable {

    /**
     * 提交定位日志文件
     * @param file 日志文件
     * @param reason 提交原因
     * @return  true:提交成功
     */
    boolean submitFile(@NonNull File file, String reason);
}
