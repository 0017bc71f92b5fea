/*
 * Receives one of three outcomes of a permission request.
 */
package com.valsaro.beishop.bdbase;

public interface PermissionCallback {
    void onGranted();
    
    void onDenied();
    
    void onNeverAskAgain();
}
