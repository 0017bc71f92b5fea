package com.torvilia.obm.search;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Activity searchFor(String folder, String keyword) throws Exception {
        StandIn.use(folder);
        Activity activity = Screens.open("obm/search/home");
        EditText box = (EditText) Screens.view(activity, "search_edit_view");
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = (RecyclerView) Screens.view(activity, "search_result_list");
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        return activity;
    }

    /** obm/search/home shows the hot words; a search lists the two products found, with their prices. */
    @Test
    public void searchListsProducts() throws Exception {
        Activity activity = searchFor("search", "连衣裙");
        String shown = Screens.texts(Screens.view(activity, "search_result_list"));
        assertTrue(shown, shown.contains("碎花连衣裙|包邮 七天退换|") && shown.contains("¥29.9|"));
        assertTrue(shown, shown.contains("真丝连衣裙|明天10点开抢|") && shown.contains("¥150|"));
        assertTrue(StandIn.lines().toString(), StandIn.lines().stream()
                .anyMatch(l -> l.contains("method=obm.search.execute") && l.contains("keyWord=连衣裙")));
    }

    /** A search with no result shows the server's prompt, then the recommended products under it. */
    @Test
    public void noResultShowsPromptAndRecommendations() throws Exception {
        Activity activity = searchFor("search-none", "不存在");
        RecyclerView list = (RecyclerView) Screens.view(activity, "search_result_list");
        Screens.waitFor(() -> Screens.texts(list).contains("推荐纸巾"));
        assertTrue(Screens.texts(list), Screens.texts(list).startsWith("没有找到相关商品|"));
    }

    /** bd/search/result?keyword= asks beidian.search.item.list for the keyword and lists its rows; the new-product title sits in its tap target. */
    @Test
    public void keywordResultListsProducts() throws Exception {
        StandIn.use("search");
        View list = Screens.view(Screens.open("bd/search/result?keyword=裙子"), "ptr_recycler_view");
        Screens.waitFor(() -> Screens.texts(list).contains("碎花半身裙"));
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("¥39.9|新品价|滑动查看更多新品|") && shown.contains("碎花半身裙|已售120件|"));
        View title = (View) Screens.withText(list, "新品上新").getParent();
        assertTrue(title.getId() == com.valsaro.beishop.home.R.id.rl_title && title.hasOnClickListeners() && title.getHeight() > 0);
        assertTrue(StandIn.lines().toString(), StandIn.lines().stream()
                .anyMatch(l -> l.contains("method=beidian.search.item.list") && l.contains("keyword=裙子")));
    }

    /** A tap on a product row of bd/search/result opens its detail page once. */
    @Test
    public void productRowOpensTheDetailOnce() throws Exception {
        StandIn.use("search");
        View list = Screens.view(Screens.open("bd/search/result?keyword=裙子"), "ptr_recycler_view");
        Screens.waitFor(() -> Screens.texts(list).contains("碎花半身裙"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View row = Screens.withText(list, "碎花半身裙");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
