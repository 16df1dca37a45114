/*
 * Carries a version string with the result code and message given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

/**
 * 版本检查反馈的事件
 */
public class CheckVersionEvent extends BaseHttpEvent {
    /**
     * Success is 1 and failure is -1, so a code of zero matches neither.
     */
    public static final int CHECK_VERSION_SUCCESS = 1;
    public static final int CHECK_VERSION_FAILED = -1;
    private String mVersion;

    public CheckVersionEvent(int retCode, String errMsg, String versionId) {
        super(retCode, errMsg);
        this.mVersion = versionId;
    }

    public String getmVersion() {
        return mVersion;
    }

    public void setmVersion(String version) {
        this.mVersion = version;
    }
}
