package com.valsaro.beishop.home.home.adapter;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.home.home.view.newproductview.SuperNewProductView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertSame;

/** The new-product banner's pager (上新推荐). */
@RunWith(RobolectricTestRunner.class)
public class NewProductSuperProductAdapterTest {

    /** Pages replaced in the list and announced with notifyDataSetChanged are the ones the pager shows. */
    @Test
    public void changedPagesAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SuperNewProductView> pages = new ArrayList<>(Arrays.asList(new SuperNewProductView(activity), new SuperNewProductView(activity)));
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager); // in a window: the pager adds pages only there
        NewProductSuperProductAdapter adapter = new NewProductSuperProductAdapter(pages);
        pager.setAdapter(adapter);
        layout(pager);
        SuperNewProductView first = new SuperNewProductView(activity);
        pages.set(0, first);
        pages.set(1, new SuperNewProductView(activity));
        adapter.notifyDataSetChanged();
        layout(pager);
        assertSame(pager, first.getParent());
    }

    private static void layout(ViewPager pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 360, 300);
    }
}
