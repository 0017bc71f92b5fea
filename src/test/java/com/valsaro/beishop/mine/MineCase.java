package com.valsaro.beishop.mine;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.ShadowSecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the mine tests: the app under Robolectric with the key library's DES pair passing bytes
 * through, so a login is kept; each test starts and ends logged out (the account's session is cached
 * in static fields that outlive a test in the same sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSecurityUtils.class)
public abstract class MineCase {
    @Before
    @After
    public void loggedOut() {
        AccountManager.logout();
    }
}
