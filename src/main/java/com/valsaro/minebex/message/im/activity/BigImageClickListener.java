/*
 * Opens ShowBigImageActivity for a tapped image, starting it from the adapter's activity and
 * handing over both the local and the remote path of the picture as intent extras.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.message.im.view.ShowBigImageActivity;

final class BigImageClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;
  private String localPath;
  private String remotePath;

  BigImageClickListener(ChatListAdapter adapter, String localPath, String remotePath) {
    this.adapter = adapter;
    this.localPath = localPath;
    this.remotePath = remotePath;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(adapter.activity, ShowBigImageActivity.class);
    // Either path may be null; each is put as given, with no check, under its own fixed key.
    intent.putExtra("localpath", localPath);
    intent.putExtra("remotepath", remotePath);
    adapter.activity.startActivity(intent);
  }
}
