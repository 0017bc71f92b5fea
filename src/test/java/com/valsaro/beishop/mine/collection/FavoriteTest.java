package com.valsaro.beishop.mine.collection;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductAdapter;
import com.valsaro.beishop.mine.collection.model.CollectionProductItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourites (bd/base/user_favor) from the stand-in's three products, two removed one at a time. */
public class FavoriteTest extends MineCase {

    /** The title and price on the first row (a row fills the screen here). */
    private static List<String> firstRow(RecyclerView list) {
        return MineRun.texts(list.getChildAt(0)).subList(0, 2);
    }

    /** Whether the product is listed (the footer that the recommendations' answer adds at any time is no product). */
    private static boolean listed(RecyclerView list, String productId) {
        return ((CollectionProductAdapter) list.getAdapter()).items.stream()
                .anyMatch(i -> i instanceof CollectionProductItem && productId.equals(((CollectionProductItem) i).productId));
    }

    /** Long-presses the first row and confirms the removal. */
    private static void removeFirst(RecyclerView list, String productId) {
        ShadowToast.reset();
        list.getChildAt(0).performLongClick();
        MineRun.view(ShadowDialog.getLatestDialog(), "tv_sure").performClick();
        MineRun.waitFor(() -> !listed(list, productId));
        assertTrue(ShadowToast.showedToast("取消成功"));
        MineRun.sent("method=beidian.item.favorite.update", "product_id=" + productId);
    }

    @Test
    public void favouritesAreListedAndTwoAreRemovedOneAtATime() {
        MineRun.login("favor");
        Activity favor = MineRun.open("bd/base/user_favor");
        RecyclerView list = ((PullToRefreshRecyclerView) view(favor, "pull_to_refresh_recyclerview")).getRefreshableView();
        MineRun.waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("羊毛围巾", "¥59"), firstRow(list));
        removeFirst(list, "p1");
        assertEquals(Arrays.asList("保温杯", "¥39"), firstRow(list));
        removeFirst(list, "p2");
        assertEquals(Arrays.asList("帆布包", "¥29"), firstRow(list));
    }

    @Test
    public void aPostIsTakenOutOfTheFavourites() {
        MineRun.login("favor");
        Activity favor = MineRun.open("bd/base/user_favor");
        assertTrue(view(favor, "topbar_back").getHeight() > 0);
        ((ViewPager) view(favor, "view_pager")).setCurrentItem(2);
        MineRun.idle();
        PullToRefreshRecyclerView frame = (PullToRefreshRecyclerView) view(favor, "post_rcv");
        RecyclerView posts = frame.getRefreshableView();
        MineRun.waitFor(() -> posts.getChildCount() == 2);
        assertTrue(frame.getHeight() > 0);
        // the server's list once the post is out
        StandIn.use("favor_removed");
        posts.getChildAt(0).performLongClick();
        MineRun.view(ShadowDialog.getLatestDialog(), "tv_ok").performClick();
        MineRun.sent("method=community.post.favorite.update", "post_id=301");
        MineRun.waitFor(() -> posts.getChildCount() == 1);
        assertEquals("保温杯清洗心得", MineRun.texts(posts.getChildAt(0)).get(0));
    }
}
