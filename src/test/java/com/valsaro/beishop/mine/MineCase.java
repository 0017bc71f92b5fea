package com.valsaro.beishop.mine;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.bdbase.UserInfoHolder;
import com.valsaro.minebex.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the mine tests: the app under Robolectric (the key library's DES pair passes bytes through,
 * NativeSecurityStandIn), so a login is kept; each test starts and ends logged out, with no cached profile, as a
 * fresh start would (the session and profile are cached in static fields that outlive a test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MineCase {
    @Before
    public void start() {
        AccountManager.logout();
        UserInfoHolder.getInstance().setUserInfo(null);
        // Remembers how long the log already is. MineRun.lines() then returns only the requests
        // this test made.
        MineRun.firstLine = StandIn.lines().size();
    }

    @After
    public void loggedOut() {
        // Logs out after the test as well, so whatever runs next finds no session.
        AccountManager.logout();
    }
}
