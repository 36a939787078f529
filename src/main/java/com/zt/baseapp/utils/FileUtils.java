package com.zt.baseapp.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * File helpers working on paths.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The File for a path, or null for an empty path.
     */
    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.exists();
    }

    /**
     * True when the path names an existing regular file (not a directory).
     */
    public static boolean isFile(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.isFile();
    }

    /**
     * The last path segment, e.g. "/a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return filePath;
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    public static boolean copyFile(String srcFilePath, String destFilePath) {
        return copyFile(getFileByPath(srcFilePath), getFileByPath(destFilePath));
    }

    /**
     * Copies src over dest, creating dest's directory. Returns false if src is not a file or the
     * copy fails.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        if (srcFile == null || destFile == null || !srcFile.isFile()) return false;
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (InputStream in = new FileInputStream(srcFile)) {
            writeStream(in, destFile);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself. A missing directory
     * counts as empty.
     */
    public static boolean deleteFilesInDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null) return false;
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    ok &= deleteFilesInDir(file.getPath()) && file.delete();
                } else {
                    ok &= file.delete();
                }
            }
        }
        return ok;
    }

    /**
     * Writes a downloaded body to the path and returns the path. A failed write throws, so an Rx
     * chain ends in onError.
     */
    public static String writeResponseBodyToFile(String filePath, ResponseBody body) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = body.byteStream()) {
            writeStream(in, file);
            return filePath;
        } catch (IOException e) {
            file.delete();
            throw new RuntimeException("Cannot write " + filePath, e);
        }
    }

    private static void writeStream(InputStream in, File destFile) throws IOException {
        try (OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
