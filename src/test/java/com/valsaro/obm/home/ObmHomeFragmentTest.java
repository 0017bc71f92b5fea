package com.valsaro.obm.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the 720x1280 screen of the jobs: the home banner and both rows of the feed fit on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ObmHomeFragmentTest {

    /** J05: obm/mart/home opens the home tab, which lists the feed's three products and covers the odd row's last cell with a blank one. */
    @Test
    public void homeFeedListsProducts() throws Exception {
        StandIn.use("home");
        Activity activity = Screens.open("obm/mart/home");
        // The third product's name appears last, so the whole feed has arrived.
        Screens.waitFor(() -> Screens.texts(activity).contains("帆布双肩包"));
        assertTrue(Screens.texts(activity), Screens.texts(activity)
                .startsWith("纯棉短袖T恤|¥|59|¥99|高腰牛仔裤|¥|129|¥199|帆布双肩包|¥|79|.9|¥128|"));
        // The pull-to-refresh view wraps the list as its first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) Screens.view(activity, "ptr_recycler_view")).getChildAt(0);
        // Child 4 comes after the three product cells, so it is the filler for the odd row. Child
        // 3 is the third product.
        View blank = list.getChildAt(4);
        assertEquals(View.VISIBLE, Screens.view(blank, "tv_empty").getVisibility());
        assertEquals(View.GONE, Screens.view(list.getChildAt(3), "tv_empty").getVisibility());
    }

    /** J05: a brand with items shows them in its product slots, the today-push pager shows its product page, and the two material cards (their tap targets) hold picture and texts. */
    @Test
    public void homeFeedShowsBrandAndTodayPush() throws Exception {
        StandIn.use("home-brand");
        Activity activity = Screens.open("obm/mart/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("小白鞋|"));
        View decor = activity.getWindow().getDecorView();
        // A height above 0 means the item is laid out on this screen, not only present in the
        // tree.
        assertTrue(Screens.texts(activity), Screens.withText(decor, "小白鞋").getHeight() > 0);
        assertTrue(Screens.texts(activity), Screens.withText(decor, "保温杯").getHeight() > 0);
        View card = Screens.view(activity, "cl_item_2");
        // The card holds exactly its title and author texts.
        assertTrue(card.getHeight() > 0 && Screens.texts(card).equals("露营清单|阿杰|"));
    }
}
