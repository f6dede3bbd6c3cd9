/*
 * Shows a grid of share targets and turns a tap into a share. launch passes the model in the
 * "ori_model" extra and logs where the launch came from. onCreate reads the model back and builds
 * a ShareController through ShareFactory. It gives that controller to the ShareAdapter and to a
 * ShareItemClickListener, which reads the shareModel and shareManager fields. Activity results and
 * destroy are passed on to the controller.
 */
package com.uc.searchbox.commonui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.log.ShareLogHelper.LunchPlatform;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.resources2.LayoutIds;
import com.uc.searchbox.resources2.ViewIds;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Package-visible so that ShareItemClickListener can call share on it; it is null until onCreate
   * runs, which is why the callbacks below check it.
   */
  ShareController shareManager;
  /**
   * Package-visible and read by the click listener; it stays null when the intent has no
   * "ori_model" extra.
   */
  OriginalShareModel shareModel;

  private GridView gridView;
  private ShareAdapter adapter;
  private View closeButton;
  private View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.share_layout);

    rootView = findViewById(ViewIds.root_view);

    gridView = (GridView) findViewById(ViewIds.share_grid_view);
    shareManager = ShareFactory.createController(this);
    adapter = new ShareAdapter(this,shareManager);
    gridView.setAdapter(adapter);

    closeButton = findViewById(ViewIds.share_close);
    closeButton.setOnClickListener(this);
    if (getIntent() != null) {
      // When the extra is missing this is null, and every item click shows error 4 instead of
      // sharing.
      shareModel = (OriginalShareModel) getIntent().getSerializableExtra("ori_model");
    }

    gridView.setOnItemClickListener(new ShareItemClickListener(this));
    // Logs an exposure each time onCreate runs, including when the activity is recreated.
    ShareLogHelper.logExposure();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (shareManager != null) {
      shareManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    if (shareManager != null) {
      shareManager.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == ViewIds.share_close) {
      ShareLogHelper.logClick();
      finish();
    }
  }

  /**
   * lunchPlatform is only logged and is not put in the intent, so the activity never sees it.
   */
  public static void launch(Activity activity, OriginalShareModel model, LunchPlatform lunchPlatform) {
    Intent intent = new Intent(activity,ShareActivity.class);
    intent.putExtra("ori_model",model);
    activity.startActivity(intent);

    ShareLogHelper.logLaunchSource(lunchPlatform);
  }
}
