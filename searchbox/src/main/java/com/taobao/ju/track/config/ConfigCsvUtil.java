/*
 * Parses UTF-8 CSV streams line by line and splits each kept line on commas that sit outside
 * double quotes. readHeaders keeps only the first non-empty line, while readRows parses every line
 * and drops the first. Both close the stream they are given, so each call needs a fresh stream.
 * Empty lines are skipped before they are counted, so blank lines never become rows or the header.
 */
package com.taobao.ju.track.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tracking config CSV assets: the first line holds the column names, each later line one
 * row. A value in double quotes may hold commas; "" stands for a quote.
 */
public class ConfigCsvUtil {

    public static boolean isConfigFile(String filename) {
        return filename != null && filename.toLowerCase().endsWith(".csv");
    }

    public static String[] readHeaders(InputStream in) throws IOException {
        List<String[]> lines = readLines(in, 1);
        return lines.isEmpty() ? null : lines.get(0);
    }

    public static List<String[]> readRows(InputStream in) throws IOException {
        List<String[]> lines = readLines(in, Integer.MAX_VALUE);
        // On an empty stream the empty list itself is returned; otherwise the result is a subList
        // view of the parsed list that starts after the header line.
        return lines.isEmpty() ? lines : lines.subList(1, lines.size());
    }

    private static List<String[]> readLines(InputStream in, int max) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            // The count is checked before readLine, so reading stops as soon as max lines are
            // kept; with max 1 nothing after the header is read.
            while (lines.size() < max && (line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    lines.add(split(line));
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    private static String[] split(String line) {
        List<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote stands for one literal quote, and i skips the
                // second quote; e.g. the line "a""b",c gives the values a"b and c.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        // The last value has no comma after it, so it is added here; e.g. "a," gives two values, a
        // and an empty string.
        values.add(value.toString());
        return values.toArray(new String[values.size()]);
    }
}
