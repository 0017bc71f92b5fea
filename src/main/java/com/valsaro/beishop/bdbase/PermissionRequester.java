package com.valsaro.beishop.bdbase;

/**
 * 权限申请接口
 */
public interface PermissionRequester {
    /**
     * 申请权限
     * @param callback 权限申请结果回调
     * @param permissions 需要申请的权限列表
     */
    void requestPermission(PermissionCallback callback, String... permissions);
}
