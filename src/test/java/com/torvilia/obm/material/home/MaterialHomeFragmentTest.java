package com.torvilia.obm.material.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.material.home.view.InnerRecyclerView;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialHomeFragmentTest {

    /** The material tab of the home screen shows the server's tabs, the followed users side by side, and the material of the first tab; a picture opens full size. */
    @Test
    public void materialTabListsMaterials() throws Exception {
        StandIn.use("material");
        Activity activity = Screens.open("obm/mart/home");
        Screens.view(activity, "tab_material").performClick();
        Screens.waitFor(() -> Screens.texts(activity).contains("夏日穿搭分享"));
        String shown = Screens.texts(Screens.view(activity, "container_ptr_scroll_view"));
        assertTrue(shown, shown.startsWith("推荐|关注|我的关注|全部|阿杰|小红|小美|1小时前|碎花连衣裙|"));
        assertTrue(Screens.withText(Screens.view(activity, "ll_user_2"), "小红").getHeight() > 0);
        assertTrue(shown, shown.contains("|3.5|夏日穿搭分享|"));

        ((ViewGroup) Screens.view(activity, "multiImageView")).getChildAt(0).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View pictures = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.view(pictures, "pdt_img_loop_viewpager").getHeight() > 0 && Screens.view(pictures, "pdt_img_loop_iv_back2").getWidth() > 0);
    }

    /** The inner list, scrolled so a later row's top sits at its top edge, can still scroll up; only the first row there lets the pull-to-refresh take over. */
    @Test
    public void innerListScrolledToALaterRowScrollsUp() {
        InnerRecyclerView list = new InnerRecyclerView(RuntimeEnvironment.getApplication(), null);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        for (int row : new int[]{5, 0}) {
            list.scrollToPosition(row);
            list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 300, 300);
            assertEquals(0, list.getChildAt(0).getTop());
            assertEquals("first shown row " + row, row != 0, list.canScrollVertically(-1));
        }
    }
}
