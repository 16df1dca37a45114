/*
 * Polls the app count: SynchroDataUtil fetches it once on create, then a Handler re-posts message
 * 110 to itself every 30 seconds; onDestroy nulls the handler so a message still queued fetches
 * once more and then stops re-posting.
 */
package com.jaltelio.poison.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.L;

public class UpdateCountService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is refused; the service works only when started.
    return null;
  }

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if(msg.what == 110) {
        getCount();
        if (handler != null)
          handler.sendEmptyMessageDelayed(110, 1000* 30);
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    L.i("UpdateCountService onCreate");
    getCount();
    if (handler != null) {
      handler.sendEmptyMessageDelayed(110, 1000*30);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    handler = null;
  }

private void getCount(){
      SynchroDataUtil.getInstance().getAppCount();
}
}
