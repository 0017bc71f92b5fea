package com.valsaro.beishop.mine.coupon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons (obm/user/my_coupon) from the stand-in: a platform and a brand coupon on the unused tab. */
public class CouponTest extends MineCase {

    @Test
    public void unusedTabShowsEachCouponsPriceConditionAndKindText() {
        MineRun.login("coupon");
        Activity coupons = MineRun.open("obm/user/my_coupon");
        // the first tab's list (the pull-to-refresh frame and its list share one id)
        RecyclerView unused = ((PullToRefreshRecyclerView) view(coupons, "auto_load")).getRefreshableView();
        MineRun.waitFor(() -> unused.getChildCount() == 2);
        // platform coupon: its category above, share offered; brand coupon: the category as subtitle
        assertEquals(Arrays.asList("平台券", "¥10", "满99可用", "全场通用券", "12月31日到期"),
                MineRun.texts(unused.getChildAt(0)).subList(0, 5));
        assertEquals(View.VISIBLE, unused.getChildAt(0).findViewById(view(coupons, "tv_bei_bi_item_share").getId()).getVisibility());
        assertEquals(Arrays.asList("¥5", "满59可用", "母婴品牌券", "12月20日到期", "品牌券"), MineRun.texts(unused.getChildAt(1)));
        // sharing asks for one of two ways, each a row with its title, and a share button with its word
        unused.getChildAt(0).findViewById(view(coupons, "tv_bei_bi_item_share").getId()).performClick();
        MineRun.idle();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("限时分享"), MineRun.texts(MineRun.view(share, "rl_share_coupon_01")));
        assertTrue(MineRun.view(share, "rl_share_coupon_02").getHeight() > 0);
        assertEquals(Arrays.asList("分享好友"), MineRun.texts(MineRun.view(share, "ll_share_button")));
        share.dismiss();
        // the tabs ask for status 0 (unused) and 3 (not yet valid)
        MineRun.sent("method=minebex.obm.new.coupon.list", "status=0");
        MineRun.sent("method=minebex.obm.new.coupon.list", "status=3");
        assertTrue(view(coupons, "iv_back_icon").getHeight() > 0);
    }

    @Test
    public void shareRecordsShowTheirListsBelowTheBar() {
        MineRun.login("coupon");
        // coupon share history: two sent coupons (the bare back icon took the screen and left the list 0 px)
        Activity history = MineRun.open("obm/user/my_coupon_history");
        RecyclerView sent = ((PullToRefreshRecyclerView) view(history, "auto_load")).getRefreshableView();
        MineRun.waitFor(() -> sent.getChildCount() == 2);
        assertTrue(MineRun.texts(sent.getChildAt(0)).contains("全场通用券"));
        assertEquals("使用帮助", ((TextView) view(history, "tv_right_title")).getText().toString());
        // brand coupon share records: the header and three records, the last one scrolled to
        Activity brand = MineRun.open("bd/brand/share_history");
        RecyclerView shared = ((PullToRefreshRecyclerView) view(brand, "auto_load")).getRefreshableView();
        MineRun.waitFor(() -> shared.getChildCount() >= 3);
        assertEquals(4, shared.getAdapter().getItemCount());
        assertTrue(MineRun.texts(shared).containsAll(Arrays.asList("3次", "母婴品牌券 ¥5", "童装品牌券 ¥5")));
        shared.scrollToPosition(3);
        MineRun.waitFor(() -> MineRun.texts(shared).contains("玩具品牌券 ¥5"));
        assertTrue(view(brand, "iv_back_icon").getHeight() < shared.getHeight());
    }

    @Test
    public void couponProductsShowTheirListBelowABarsHeight() {
        MineRun.login("coupon");
        Activity products = MineRun.open("bd/coupon/products");
        View bar = view(products, "top_bar");
        assertTrue(bar.getHeight() > 0 && bar.getHeight() < bar.getRootView().getHeight() / 4);
        assertTrue(view(products, "ptr_scroll_view_container").getHeight() > bar.getHeight());
        assertEquals("综合", ((TextView) view(products, "tv_sort_composite")).getText().toString());
    }
}
