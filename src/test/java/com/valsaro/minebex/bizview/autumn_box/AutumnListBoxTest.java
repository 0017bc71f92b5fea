package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutumnListBoxTest {
    /** A list tab that names only an api method (no api url) asks the gateway for that method's first page. */
    @Test
    public void methodOnlyListLoadsFirstPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        AutumnListBoxFragment fragment = new AutumnListBoxFragment();
        Bundle args = new Bundle();
        args.putString("api_method", "obm.box.list.get");
        fragment.setArguments(args);
        int from = StandIn.lines().size();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Poll.request(from, "obm.box.list.get");
    }
}
