/*
 * Each instance makes sure the cache's video folder exists and picks a new random .mp4 path in it
 * for the output.
 */
package com.lorsavio.lib.component.video;

import com.lorsavio.base.AbstractBasicApplication;

import java.io.File;
import java.util.UUID;

/**
 * 视频压缩的输出：压缩后的视频写到应用缓存目录下的新文件
 */
public class VideoCompressor {
    private final String outputPath;

    public VideoCompressor(String inputPath) {
        File dir = new File(AbstractBasicApplication.app.getCacheDir(), "video");
        // mkdirs returns false when the folder already exists, which does not stop the path from
        // being built.
        dir.mkdirs();
        outputPath = new File(dir, UUID.randomUUID() + ".mp4").getPath();
    }

    public String getOutputPath() {
        return outputPath;
    }
}
