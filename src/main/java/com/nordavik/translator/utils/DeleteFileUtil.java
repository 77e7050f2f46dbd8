package com.nordavik.translator.utils;

import java.io.File;

/**
 * Deletes files and folders.
 */
public class DeleteFileUtil {

    /**
     * Deletes the folder and all it holds; false when it does not exist or something stays.
     */
    public static boolean deleteDirectory(String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            return false;
        }
        return delete(file);
    }

    /**
     * Children go first because a folder deletes only when empty. A child that stays makes this
     * folder's delete, and so the result, false.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
