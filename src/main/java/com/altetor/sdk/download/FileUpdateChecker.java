/*
 * Finds saved download tasks whose file has changed on the server. findChangedTasks loads every
 * task from FileSaveInfoStore and, one at a time, posts a request built from the task's name to
 * fetch the remote md5. It keeps tasks whose non-empty remote md5 differs from the stored remark.
 * The network calls block the calling thread.
 */
package com.altetor.sdk.download;

import android.content.Context;

import com.altetor.sdk.locate.DeviceInfo;
import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class FileUpdateChecker {
  private FileSaveInfoStore store;


  public FileUpdateChecker(Context context) {
    this.store = new FileSaveInfoStore(context);
  }

  /**
   * The name holds the task URL, and the app key is inserted after each "license=". For example,
   * "h?license=&type=zip&id=7" with key K becomes "h?license=K&type=md5&id=7"; for BuildJudgeDatas
   * URLs the "&id=" tail is dropped. A missing "type=" or "&id=", a network or JSON error, or an
   * absent md5 field is swallowed and counts as unchanged.
   */
  private static boolean isRemoteMd5Changed(BeaconLocateHelper fileitem) {
    boolean changed = false;
    try {
      String name = fileitem.getName();
      String licensedUrl = name.replace("license=", (new StringBuilder("license=")).append(DeviceInfo.getInstance().getAppKey()).toString());
      int typeIndex = licensedUrl.indexOf("type=");
      int idIndex = licensedUrl.indexOf("&id=");
      // Same request with the type parameter switched to md5
      String md5Url = (new StringBuilder(String.valueOf(""))).append(licensedUrl.substring(0, typeIndex)).toString();
      md5Url = (new StringBuilder(String.valueOf(md5Url))).append("type=md5").toString();
      if(!licensedUrl.contains("BuildJudgeDatas")) {
        String idPart = licensedUrl.substring(idIndex, licensedUrl.length());
        md5Url = (new StringBuilder(String.valueOf(md5Url))).append(idPart).toString();
      }
      HttpPost httpRequest = new HttpPost(md5Url);
      HttpResponse httpResponse = (new DefaultHttpClient()).execute(httpRequest);
      InputStream httpInputStream = httpResponse.getEntity().getContent();
      BufferedReader br = new BufferedReader(new InputStreamReader(httpInputStream));
      String line;
      String result;
      for(result = ""; (line = br.readLine()) != null; result = (new StringBuilder(String.valueOf(result))).append(line).toString());
      // Because of the upper-casing, the stored remark must also be upper case to compare equal.
      String remoteMd5 = (new JSONObject(result)).getString("md5").toUpperCase();
      if(!remoteMd5.equals("") && !remoteMd5.equals(fileitem.getRemark())) {
        changed = true;
      }
      if(httpInputStream != null) {
        httpInputStream.close();
      }
      br.close();
    } catch(Exception e) {
    }
    return changed;
  }

  public final ArrayList findChangedTasks() {
    ArrayList updatedTasks = new ArrayList();
    ArrayList saveTasks = store.loadTasks();
    for(int j = 0; j < saveTasks.size(); j++) {
      if(isRemoteMd5Changed((BeaconLocateHelper)saveTasks.get(j))) {
        updatedTasks.add((BeaconLocateHelper)saveTasks.get(j));
      }
    }

    return updatedTasks;
  }
}
