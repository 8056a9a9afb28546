/*
 * Writes one record of items to a CSV file through CsvWriter, using a comma delimiter and UTF-8,
 * and prints and swallows any IOException.
 */
package com.lorsavio.lib.tool.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class CsvUtil {


    public static void appendCsvLine(File file, String[] itemArr) {
        CsvWriter csvWriter = null;
        try {
            csvWriter = new CsvWriter(file.getPath(), ',', StandardCharsets.UTF_8, true);
            csvWriter.writeRecord(itemArr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
