// Stand-in for a download progress listener (com.progress.helper): Downloader calls these on the
// main thread: onUiStart once, onUiProgress for each chunk written, onUiFinish at the end
// (done false when the download failed).
package com.progress.helper.listener.ui;

public abstract class UiProgressListener {

    public abstract void onUiProgress(long bytesRead, long contentLength, boolean done);

    public void onUiStart(long bytesRead, long contentLength, boolean done) {
    }

    public void onUiFinish(long bytesRead, long contentLength, boolean done) {
    }
}
