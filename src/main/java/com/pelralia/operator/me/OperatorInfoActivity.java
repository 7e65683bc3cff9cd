/*
 * Settings screen for the signed-in operator: it shows the app version, opens the password, mobile
 * and feedback screens, checks for an app update and handles logout. The update check sends the
 * stored operator id and the current version to the server. Any update flag other than "0" opens a
 * confirm dialog, and its download button fetches the APK to sdcard/operator.apk while a progress
 * dialog tracks the bytes. The finished archive is installed only if its package name and
 * signatures match the running app. Logout unbinds the push alias, removes the stored id, clears
 * the session and restarts at login in a fresh task.
 */
package com.pelralia.operator.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.progress.helper.download.Downloader;
import com.progress.helper.listener.ui.UiProgressListener;
import com.session.store.SessionStore;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.login.LoginActivity;
import com.pelralia.operator.model.UpdateInfo;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.AppInfo;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;
import com.pelralia.operator.view.ConfirmDialog;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

public class OperatorInfoActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    private AppInfo appInfoHelper;
    private ConfirmDialog updateDialog;
    /**
     * exitDialog is read inside its own click listener, so it has to be assigned before the dialog
     * can be clicked; showExitDialog assigns it before calling show.
     */
    ConfirmDialog exitDialog;
    /**
     * Created in showDownloadDialog before the download starts; the progress and finish callbacks
     * dereference it.
     */
    private ProgressDialog downloadProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_operator_info);
        // Must run right after setContentView so that tvVersion is bound before the lines below
        // use it.
        ButterKnife.bind(this);
        //初始化 app info帮助类
        appInfoHelper = AppInfo.getInstance();
        // Prefixes the version name with "v", so a version name of 1.2.3 shows as v1.2.3.
        tvVersion.setText("v"+appInfoHelper.getVersionName(getApplicationContext()));
        // The title comes from the key_operator_name extra of the launching intent; getStringExtra
        // returns null when that extra is absent.
        setTitle(this.getIntent().getStringExtra("key_operator_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @OnClick(R.id.tv_change_password)
    public void changePassword(View view){
        startActivity(new Intent(this,ChangePasswordActivity.class));
    }
    @OnClick(R.id.tv_change_mobile)
    public void changeMobile(View view){
        startActivity(new Intent(this,ChangeMobileActivity.class));
    }
    @OnClick(R.id.tv_feedback)
    public void feedBack(View view){
        startActivity(new Intent(this, FeedBackActivity.class));
    }
    @OnClick(R.id.ll_check_update)
    public void checkUpdate(View view){
        checkForUpdate();
    }
    @OnClick(R.id.tv_exit_login)
    public void exitLogin(View view){
            showExitDialog();
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        exitDialog = new ConfirmDialog(this, R.style.QQStyle, "确定退出吗？", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tears down in order. The push alias is built from the
                // operator id still held in prefs, so the unbind must come before operator_id is
                // removed; with no stored id, the default -1 gives client_id_-1.
                exitDialog.dismiss();
                // 个推解绑
                PushManager.getInstance().unBindAlias(getApplicationContext(),"client_id_"+(int)PrefsUtil.getValue(getApplicationContext(),
                        "operator_id",-1),true);
                // 清楚shareprefers
                PrefsUtil.removeValue(getApplicationContext(), "operator_id");
                SessionStore.clear();
                // 跳转到登录界面
                Intent intent = new Intent(OperatorInfoActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every existing activity in the task,
                // so pressing back cannot return to signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.reduce_in, R.anim.reduce_out);
            }
        });
        exitDialog.show();
    }
    /**
     * 检测App更新
     */
    private void checkForUpdate() {
        LoadingHelper.show(this, "正在检查更新...");
        // Sends the operator id (-1 when none is stored), the version name and the version code;
        // the loading indicator shown above stays up until onAfter dismisses it.
        api.checkAppUpdate(tag,(int)PrefsUtil.getValue(getApplicationContext(),"operator_id",-1),
                appInfoHelper.getVersionName(getApplicationContext()),
                appInfoHelper.getVersionCode(
                getApplicationContext()), new ObjectCallback<UpdateInfo>(getApplicationContext(), UpdateInfo.class) {
            @Override
            public void onSuccess(final UpdateInfo info) {
                // Stores the returned authority as "level" on every successful check, whether or
                // not an update exists.
                PrefsUtil.putValue(getApplicationContext(),"level",info.getAuthority());
                // Only the exact string "0" means up to date; any other value, including null,
                // leads to the update dialog.
                if ("0".equals(info.getUpdate())) {
                    ToastUtil.show(getApplicationContext(), "你的版本已经是最新的了");
                } else {
                    updateDialog = new ConfirmDialog(OperatorInfoActivity.this, R.style.QQStyle, info.getUpdate_mark(), "下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            // Downloads from the URL in the same response that produced the
                            // dialog; the dialog is dismissed first so the progress dialog
                            // replaces it.
                            downloadApk(info.getDownloadUrl());
                        }
                    });
                    updateDialog.setCancelable(true);
                    updateDialog.setCanceledOnTouchOutside(true);
                    updateDialog.show();

                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.show(getApplicationContext(), "出错了");
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                ToastUtil.show(getApplicationContext(), "出错了");
            }

            // The loading indicator opened in checkForUpdate is closed only here.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingHelper.dismiss();
            }
        });

    }

    /**
     * 下载APK
     */
    private void downloadApk(String downloadUrl) {
        // 错误及进度处理监听
        UiProgressListener progressListener = new UiProgressListener() {
            @Override
            public void onUiProgress(long bytesRead, long contentLength, boolean done) {
                Log.i("TAG", "bytesRead:" + bytesRead);
                Log.i("TAG", "contentLength:" + contentLength);
                Log.i("TAG", "done:" + done);
                // contentLength is -1 when the size is unknown, so the percentage is logged only
                // otherwise; for example, 512 of 2048 bytes logs 25% done.
                if (contentLength != -1) {
                    Log.i("TAG", (100 * bytesRead) / contentLength + "% done");

                }
                Log.i("TAG", "================================");
                // Max and progress are set in bytes narrowed to int, while the number format shows
                // megabytes to two decimals; for example, 1572864 of 3145728 bytes shows
                // 1.50M/3.00M.
                downloadProgressDialog.setMax((int) contentLength);
                downloadProgressDialog.setProgress((int) bytesRead);
                downloadProgressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM",bytesRead/1024f/1024f,contentLength/1024f/1024f));

            }

            @Override
            public void onUiStart(long bytesRead, long contentLength, boolean done) {
                super.onUiStart(bytesRead, contentLength, done);
                ToastUtil.show(getApplicationContext(), "开始下载");
            }

            @Override
            public void onUiFinish(long bytesRead, long contentLength, boolean done) {
                super.onUiFinish(bytesRead, contentLength, done);
                downloadProgressDialog.dismiss();
                // Installs only when the download reports done and the file passes
                // isSignedLikeThisApp; any other outcome shows the download-failure message.
                if (!done || !isSignedLikeThisApp(new File("sdcard/operator.apk"))) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.error_download_fail));
                } else {
                    // 下载成功后安装
                    try {
                        // finish closes this screen after the file is handed to the installer; an
                        // exception from either call is only printed.
                        installApk();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The download starts only when external storage is mounted, and it writes to
        // sdcard/operator.apk, the same path that is later checked and installed.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 弹出下载进度的框
            showDownloadDialog();
            // 下载
            Downloader.download(downloadUrl, "sdcard/operator.apk", progressListener);
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.error_no_sdcard));
        }
    }
    /**
     * 弹出下载对话框
     */
    private void showDownloadDialog() {
        // Horizontal style with cancelling disabled, so the user cannot dismiss it; only
        // onUiFinish closes it.
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setTitle("下载进度");
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.show();
    }

    /**
     * 检查APK的包名和签名是否与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the package info of the archive, including its signatures; a null result means the
        // file could not be parsed as an APK.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects early when the archive cannot be read, when its package name differs from this
        // app's, or when it carries no signatures.
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the whole signature arrays in order, so every signer must
            // match, not just one of them.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for this app's own package is treated as a mismatch.
            return false;
        }
    }

    /**
     * 安装APK
     */
    protected void installApk() {
        // Opens the downloaded file by the APK MIME type so the system package installer handles
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File("sdcard/operator.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
