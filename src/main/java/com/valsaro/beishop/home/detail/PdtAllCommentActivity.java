/*
 * Shows the product review list for one item under a top bar, opened through the router path.
 * onCreate resolves the item id from the "iid" extra, first as an int and otherwise as a numeric
 * string. It passes that id, together with "tag_id", to a PdtCommentListFragment added through
 * FragmentHost, and keeps a reference to that fragment. Back presses close the fragment's image
 * layer first if it is showing, and callers can toggle the top bar through setTopbarVisibility.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;

@TrackingConfig(isolated = true)
@Router(bundleName = "Home", value = "bd/product/rate")
public class PdtAllCommentActivity extends BdBaseActivity {

    @FieldKey(value = "item_id")
    public int itemId;

    private PdtCommentListFragment commentFragment;
    private FragmentHost fragmentHelper;

    private HBTopbar topbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdt_all_comment_activity);
        fragmentHelper = new FragmentHost(this);
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        topbar.setTitle("买家评价");
        // The middle title child may be absent, so it is restyled to bold 16 text only when found.
        TextView titleTextView = (TextView) topbar.findChild(Layout.MIDDLE, 1);
        if (titleTextView != null) {
            titleTextView.setTextSize(16f);
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        Bundle bundle = new Bundle();
        // The int read defaults to 0. When that yields 0, the extra is read again as a string; for
        // example, an extra of "12345" becomes 12345.
        itemId = getIntent().getIntExtra("iid", 0);
        if (itemId == 0) {
            String iidStr = getIntent().getStringExtra("iid");
            if (!TextUtils.isEmpty(iidStr)) {
                itemId = Integer.valueOf(iidStr);
            }
        }
        // The id is passed as a string; when neither form of the extra is present, the fragment
        // receives "0".
        bundle.putString("iid", String.valueOf(itemId));
        bundle.putString("tag_id", getIntent().getStringExtra("tag_id"));
        fragmentHelper.addFragment(PdtCommentListFragment.class.getName(), bundle);
        // Kept so that onBackPressed can ask the fragment about its image layer.
        commentFragment = (PdtCommentListFragment) fragmentHelper.getFragment(PdtCommentListFragment.class.getName());
    }

    public final void setTopbarVisibility(int visibility) {
        // Only VISIBLE and GONE are applied; INVISIBLE or any other value is ignored.
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            topbar.setVisibility(visibility);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press closes an open image layer first, and only a later back press leaves the
        // activity.
        if (commentFragment != null && commentFragment.isImageLayerShowing()) {
            commentFragment.dismissImageLayer();
        } else {
            super.onBackPressed();
        }
    }
}
