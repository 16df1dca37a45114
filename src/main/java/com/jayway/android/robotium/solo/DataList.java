/*
 * Looks up a per-test, per-device string from the JSON asset dataList.txt. get takes the runtime
 * test class's simple name and asks getClassData for the JSON text after "ClassName:" on its line.
 * It then picks the object under elementId, and from that the string keyed by the device model,
 * which getModelName reads through getprop. Any JSON failure yields "".
 */
package com.jayway.android.robotium.solo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dataList.txt should be in assets directory
 * dataList.txt
 * Test: {"testDS": {"ExampleModel": "test"}}
 */

public class DataList {

  private static final String TAG = "@DataList";

  public static String get(String elementId, Test test) {

    String value = "";
    try {
      // find test class name in dataList.txt file
      String className = test.getClass().getSimpleName();
      // If no line matches, classData is "" and the JSONObject constructor throws, so get returns
      // "".
      String classData = getClassData(className, test);
      // parse json data
      JSONObject json = new JSONObject(classData);
      JSONObject elementIds = json.getJSONObject(elementId);
      // With {"testDS": {"ExampleModel": "test"}}, elementId "testDS" gives "test" only when the
      // model is ExampleModel.
      value = elementIds.getString(getModelName());
    } catch (JSONException e) {
      Log.e(TAG, "parse json data exception");
      e.printStackTrace();
    }
    return value;
  }

  public static String getClassData(String className, Test test) {
    String str = "";
    try {
      Context context = test.getInstrumentation().getContext();
      AssetManager assetManager = context.getResources().getAssets();

      InputStream dataCornerStream = assetManager.open("dataList.txt");
      InputStreamReader dataCornerInputStreamReader = new InputStreamReader(dataCornerStream);
      BufferedReader dataCornerBufferedReader = new BufferedReader(dataCornerInputStreamReader);
      try {
      String line = null;
      while((line = dataCornerBufferedReader.readLine()) != null) {
        // contains guarantees the line is at least as long as className, so the substring below
        // stays in range.
        if (line.contains(className)) {
          // exclude the className: followed by {
          String className_ = line.substring(0, className.length());
          // The name must start the line and be followed directly by a colon, so "Test: {...}"
          // gives str " {...}". Later matches overwrite earlier ones.
          if (className_.equals(className) && line.startsWith(":", className.length())) {
            str = line.substring(className.length()+1);
          }
        }
      }
      } finally {
        dataCornerBufferedReader.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return str;
  }

  public static String getModelName() {
    String str = "";
    try {
      Process p = Runtime.getRuntime().exec("getprop ro.product.model");
      InputStream is = p.getInputStream();
      InputStreamReader ir = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(ir);
      String line = null;
      StringBuilder sb = new StringBuilder();
      try {
        while ((line = br.readLine()) != null) {
          sb.append(line + "\n");
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        is.close();
        ir.close();
        br.close();
        if (p != null) {
          p.destroy();
        }
      }
      // Output lines are joined with newlines and trimmed, and any exception leaves "".
      str = sb.toString().trim();
    } catch (Exception ex) {
      // ignore
    }
    return str;
  }

}
