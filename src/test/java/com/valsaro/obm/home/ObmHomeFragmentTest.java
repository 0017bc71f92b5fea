package com.valsaro.obm.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the 720x1280 screen of the jobs: the home banner and both rows of the feed fit on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ObmHomeFragmentTest {

    /** obm/mart/home opens the home tab, which lists the feed's three products and covers the odd row's last cell with a blank one. */
    @Test
    public void homeFeedListsProducts() throws Exception {
        StandIn.use("home");
        Activity activity = Screens.open("obm/mart/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("帆布双肩包"));
        // contains: the icon slots above the feed may show ads that an earlier test's fetch still delivers
        assertTrue(Screens.texts(activity), Screens.texts(activity)
                .contains("纯棉短袖T恤|¥|59|¥99|高腰牛仔裤|¥|129|¥199|帆布双肩包|¥|79|.9|¥128|"));
        RecyclerView list = (RecyclerView) ((ViewGroup) Screens.view(activity, "ptr_recycler_view")).getChildAt(0);
        View blank = list.getChildAt(4);
        assertEquals(View.VISIBLE, Screens.view(blank, "tv_empty").getVisibility());
        assertEquals(View.GONE, Screens.view(list.getChildAt(3), "tv_empty").getVisibility());
    }

    /** A brand with items shows them in its product slots, the today-push pager shows its product page, and the two material cards (their tap targets) hold picture and texts. */
    @Test
    public void homeFeedShowsBrandAndTodayPush() throws Exception {
        StandIn.use("home-brand");
        Activity activity = Screens.open("obm/mart/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("小白鞋|"));
        View decor = activity.getWindow().getDecorView();
        assertTrue(Screens.texts(activity), Screens.withText(decor, "小白鞋").getHeight() > 0);
        assertTrue(Screens.texts(activity), Screens.withText(decor, "保温杯").getHeight() > 0);
        View card = Screens.view(activity, "cl_item_2");
        assertTrue(card.getHeight() > 0 && Screens.texts(card).equals("露营清单|阿杰|"));
    }

    /** A next page that fails to load is asked for again on the next load, not skipped. */
    @Test
    public void failedNextPageIsLoadedAgain() throws Exception {
        StandIn.use("home-more");
        Activity activity = Screens.open("obm/mart/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("高腰牛仔裤"));
        RecyclerView list = (RecyclerView) ((ViewGroup) Screens.view(activity, "ptr_recycler_view")).getChildAt(0);
        PageRecyclerViewAdapter<?> adapter = (PageRecyclerViewAdapter<?>) list.getAdapter();
        assertTrue(adapter.loadMoreHelper.canLoadMore());
        StandIn.use("net"); // no home feed there: the next page fails
        ShadowToast.reset();
        adapter.loadMoreHelper.onLoadMore(); // what scrolling to the end does
        Screens.waitFor(() -> ShadowToast.showedToast("网络异常"));
        StandIn.use("home-more");
        int asked = homeRequests().size();
        adapter.loadMoreHelper.onLoadMore();
        Screens.waitFor(() -> nextPages(asked).size() > 0);
        assertTrue(nextPages(asked).toString(), nextPages(asked).get(0).contains("page=2,"));
    }

    private static List<String> homeRequests() {
        return StandIn.lines().stream().filter(l -> l.contains("method=obm.mart.home.get")).collect(Collectors.toList());
    }

    /** The home feed requests after the first {@code skip} that ask for a later page. */
    private static List<String> nextPages(int skip) {
        return homeRequests().stream().skip(skip).filter(l -> !l.contains("page=1,")).collect(Collectors.toList());
    }
}
