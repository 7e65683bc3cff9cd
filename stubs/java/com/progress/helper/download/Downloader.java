// Stand-in for a file downloader (com.progress.helper): an OkHttp GET whose body is written to the
// given path, with start, progress and finish reported to a UiProgressListener on the main thread.
package com.progress.helper.download;

import android.os.Handler;
import android.os.Looper;

import com.progress.helper.listener.ui.UiProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url, final String path, final UiProgressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(main, listener, 2, 0, -1, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long read = 0;
                long length = -1;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    length = response.body().contentLength();
                    post(main, listener, 0, 0, length, false);
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            post(main, listener, 1, read, length, false);
                        }
                    } finally {
                        out.close();
                    }
                    post(main, listener, 1, read, length, true);
                    post(main, listener, 2, read, length, true);
                } catch (IOException e) {
                    post(main, listener, 2, read, length, false);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** what: 0 start, 1 progress, 2 finish. */
    private static void post(Handler main, final UiProgressListener listener, final int what,
                             final long bytesRead, final long contentLength, final boolean done) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    listener.onUiStart(bytesRead, contentLength, done);
                } else if (what == 1) {
                    listener.onUiProgress(bytesRead, contentLength, done);
                } else {
                    listener.onUiFinish(bytesRead, contentLength, done);
                }
            }
        });
    }
}
