/*
 * Shows an update prompt built from the UpdateResponse passed in the intent extras and sends the
 * user's choice to HBUpdateAgent. onCreate reads the extras, then setupView binds the views and
 * listeners, and then setupData fills them from the response; setupData depends on the fields that
 * setupView sets. Ticking the ignore box records a per-version show time in HBUpdateConfig. The OK
 * button either hands off to the app store helper, starts an install, or starts a download. For a
 * mandatory update, a download listener drives the progress views and the dialog stays open.
 * Button presses and the back key can also send a local broadcast.
 */
package com.valsaro.android.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.AppUtils;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.view.RatingBar;

import java.util.Locale;

public class UpdateDialogActivity extends Activity implements
		android.view.View.OnClickListener {

	private LinearLayout mLayoutNewVersion;
	private TextView mTextTitle;
	private TextView mTextSubTitle;
	private LinearLayout mLayoutSupportTip;
	private TextView mTextNewVersion;
	private TextView mTextInstallApk;
	private LinearLayout mLayoutContent;
	private TextView mTextContent;
	private Button buttonOk;
	private Button buttonCancel;
	private RatingBar mRatingBar;
	private CheckBox mCheckBoxUpdate;
	private TextView mUpdateAppsotre;
	private TextView mTextLowVersionWarning;

	private UpdateResponse mResponse;
	/**
	 * isDownloaded chooses install over download and shows the install hint, isForce hides the
	 * ignore box, mustUpdate shows the warning and progress views, and mIsIgnore mirrors the
	 * checkbox.
	 */
	private boolean isDownloaded = false;
	private boolean isForce = false;
	private boolean mustUpdate = false;
	private boolean mIsIgnore = false;

	private TextView mTextProgress;
	private ProgressBar mProgressBar;

	/**
	 * Progress value set when a download succeeds, which fills the bar completely.
	 */
	private static final int MAX_PERCENT = 100;

	public static final String BROADCAST_OPERATION = "broadcast_operation";

	/**
	 * Operation codes carried under BROADCAST_OPERATION in the ACTION_UPDATE_DIALOG_BROADCAST
	 * intent.
	 */
	public static final int BROADCAST_CLICK_OK = 0;
	public static final int BROADCAST_CLICK_CANCLE = 1;
	public static final int BROADCAST_CLICK_BACK = 2;

	public static final String ACTION_UPDATE_DIALOG_BROADCAST = "com.valsaro.android.action.hbupdate.updatedialog";

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mResponse = (UpdateResponse) bundle
					.getSerializable("response");
			isDownloaded = bundle.getBoolean("isDownloaded", false);
			isForce = bundle.getBoolean("force", false);
			mustUpdate = bundle.getBoolean("must_update", false);
		}

		// Both setup methods dereference mResponse, so without a response the activity closes
		// before any view is touched.
		if (mResponse == null) {
			finish();
			return;
		}

		setupView();

		setupData();
	}

	private void setupView() {
		mLayoutNewVersion = (LinearLayout) findViewById(R.id.layout_new_version);
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextSubTitle = (TextView) findViewById(R.id.text_sub_title);
		mLayoutSupportTip = (LinearLayout) findViewById(R.id.support_tip);
		mTextNewVersion = (TextView) findViewById(R.id.text_new_version);
		mTextInstallApk = (TextView) findViewById(R.id.text_install_apk);
		mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
		mTextContent = (TextView) findViewById(R.id.text_content);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);

		mUpdateAppsotre = (TextView) findViewById(R.id.update_appsotre);
		mTextLowVersionWarning = (TextView) findViewById(R.id.text_must_update_reason);
		mTextProgress = (TextView) findViewById(R.id.update_progress_tv);
		mProgressBar = (ProgressBar) findViewById(R.id.update_progress_bar);

		// underline the app store link and smooth its text
		mUpdateAppsotre.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mUpdateAppsotre.getPaint().setAntiAlias(true);

		// Only the visibility changes here; the click listener below is still attached.
		if (HBUpdateConfig.isDisableMarketDownload()) {
			mUpdateAppsotre.setVisibility(View.GONE);
		}
		mUpdateAppsotre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadMarketUI();
			}
		});

		mCheckBoxUpdate = (CheckBox) findViewById(R.id.update_check_box);
		mCheckBoxUpdate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle writes at once: ticking saves Long.MAX_VALUE as this
						// version's show time, and unticking saves the current time in
						// milliseconds.
						mIsIgnore = isChecked;
						if (mIsIgnore) {
							HBUpdateConfig.saveShowTime(
									UpdateDialogActivity.this,
									mResponse.version_code, Long.MAX_VALUE);
						} else {
							HBUpdateConfig.saveShowTime(
									UpdateDialogActivity.this,
									mResponse.version_code,
									System.currentTimeMillis());
						}
					}
				});
		buttonOk = (Button) findViewById(R.id.update_btn_ok);
		buttonOk.setOnClickListener(this);
		buttonCancel = (Button) findViewById(R.id.update_btn_cancel);
		buttonCancel.setOnClickListener(this);
	}

	private void loadMarketUI() {
		String uri = "market://details?id="
				+ DeviceConfig.getPackageName(this);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uri));
		// Checking for a handler first avoids an ActivityNotFoundException on devices with no
		// market app; those devices get a toast instead.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.update_appsotre_no_market,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void setupData() {
		if (isForce || HBUpdateConfig.isUpdateIgnoreNotShown()) {
			mCheckBoxUpdate.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mResponse.update_title)) {
			mTextTitle.setText(mResponse.update_title);
		}
		if (!TextUtils.isEmpty(mResponse.update_sub_title)) {
			mLayoutSupportTip.setVisibility(View.VISIBLE);
			mTextSubTitle.setText(mResponse.update_sub_title);
			// Default used when star is missing or not a number; for example "4.5" gives 4.5,
			// while null or "abc" throws inside the try and leaves 5.
			float star = 5;
			try {
				star = Float.parseFloat(mResponse.star);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			mRatingBar.setStar(star);
		} else {
			mLayoutSupportTip.setVisibility(View.GONE);
		}

		mTextNewVersion.setText(mResponse.version);
		mTextContent.setText(mResponse.update_log);
		if (!TextUtils.isEmpty(mResponse.cancel_desc)) {
			buttonCancel.setText(mResponse.cancel_desc);
		}


		// Must match the same test in onClick, so that the button label and the action it triggers
		// agree.
		if (!isGrayVersion() && AppUtils.isYingYongBaoAvailable(this)) {
			buttonOk.setText(R.string.update_yingyongbao);
			mUpdateAppsotre.setVisibility(View.GONE);
			mTextInstallApk.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(mResponse.confirm_desc)) {
				buttonOk.setText(mResponse.confirm_desc);
			}
			if (isDownloaded) {
				mTextInstallApk.setVisibility(View.VISIBLE);
			}
		}

		if (mustUpdate) {
			mTextLowVersionWarning.setVisibility(View.VISIBLE);
			// 事件监听相应的显示
			HBUpdateAgent.getInstance().setDownloadListener(
					new DownloadListener() {
						@Override
						public void onDownloadStart() {
							// Only the first start call sets up the views, so a repeated start
							// does not reset progress that is already shown.
							if (mProgressBar.getVisibility() == View.GONE) {
								mTextProgress.setVisibility(View.VISIBLE);
								mTextProgress.setText("开始下载");
								mProgressBar.setVisibility(View.VISIBLE);
								mProgressBar.setProgress(0);
							}
						}

						@Override
						public void onDownloadProgress(int progress) {
							// For example, a progress of 37 shows "下载中：37%".
							mTextProgress
									.setText(String.format(Locale.CHINA, "下载中：%d%%", progress));
							mProgressBar.setProgress(progress);
						}

						@Override
						public void onDownloadComplete(int status) {
							// status 1 means the download succeeded
							if (status == 1) {
								mTextProgress.setText("下载完成");
								mProgressBar.setProgress(MAX_PERCENT);
							} else {
								mTextProgress.setText("下载失败");
								mProgressBar.setProgress(0);
							}
						}
					});
		}
	}

	private boolean isGrayVersion() {
		// Only is_gray equal to 1 counts; this also returns false when there is no response.
		return mResponse != null && mResponse.is_gray == 1;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes by default; only the mandatory-download path keeps it open.
		boolean isFinish = true;
		if (R.id.update_btn_ok == v.getId()) {
			if (!isGrayVersion() && AppUtils.isYingYongBaoAvailable(this)) {
				HBUpdateAgent.getInstance().updateFromYyb(isDownloaded, mResponse);
			} else {
				if (isDownloaded) {
					HBUpdateAgent.getInstance().startInstall(mResponse);
				} else {
					HBUpdateAgent.getInstance().startDownload(mResponse);
					// a mandatory update keeps the dialog open to show progress
					isFinish = !mustUpdate;
				}
			}

			// Sent after the agent call on every OK path, whether the choice was the app store,
			// install or download.
			this.sendBroadcast(BROADCAST_CLICK_OK);

		} else {
			if (R.id.update_btn_cancel == v.getId()) {
				this.sendBroadcast(BROADCAST_CLICK_CANCLE);
			} else {
				if (mIsIgnore) {
					HBUpdateAgent.getInstance().ignoreUpdate(mResponse);
				}
			}
		}

		// Cancel always reaches here with isFinish still true, so it closes the dialog.
		if (isFinish) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity; the broadcast is sent after that.
		super.onBackPressed();

		this.sendBroadcast(BROADCAST_CLICK_BACK);
	}

	private void sendBroadcast(int operation) {
		// 不支持广播，则不处理
		if (!HBUpdateConfig.isSendUpdateDialogBroadcast()) {
			return;
		}
		Intent intent = new Intent(ACTION_UPDATE_DIALOG_BROADCAST);
		intent.putExtra(BROADCAST_OPERATION, operation);
		// sendBroadcastSync runs the matching in-process receivers before returning.
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
	}
}
