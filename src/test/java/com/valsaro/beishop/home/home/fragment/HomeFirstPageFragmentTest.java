package com.valsaro.beishop.home.home.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first home tab: its feed (beidian.mart.home.v1) in the product list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFirstPageFragmentTest {

    @After
    public void signOut() {
        Screens.signOut();
    }

    private static HomeFirstPageFragment open(String folder) throws Exception {
        StandIn.use(folder);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFirstPageFragment fragment = new HomeFirstPageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true); // what the home pager does for the tab it shows
        Screens.waitFor(() -> fragment.getListMode() == 1);
        return fragment;
    }

    /** A first page without products shows the empty placeholder in the list. */
    @Test
    public void emptyFirstPageShowsPlaceholder() throws Exception {
        HomeFirstPageFragment fragment = open("homefirst-empty");
        assertEquals(1, fragment.listAdapter.getItems().size());
        assertTrue(fragment.listAdapter.getItems().get(0).isEmptyViewType);
    }

    /** A seller's double card that showed an ended seckill, bound again for a sold-out product, shows the sold-out image. */
    @Test
    public void recycledSeckillCardShowsSoldOutImage() throws Exception {
        Screens.signIn(2);
        HomeFirstPageFragment fragment = open("homefirst-seckill");
        RecyclerView list = fragment.pullRefreshView.getRefreshableView();
        RecyclerView.ViewHolder holder = fragment.listAdapter.createViewHolder(list, fragment.listAdapter.getItemViewType(1));
        fragment.listAdapter.bindViewHolder(holder, 1);
        fragment.listAdapter.bindViewHolder(holder, 2);
        ImageView saleOut = (ImageView) Screens.view(holder.itemView, "iv_sale_out");
        assertEquals(R.drawable.img_shop_sale_out, shadowOf(saleOut.getDrawable()).getCreatedFromResId());
    }

    /** A page that ends on a single five-grid product, followed by one that starts with five-grid products: the old last opens the group the new first closes. */
    @Test
    public void fiveGridGroupGoesOnAcrossPages() throws Exception {
        HomeFirstPageFragment fragment = open("homefirst-fivegrid");
        assertEquals(0, fragment.listAdapter.getItems().get(2).fixedGroupType);
        fragment.listAdapter.loadMoreHelper.onLoadMore(); // what scrolling to the list's end does
        Screens.waitFor(() -> fragment.listAdapter.getItems().size() == 6);
        assertEquals(4, fragment.listAdapter.getItems().get(2).fixedGroupType);
        assertEquals(6, fragment.listAdapter.getItems().get(3).fixedGroupType);
    }

    /** A free-get block with only its left side is not shown. */
    @Test
    public void halfAFreeGetBlockIsHidden() throws Exception {
        Screens.signIn(2);
        HomeFirstPageFragment fragment = open("homefirst-freeget");
        assertEquals(View.GONE, fragment.freeGetView.getVisibility());
    }
}
