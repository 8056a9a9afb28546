/*
 * Writes CSV records to one file path. Each writeRecord call builds a line, then opens, writes and
 * closes the file. The first call truncates or appends as the constructor's flag says, and every
 * later call appends.
 */
package com.lorsavio.lib.tool.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * CSV文件的写入：每条记录写一行并立即落盘(调用方不关闭)。含分隔符、引号或换行的字段加引号。
 */
public class CsvWriter {
    private final String path;
    private final char delimiter;
    private final Charset charset;
    private boolean append;

    public CsvWriter(String path, char delimiter, Charset charset, boolean append) {
        this.path = path;
        this.delimiter = delimiter;
        this.charset = charset;
        this.append = append;
    }

    public void writeRecord(String[] values) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(delimiter);
            }
            String value = values[i] == null ? "" : values[i];
            // Quoting follows the usual CSV rule of doubling inner quotes: a"b becomes "a""b".
            if (value.indexOf(delimiter) >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
                value = '"' + value.replace("\"", "\"\"") + '"';
            }
            line.append(value);
        }
        line.append("\r\n");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), charset)) {
            writer.write(line.toString());
        }
        // After the first record the file must only grow, so later records never truncate it.
        append = true;
    }
}
