package com.nordelio.games.common.store.io;

import com.nordelio.games.common.store.data.TablePath;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Reads and writes the saved-data files, one record a line, and splits a record into its values.
 */
public class Utils {

    /**
     * Returns the file's lines, or null when the file does not exist. A file that exists but
     * cannot be read throws.
     */
    public static String[] readFile(String path) throws Exception {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Replaces the file with one line per entry. The parent folders are made first on every call,
     * since the storage folder may have been removed since the last write.
     */
    public static void writeFile(String path, String[] lines) throws Exception {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(file), "UTF-8"));
        try {
            for (int i = 0; i < lines.length; i++) {
                writer.write(lines[i]);
                writer.write("\n");
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Splits a record by TablePath.SEPARATOR_ITEM. The trailing separator after the last value
     * adds no field. Throws when the record holds fewer than fieldCount values.
     */
    public static String[] getSplitData(String line, int fieldCount) throws Exception {
        String[] data = line.split(TablePath.SEPARATOR_ITEM);
        if (data.length < fieldCount) {
            throw new Exception("Expected " + fieldCount + " values but found " + data.length
                    + ": " + line);
        }
        return data;
    }
}
