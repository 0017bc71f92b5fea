package com.valsaro.minebex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.share.view.ShareMenuDialog;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.interfaces.NavBarHost;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.weex.utils.TopbarImageProvider;

/**
 * Web page under a top bar: back (onBackClicked), share (onShareClicked, unless hidden by default),
 * a title or logo in the middle, and the menu items the page's scripts ask for.
 */
public abstract class BaseWebNavBarControlActivity extends WebBaseActivity implements WebViewHost, NavBarHost {

    protected HBTopbar topBar;
    /** The logo shown in place of the title, once addCenterLogoByUrl has run. */
    protected View mLogoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.base_activity_web_navbar);
        topBar = (HBTopbar) findViewById(R.id.web_top_bar);
        topBar.imageProviderClass = TopbarImageProvider.class;
        // web_content exists only after setContentView, so the page layout must be inflated after
        // it. It goes inside that container, under the top bar.
        getLayoutInflater().inflate(getLayoutResId(), (ViewGroup) findViewById(R.id.web_content), true);
        topBar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                onBackClicked();
            }
        });
        // If the button is hidden by default, no share icon is set here; showCustomMenuItem can
        // add one later.
        if (!isRightButtonHiddenByDefault()) {
            topBar.setRightIcon(R.drawable.ic_navibar_share, new HBTopbar.TopbarClickListener() {
                @Override
                public void onTopbarClick(View v) {
                    onShareClicked();
                }
            });
        }
    }

    /** The page's layout, put under the top bar. */
    public int getLayoutResId() {
        return R.layout.obm_activity_webview_page;
    }

    public abstract boolean isRightButtonHiddenByDefault();

    public abstract void onShareClicked();

    public abstract void onBackClicked();

    /** The extras the page was opened with (never null). */
    public Bundle getData() {
        Bundle extras = getIntent().getExtras();
        // A page opened without extras gets an empty bundle, never null.
        return extras != null ? extras : new Bundle();
    }

    @Override
    public void setCenterTitle(String title) {
        topBar.setTitle(title);
        // The title is shown and the logo hidden, so the two middle children never show together.
        controlTopbar(Layout.MIDDLE, 1, true);
        controlTopbar(Layout.MIDDLE, 2, false);
    }

    @Override
    public void addCenterLogoByUrl(CharSequence url) {
        topBar.setMiddleIcon(url, 0);
        mLogoView = topBar.findChild(Layout.MIDDLE, 2);
        ViewGroup.LayoutParams lps = mLogoView.getLayoutParams();
        if (lps != null) {
            // The logo is stretched to the bar's own height; this is skipped if the logo has no
            // layout params yet.
            lps.height = topBar.getLayoutParams().height;
            mLogoView.setLayoutParams(lps);
        }
        controlTopbar(Layout.MIDDLE, 1, false);
        controlTopbar(Layout.MIDDLE, 2, true);
    }

    public void removeCenterLogo() {
        // This only drops the reference and swaps visibility; the logo view stays in the bar,
        // hidden.
        mLogoView = null;
        controlTopbar(Layout.MIDDLE, 1, true);
        controlTopbar(Layout.MIDDLE, 2, false);
    }

    /** Child 1 of an area is its text, child 2 its icon. */
    protected void controlTopbar(Layout layout, int type, boolean show) {
        // If an area lacks that child, the call is skipped.
        View view = topBar.findChild(layout, type);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCustomMenuItem(String title, final View.OnClickListener listener) {
        HBTopbar.TopbarClickListener l = new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                listener.onClick(view);
            }
        };
        // no title: the share icon with the page's listener
        if (TextUtils.isEmpty(title)) {
            topBar.setRightIcon(R.drawable.ic_navibar_share, l);
        } else {
            topBar.setRightSubTitle(title, l);
        }
        // Exactly one right child stays visible: the text when a title is given, the icon
        // otherwise.
        controlTopbar(Layout.RIGHT, 1, !TextUtils.isEmpty(title));
        controlTopbar(Layout.RIGHT, 2, TextUtils.isEmpty(title));
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        controlTopbar(Layout.RIGHT, 1, visible);
        // This shows or hides both right children together, whichever one showCustomMenuItem last
        // chose.
        controlTopbar(Layout.RIGHT, 2, visible);
    }

    @Override
    public void showLeftCustomMenuItem(String title, final View.OnClickListener listener) {
        HBTopbar.TopbarClickListener l = new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                listener.onClick(view);
            }
        };
        if (TextUtils.isEmpty(title)) {
            // With no title, the back icon is reused, but the page's listener replaces
            // onBackClicked.
            topBar.setLeftIcon(R.drawable.ic_actbar_back, l);
        } else {
            topBar.setLeftSubTitle(title, l);
        }
        controlTopbar(Layout.LEFT, 1, !TextUtils.isEmpty(title));
        controlTopbar(Layout.LEFT, 2, TextUtils.isEmpty(title));
    }

    @Override
    public void setLeftMenuGroupVisible(boolean visible) {
        controlTopbar(Layout.LEFT, 1, visible);
        controlTopbar(Layout.LEFT, 2, visible);
    }

    @Override
    public void updateNavBarStatus(boolean hidden) {
        // GONE rather than INVISIBLE, so the content takes the freed space.
        topBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** One channel gives its code at once; several show the share menu and give 0. */
    public int showShareDialog(Context context, String channels, int columns) {
        ShareMenuDialog dialog = new ShareMenuDialog();
        // The column count must be set before resolveSingleShare, which may show the menu.
        dialog.columnCount = columns;
        return dialog.resolveSingleShare(context, channels, this);
    }
}
