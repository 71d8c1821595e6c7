/*
 * Helpers that write a text file as UTF-8 and empty a folder recursively.
 */
package com.brivirel.help.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class FileUtil {

    public static void saveFileContent(String path, String text) throws IOException {
        File file = new File(path);
        // The path needs a parent directory, since getParentFile() returns null for a bare name;
        // any existing content is overwritten.
        file.getParentFile().mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }

    public static void deleteFolderContent(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied before their own delete, which fails on a non-empty
                // directory; the folder itself stays.
                deleteFolderContent(file);
            }
            file.delete();
        }
    }
}
