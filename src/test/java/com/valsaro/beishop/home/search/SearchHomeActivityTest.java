package com.valsaro.beishop.home.search;

import android.app.Activity;
import android.view.View;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeActivityTest {
    @After
    public void signOut() {
        Screens.signOut();
    }


    /** bd/search/main_category (signed in) lists the first-level categories and each one's blocks of second-level ones. */
    @Test
    public void categoriesListed() throws Exception {
        Screens.signIn(0);
        StandIn.use("category");
        Activity activity = Screens.open("bd/search/main_category");
        Screens.waitFor(() -> Screens.texts(activity).contains("牛仔裤"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).contains("女装|男装|上衣|T恤|"));
        View more = (View) Screens.withText(activity.getWindow().getDecorView(), "全部裙装").getParent();
        assertTrue(more.getId() == com.valsaro.beishop.home.R.id.ll_right && more.isClickable() && more.getHeight() > 0);
    }

    /** A category_index past the server's categories still lists them (the pager stops at the last one). */
    @Test
    public void categoryIndexPastTheListStillListsThem() throws Exception {
        Screens.signIn(0);
        StandIn.use("category");
        Activity activity = Screens.open("bd/search/main_category?category_index=5");
        Screens.waitFor(() -> Screens.texts(activity).contains("牛仔裤"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).contains("女装|男装|"));
    }
}
