/*
 * Builds a vertical layout in code: the user photo, the nick, then three buttons for signing in,
 * switching account and cancelling, each wired to its own click listener object that holds this
 * view. setUserInfo fills in the nick and starts the photo load on the background thread pool.
 */
package com.taobao.android.ssologinwrapper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.sso.UserInfo;

/**
 * 确认登录视图：头像、昵称，以及登录、切换帐号和取消按钮。
 */
public class SsoLoginConfirmView extends LinearLayout {
  final ImageRequest imageRequest = new ImageRequest();
  final ImageView mUserPicIv;
  final TextView mNickTv;
  SsoLoginConfirmListener mSsoLoginConfirmListener;

  public SsoLoginConfirmView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    mUserPicIv = new ImageView(context);
    mNickTv = new TextView(context);
    addView(mUserPicIv);
    addView(mNickTv);
    addButton("登录", new ConfirmFinishClickListener(this));
    addButton("切换帐号", new ChangeAccountClickListener(this));
    addButton("取消", new ConfirmCancelClickListener(this));
  }

  private void addButton(String text, OnClickListener listener) {
    Button button = new Button(getContext());
    button.setText(text);
    button.setOnClickListener(listener);
    addView(button);
  }

  public void setUserInfo(UserInfo info) {
    mNickTv.setText(info.mNick);
    // With no photo address no task is started and the image view is left as it was.
    if (!TextUtils.isEmpty(info.mPhotoUrl)) {
      new PhotoLoadTask(this, info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  public void setSsoLoginConfirmListener(SsoLoginConfirmListener listener) {
    mSsoLoginConfirmListener = listener;
  }
}
