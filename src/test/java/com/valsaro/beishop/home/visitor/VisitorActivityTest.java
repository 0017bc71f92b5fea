package com.valsaro.beishop.home.visitor;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    /** bd/travel/container (visitor home) shows the channel tabs and, under the first one, the day's products with their prices. */
    @Test
    public void visitorHomeListsProducts() throws Exception {
        StandIn.use("visitor");
        Activity activity = Screens.open("bd/travel/container");
        RecyclerView list = activity.findViewById(android.R.id.list);
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.waitFor(() -> Screens.texts(list).contains("高腰牛仔裤"));
        assertTrue(Screens.texts(list), Screens.texts(list).endsWith("高腰牛仔裤|¥|129|¥199|"));
        assertTrue(Screens.texts(activity).startsWith("今日特卖|居家|服饰|"));
    }
}
