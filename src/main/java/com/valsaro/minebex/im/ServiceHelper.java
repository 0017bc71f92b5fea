/*
 * Logs in to the IM server and keeps the list of blocked users. A token request fetches server
 * addresses and a token, and its callback runs doLogin. doLogin picks one address at random, sets
 * the port and hands off to startLogin, which runs the client's login on its own thread.
 * startLogin allows only one login thread at a time and does nothing while tokenFetching is set;
 * failed fetches or bad login data call scheduleRetry again. The blocked-user list starts from
 * preferences and is changed under the object's lock.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.im.immodel.IMShieldUserList;
import com.valsaro.minebex.im.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.exception.IMException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ServiceHelper {

    public List<IMShieldUser> shieldUsers;

    Thread loginThread;
    SmackImpl loginClient;
    Context context;

    IMIpToken ipToken;
    int retryCount;
    boolean tokenFetching;
    boolean shieldListLoaded;

    /**
     * On any non-null result the list is marked loaded, even when its user list is null; only a
     * non-null list replaces the in-memory list and is saved to preferences.
     */
    private ResultCallback<IMShieldUserList> shieldUserCallback = new ResultCallback<IMShieldUserList>() {

        @Override
        public void onSuccess(IMShieldUserList result) {
            if (result != null) {
                shieldListLoaded = true;
                if (result.mShieldUsers != null) {
                    shieldUsers = result.mShieldUsers;
                    IMPreferences.saveShieldList(ServiceHelper.this.context,
                            result.mShieldUsers);
                }
            }
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {
        }
    };

    private ResultCallback<IMIpToken> ipTokenCallback = new ResultCallback<IMIpToken>() {

        @Override
        public void onSuccess(IMIpToken result) {
            // Cleared before doLogin because startLogin refuses to start while a fetch is marked
            // as running.
            tokenFetching = false;
            ipToken = result;
            // doLogin throws when the user ID, device ID or chosen address is empty, and that
            // failure asks for a fresh token.
            try {
                doLogin();
            } catch (Exception e) {
                // 重试
                scheduleRetry();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            tokenFetching = false;
            scheduleRetry();
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            tokenFetching = false;
        }
    };

    public ServiceHelper(Context c, SmackImpl client) {
        context = c;
        loginClient = client;
        // The in-memory list starts as the copy saved in preferences, so it may be null until
        // something is added.
        shieldUsers = IMPreferences.getShieldList(c);
    }

    // 连接
    public void connect() throws IMException {
        // Without a session nothing happens. A cached token with a non-empty value is reused at
        // once; a missing or empty one starts a new fetch, and that fetch's callback logs in.
        if (AccountManager.hasSession()) {
            if (ipToken != null && ipToken.mToken != null) {
                if (TextUtils.isEmpty(ipToken.mToken.mToken)) {
                    scheduleRetry();
                    return;
                }
                doLogin();
            } else {
                scheduleRetry();
            }
        }
    }

    public synchronized void addShieldUser(IMShieldUser shieldUser) {
        if (shieldUsers == null) {
            shieldUsers = new ArrayList<IMShieldUser>();
        }
        shieldUsers.add(shieldUser);
    }

    /**
     * Removal uses IMShieldUser.equals, so any instance with the same uid removes the first
     * matching entry.
     */
    public synchronized void removeShieldUser(IMShieldUser shieldUser) {
        if (shieldUsers != null) {
            shieldUsers.remove(shieldUser);
        }
    }

    // 记录一次重试，标记为正在获取token并请求ip与token,超过10次后不再重试
    void scheduleRetry() {
        // Counting from zero, requests go out while the count is 0 through 10, which makes 11
        // attempts; only a completed login sets the count back to zero.
        if (retryCount > 10) {
            return;
        }
        retryCount++;
        tokenFetching = true;
        C2CGetIMIpTokenRequest request = new C2CGetIMIpTokenRequest();
        request.setRequestListener(ipTokenCallback);
        // The outcome reaches ipTokenCallback through the listener set above.
        ApiBlockChecker.checkBlocked(request);
    }

    void doLogin() throws IMException {
        if (ipToken == null || ipToken.mToken == null) {
            return;
        }
        String userId = "" + AccountManager.getUserInfo().mUId;
        String gtToken = PreferenceUtils.getEncryptedString(
                MinebexApp.getApplication(),
                "gt_token");
        String uuid = DeviceInfo.getUdid(MinebexApp.getApplication());
        String imIp = "";
        // One address is chosen at random; with three entries nextInt(3) gives 0, 1 or 2. A null
        // or empty list leaves imIp empty, which fails the check below.
        if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
            final int len = ipToken.mImIps.size();
            Random r = new Random();
            int pos = r.nextInt(len);
            imIp = ipToken.mImIps.get(pos);
        }
        String token = ipToken.mToken.mToken;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(uuid)
                || TextUtils.isEmpty(imIp)) {
            // Dropping the cached token makes the next connect() fetch a new one instead of
            // reusing it. The token and gtToken themselves are not checked.
            ipToken = null;
            throw new IMException("登录信息有误");
        }

        // The port from the same reply must be set on the XMPP manager before login starts.
        BXmppManager.getInstance(context).setPort(ipToken.mPort);

        startLogin(userId, token, gtToken, uuid, imIp);
    }

    private synchronized void startLogin(final String userId, final String token, final String gtToken, final String udId,
            final String imIP) {
        // Returns quietly when a login thread exists or a token fetch is running. If the network
        // is down, no thread starts and no retry is scheduled.
        if (loginThread != null || tokenFetching) {
            LogUtils.log("ServiceHelper", "a connection is still goign on!");
            return;
        }
        if (MsgUtils.isNetworkAvailable(MinebexApp.getApplication())) {
            loginThread = new Thread(new Runnable() {

                public void run() {
                    try {
                        String ip = imIP;
                        // Names ending in "com" are resolved on the background thread; if
                        // resolution gives an empty result, the name itself is passed to login.
                        if (imIP.endsWith("com")) {
                            ip = MsgUtils.resolveHost(imIP);
                            if (TextUtils.isEmpty(ip)) {
                                ip = imIP;
                            }
                        }
                        if (null != loginClient) {
                            loginClient.login(userId, token, gtToken, udId, ip);
                            // Reached only when login returns without throwing.
                            retryCount = 0;
                        }
                    } catch (Exception e) {
                        LogUtils.log("ServiceHelper", "登录失败");
                        e.printStackTrace();
                    } finally {
                        synchronized (ServiceHelper.this) {
                            // The field is cleared only if it still points to this thread, so a
                            // newer thread started after stopLogin keeps its reference.
                            if (loginThread == Thread.currentThread()) {
                                loginThread = null;
                            }
                        }
                    }
                }
            });
            loginThread.start();
        }
    }

    /**
     * Dropping the reference lets startLogin begin a new thread at once, and the old thread's
     * finally block then leaves the field alone.
     */
    public void stopLogin() {
        if (loginThread != null && loginThread.isAlive()) {
            loginThread.interrupt();
            loginThread = null;
        }
    }
}
