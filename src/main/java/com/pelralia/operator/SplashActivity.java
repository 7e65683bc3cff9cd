/*
 * Startup screen that asks the server whether a newer app version exists and then routes the user.
 * The result of the check stores the authority level and either continues at once or shows an
 * update dialog; network errors, failed requests and a skipped update all end in jumpToNext.
 * jumpToNext waits 1.5 s, then opens login when no operator id is stored, or binds the push alias
 * and opens the main screen otherwise. Accepting the update downloads the APK with a progress
 * dialog, checks that its package name and signatures match this app, and hands it to the system
 * installer.
 */
package com.pelralia.operator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.progress.helper.download.Downloader;
import com.progress.helper.listener.ui.UiProgressListener;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.login.LoginActivity;
import com.pelralia.operator.model.UpdateInfo;
import com.pelralia.operator.util.AppInfo;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;
import com.pelralia.operator.view.ConfirmDialog;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {

    private AppInfo appInfo = AppInfo.getInstance();
    private ConfirmDialog updateDialog;
    private ProgressDialog progressDialog;

    /**
     * Receives the messages that jumpToNext sends. Message 1 opens login; message 2 binds the push
     * alias and opens the main screen with a scale animation. Both finish the splash.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    SplashActivity.this.finish();
                    break;
                case 2:
                    // A stored operator_id of 42, for example, gives the alias "client_id_42".
                    PushManager.getInstance().bindAlias(getApplicationContext(), "client_id_" +
                            (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1)
                    );
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both window changes must come before setContentView, because requestWindowFeature cannot
        // be called after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        checkUpdate();
    }

    private void checkUpdate() {
        // Sends the stored operator id (-1 when none is stored), the version name and the version
        // code under this activity's tag, so leaving the screen before the reply arrives cancels
        // the check in onStop.
        api.checkAppUpdate(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1),
                appInfo.getVersionName(getApplicationContext()), appInfo.getVersionCode(getApplicationContext()), new ObjectCallback<UpdateInfo>(getApplicationContext(), UpdateInfo.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors and failed requests do not block startup; the app carries on as
                        // if no update existed.
                        super.onError(call, e, id);
                        jumpToNext();
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        jumpToNext();
                    }

                    @Override
                    public void onSuccess(final UpdateInfo info) {
                        // The authority level is saved before the branch, so it is stored whether
                        // or not an update follows.
                        PrefsUtil.putValue(SplashActivity.this.getApplicationContext(), "level", info.getAuthority());
                        // Only the exact string "0" skips the dialog; any other value, null
                        // included, shows it.
                        if ("0".equals(info.getUpdate())) {
                            jumpToNext();
                        } else {
                            // The dialog gets the update notes, a download label and a flag that
                            // is true when update_is_mandatory is "0". The first listener
                            // downloads the APK, and the second goes on to jumpToNext.
                            updateDialog = new ConfirmDialog(SplashActivity.this, R.style.QQStyle,
                                    info.getUpdate_mark(), "下载", "0".equals(info.getUpdate_is_mandatory()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                    downloadApk(info.getDownloadUrl());
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                    jumpToNext();
                                }
                            });
                            // Neither Back nor a tap outside closes the dialog, so it stays until
                            // one of its two actions is chosen.
                            updateDialog.setCancelable(false);
                            updateDialog.setCanceledOnTouchOutside(false);
                            updateDialog.show();
                        }
                    }
                });
    }

    private void jumpToNext() {
        // With no stored id (default -1) message 1 routes to login, and any other id routes
        // through message 2; both are sent after 1500 ms.
        if ((int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1) == -1) {
            handler.sendEmptyMessageDelayed(1, 1500);
        } else {
            handler.sendEmptyMessageDelayed(2, 1500);
        }
    }

    private void downloadApk(final String url) {
        // progressDialog is created by showDownloadProgress before the download starts, so these
        // callbacks can use it.
        UiProgressListener progressListener = new UiProgressListener() {
            @Override
            public void onUiProgress(final long bytesRead, final long contentLength, boolean done) {
                Log.i("TAG", "bytesRead:" + bytesRead);
                Log.i("TAG", "contentLength:" + contentLength);
                Log.i("TAG", "done:" + done);
                if (contentLength != -1) {
                    //长度未知的情况下回返回-1
                    Log.i("TAG", (100 * bytesRead) / contentLength + "% done");
                }
                Log.i("TAG", "================================");

                // Max and progress are byte counts cast to int, while the label shows megabytes:
                // 3145728 of 12582912 bytes shows "3.00M/12.00M".
                progressDialog.setMax((int) contentLength);
                progressDialog.setProgress((int) bytesRead);
                progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM",
                        bytesRead / 1024f / 1024f,
                        contentLength / 1024f / 1024f));
            }

            @Override
            public void onUiStart(long bytesRead, long contentLength, boolean done) {
                super.onUiStart(bytesRead, contentLength, done);
                ToastUtil.show(getApplicationContext(), "开始下载");
            }

            @Override
            public void onUiFinish(long bytesRead, long contentLength, boolean done) {
                super.onUiFinish(bytesRead, contentLength, done);
                progressDialog.dismiss();
                // An unfinished download counts as a failure: a toast is shown, then normal
                // startup continues.
                if (!done) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.error_download_fail));
                    jumpToNext();
                } else {
                    try {
                        // The file is installed only when its package name and signatures match
                        // this app; otherwise it is reported as a failed download and startup goes
                        // on.
                        if (!isSignedLikeThisApp(new File("sdcard/operator.apk"))) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.error_download_fail));
                            jumpToNext();
                            return;
                        }
                        installApk();
                        // After handing the APK to the installer, the splash closes without going
                        // on to login or the main screen.
                        SplashActivity.this.finish();
                    } catch (Exception e) {
                        // An exception from the check or the installer is only printed, and the
                        // splash then stays open without routing.
                        e.printStackTrace();
                    }
                }
            }
        };
        // Without mounted external storage, a toast is shown, no download starts and startup goes on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showDownloadProgress();
            Downloader.download(url, "sdcard/operator.apk", progressListener);
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.error_no_sdcard));
            jumpToNext();
        }
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the archive's package info with signatures; null means the file could not be
        // parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so the
            // counts must match as well.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showDownloadProgress() {
        // Horizontal and not cancelable, so it stays until onUiFinish dismisses it.
        progressDialog = new ProgressDialog(SplashActivity.this);
        progressDialog.setTitle("下载进度");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task. The data is a file URI to the downloaded
        // APK with the package-archive MIME type.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File("sdcard/operator.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
