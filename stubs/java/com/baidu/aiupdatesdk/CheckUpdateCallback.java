package com.baidu.aiupdatesdk;

/**
 * Stand-in for the Baidu store update SDK: told the update there is, or null.
 */
public interface CheckUpdateCallback {

    void onCheckUpdateCallback(UpdateInfo updateInfo);
}
