/*
 * Holds the result of a version check: whether an update exists, whether it is mandatory, a note,
 * a download URL and an authority value. The flags are Strings, so callers test them with
 * "0".equals(...) and do not compare numbers. A null flag is not equal to "0".
 */
package com.pelralia.operator.model;

/**
 * 版本检查返回的数据。update 为 "0" 表示没有新版本，update_is_mandatory 为 "0" 表示可以取消。
 */
public class UpdateInfo {

    private String authority;
    private String update;
    private String update_mark;
    private String update_is_mandatory;
    private String downloadUrl;

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getUpdate_mark() {
        return update_mark;
    }

    public void setUpdate_mark(String update_mark) {
        this.update_mark = update_mark;
    }

    public String getUpdate_is_mandatory() {
        return update_is_mandatory;
    }

    public void setUpdate_is_mandatory(String update_is_mandatory) {
        this.update_is_mandatory = update_is_mandatory;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
