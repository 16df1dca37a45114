/*
 * Deletes an Android app's stored data under the context's directories. clearAppData clears the
 * cache, external cache, databases, shared_prefs and files directories through the recursive
 * deleteFilesByDirectory, then removes plain files left directly in the app data directory.
 */
package com.jayway.android.robotium.solo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Data Manager Including
 * 1. Shared preference
 * 2. Internal cache
 * 3. External cache
 * 4. Databases
 * 5. Files
 */

public class DataManager {

  /**
   * Works depth-first, removing children before the directory itself, because File.delete removes
   * only empty directories. Failed deletions go unreported.
   */
  private void deleteFilesByDirectory(File dir) {
    if (dir != null && dir.exists() && dir.isDirectory()) {
      for (File file : dir.listFiles()) {
        if (file.isDirectory()) {
          deleteFilesByDirectory(file);
        } else {
          file.delete();
        }
      }
    }
    // Runs even when the path is not a directory, so a plain file passed here is deleted too.
    if (dir != null) {
      dir.delete();
    }
  }

  // deletes plain files directly under the app's data directory
  private void deleteFilesOnRootDir(Context context) {
    // The parent of the files directory is the app data directory that also holds databases and
    // shared_prefs.
    File appDir = new File(context.getFilesDir().getParent());
    if (appDir != null && appDir.exists() && appDir.isDirectory()) {
      for (File f : appDir.listFiles()) {
        if (f.isDirectory()) {
          // nothing to do
        } else {
          f.delete();
        }
      }
    }
  }

  public void cleanDatabases(Context context) {
    File file = new File(context.getFilesDir().getParent() + "/databases");
    deleteFilesByDirectory(file);
  }

  public void cleanExternalCache(Context context) {
    try {
      // Skipped when external storage is not mounted, and any exception is swallowed.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        deleteFilesByDirectory(context.getExternalCacheDir());
      }
    } catch (Exception e) {
      // ignore
    }
  }

  public void cleanFiles(Context context) {
    deleteFilesByDirectory(context.getFilesDir());
  }

  public void cleanInternalCache(Context context) {
    deleteFilesByDirectory(context.getCacheDir());
  }

  public void cleanSharedPreference(Context context) {
    File file = new File(context.getFilesDir().getParent() + "/shared_prefs");
    deleteFilesByDirectory(file);
  }

  public void clearAppData(Context context) {
    cleanInternalCache(context);
    cleanExternalCache(context);
    cleanDatabases(context);
    cleanSharedPreference(context);
    cleanFiles(context);
    // Runs last, after the known subdirectories are gone; any other subdirectories are left in
    // place.
    deleteFilesOnRootDir(context);
  }

}
