/*
 * Sets up a Weex page screen's layout and top bar, then lets page code drive the bar through the
 * host interfaces. onCreate inflates the layout, stores the bar in mTopbar and runs initNavBar.
 * initNavBar reads the launch extras, first copying any "app_"-prefixed query parameters of the
 * url, to set the status bar and to either hide the bar or give it a back icon. The other methods
 * either show and hide the text child (type 1) and the icon child (type 2) of a bar slot through
 * controlTopbar, or pass mTopbar to NavBarTopbarHelper. mTopbar is the shared state and is
 * assigned in onCreate before initNavBar reads it.
 */
package com.valsaro.minebex.weex;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.interfaces.NavBarHost;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.navbar.NavBarTopbarHelper;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.navbar.topbar.ButtonClickListener;
import com.valsaro.minebex.navbar.topbar.TopBarController;
import com.valsaro.minebex.scroll.ScrollHelper;
import com.valsaro.minebex.scroll.ScrollTopControl;
import com.valsaro.minebex.scroll.model.ScrollTopModel;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.weex.utils.TopbarImageProvider;
import com.taobao.weex.WXSDKInstance;

import java.util.List;
import java.util.Set;

/**
 * wx 界面
 */
public abstract class BaseWXNavBarControlActivity extends AbstractDevActivity implements
		WebViewHost, NavBarHost, TopBarController, ScrollTopControl {

	/**
	 * Assigned in onCreate. Some methods check it for null, but controlTopbar and the
	 * NavBarTopbarHelper delegates use it directly.
	 */
	protected HBTopbar mTopbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weex_develop);
		mTopbar = (HBTopbar) findViewById(R.id.weex_top_bar);

		// Assigned before initNavBar and the debug refresh icon set any icons, so those calls
		// already run with this provider in place.
		mTopbar.imageProviderClass = TopbarImageProvider.class;

		initNavBar();

		// When LogUtils.debug is set, the right slot gets a refresh icon whose click calls
		// hybridRefresh.
		if (LogUtils.debug) {
			mTopbar.setRightIcon(R.drawable.ic_weex_refresh, new HBTopbar.TopbarClickListener() {
				@Override
				public void onTopbarClick(View v) {
					hybridRefresh();
				}
			});
		}

	}

	/**
	 * With no extras it returns at once, so the bar stays visible and gets no back icon.
	 */
	protected void initNavBar() {

		Bundle bundle = getIntent().getExtras();

		if(bundle == null){
			return;
		}

		// Query parameters prefixed "app_" act as defaults. For a url ending
		// "?app_hide_nav_bar=1", the key "hide_nav_bar" gets "1" unless the extras already hold a
		// non-empty value for it. The reads below see these values.
		if (bundle.containsKey("url")) {

			Uri uri = Uri.parse(bundle.getString("url"));

			Set<String> names = uri.getQueryParameterNames();
			if (names != null && names.size() > 0) {
				for (String name : names) {
					if (name.startsWith("app_")) {
						String key = name.replaceFirst("app_", "");
						if (TextUtils.isEmpty(bundle.getString(key))) {
							bundle.putString(key, uri.getQueryParameter(name));
						}
					}
				}
			}
		}

		// The camelCase keys win. A snake_case key is read only when its camelCase key is null or
		// empty.
		String hideStatusView = bundle.getString("statusBarHidden");
		String statusBarStyle = bundle.getString("statusBarStyle");
		String hideNavBar = bundle.getString("navigationBarHidden");

		if (TextUtils.isEmpty(hideStatusView)) {
			hideStatusView = bundle.getString("hide_status_view");
		}

		if (TextUtils.isEmpty(statusBarStyle)) {
			statusBarStyle = bundle.getString("status_bar_style");
		}

		if (TextUtils.isEmpty(hideNavBar)) {
			hideNavBar = bundle.getString("hide_nav_bar");
		}

		// The status bar is hidden for "true" or "1", and the style flag is true only for "0". A
		// failure is printed and ignored, so the nav bar setup below still runs.
		try {
			StatusBarUtils.applyStatusBar(this, "true".equals(hideStatusView) || "1".equals(hideStatusView), "0".equals(statusBarStyle));
		} catch (Exception e) {
			e.printStackTrace();
		}

		//隐藏导航栏
		if ("1".equals(hideNavBar)) {
			// Only "1" hides the bar, while "true" does not. When hidden, the method returns
			// before the back icon is set.
			mTopbar.setVisibility(View.GONE);
			return;
		}
		// The default back icon routes to onBackPressed, so any override of it also handles this
		// icon.
		mTopbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.TopbarClickListener() {
			@Override
			public void onTopbarClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void setCenterTitle(String title) {
		// In the middle slot, child 1 holds the title and child 2 the logo. Each setter shows its
		// own child and hides the other.
		if (mTopbar != null) {
			mTopbar.setTitle(title);
			controlTopbar(Layout.MIDDLE, 1, true);
			controlTopbar(Layout.MIDDLE, 2, false);
		}
	}

	@Override
	public void addCenterLogoByUrl(CharSequence url) {
		if (mTopbar != null) {
			mTopbar.setMiddleIcon(url, 0);
			View view = mTopbar.findChild(Layout.MIDDLE, 2);
			ViewGroup.LayoutParams lps = view.getLayoutParams();
			// Stretches the logo view to the bar's current height.
			lps.height = mTopbar.getHeight();
			view.setLayoutParams(lps);

			controlTopbar(Layout.MIDDLE, 1, false);
			controlTopbar(Layout.MIDDLE, 2, true);
		}
	}

	protected void controlTopbar(Layout layout, int type, boolean show) {
		// A child that cannot be found for the slot and type is skipped without error.
		View view = mTopbar.findChild(layout, type);
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showCustomMenuItem(String title, final View.OnClickListener customMenuItemOnClickLister) {
		// A null or empty title shows the share icon (child 2). Otherwise the title becomes
		// subtitle text (child 1). Both wrap the given listener, which is called on click.
		if (mTopbar != null) {
			if (TextUtils.isEmpty(title)) {
				mTopbar.setRightIcon(R.drawable.ic_navibar_share, new HBTopbar.TopbarClickListener() {
					@Override
					public void onTopbarClick(View view) {
						customMenuItemOnClickLister.onClick(view);
					}
				});
				controlTopbar(Layout.RIGHT, 1, false);
				controlTopbar(Layout.RIGHT, 2, true);
			} else {
				mTopbar.setRightSubTitle(title, new HBTopbar.TopbarClickListener() {
					@Override
					public void onTopbarClick(View view) {
						customMenuItemOnClickLister.onClick(view);
					}
				});
				controlTopbar(Layout.RIGHT, 1, true);
				controlTopbar(Layout.RIGHT, 2, false);
			}
		}
	}

	@Override
	public void setMenuGroupVisible(boolean visible) {
		// Both children get the same visibility. Hiding and then showing the group also reveals
		// the child that the last showCustomMenuItem had hidden.
		controlTopbar(Layout.RIGHT, 2, visible);
		controlTopbar(Layout.RIGHT, 1, visible);
	}

	@Override
	public void showLeftCustomMenuItem(String title, final View.OnClickListener customMenuItemOnClickLister) {
		// Mirrors showCustomMenuItem on the left, with the back icon as the icon choice. Clicks go
		// to the given listener, not to onBackPressed.
		if (mTopbar != null) {
			if (TextUtils.isEmpty(title)) {
				mTopbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.TopbarClickListener() {
					@Override
					public void onTopbarClick(View view) {
						customMenuItemOnClickLister.onClick(view);
					}
				});
				controlTopbar(Layout.LEFT, 1, false);
				controlTopbar(Layout.LEFT, 2, true);
			} else {
				mTopbar.setLeftSubTitle(title, new HBTopbar.TopbarClickListener() {
					@Override
					public void onTopbarClick(View view) {
						customMenuItemOnClickLister.onClick(view);
					}
				});
				controlTopbar(Layout.LEFT, 1, true);
				controlTopbar(Layout.LEFT, 2, false);
			}
		}
	}

	@Override
	public void setLeftMenuGroupVisible(boolean visible) {
		controlTopbar(Layout.LEFT, 2, visible);
		controlTopbar(Layout.LEFT, 1, visible);

	}

	@Override
	public void updateNavBarStatus(boolean hidden) {
		// Toggles only the bar. hideTopBar also passes the status background view to the helper.
		if (mTopbar != null) {
			mTopbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setTopBarTitle(NavBarTitleModel model) {
		NavBarTopbarHelper.applyTitle(mTopbar, model);
	}

	/**
	 *	设置导航栏颜色
	 */
	@Override
	public void setTopBarBackgroundColor(NavBarBackgroundModel model, WXSDKInstance wxSDKInstance) {
		// Both views are looked up on every call and passed to the helper with the Weex instance.
		View statusBackground = findViewById(R.id.weex_status_content);
		View contentContainer = findViewById(R.id.fl_container);
		NavBarTopbarHelper.applyBackground(this, mTopbar, model,wxSDKInstance, statusBackground, contentContainer);
	}

	@Override
	public void setTopBarLeftButtons(List<NavBarButtonModel> models, ButtonClickListener listener) {
		NavBarTopbarHelper.setLeftButtons(this, mTopbar, models, listener);
	}

	@Override
	public void setTopBarRightButtons(List<NavBarButtonModel> models, ButtonClickListener listener) {
		NavBarTopbarHelper.setRightButtons(this, mTopbar, models, listener);
	}

	@Override
	public void removeTopBarLeftButtons() {
		// Delegates to the helper's showLeftArea. What the left area holds afterwards is decided
		// there.
		NavBarTopbarHelper.showLeftArea(mTopbar);
	}

	@Override
	public void removeTopBarRightButtons() {
		NavBarTopbarHelper.showRightArea(mTopbar);
	}

	@Override
	public void showTopBar() {
		NavBarTopbarHelper.showTopbar(mTopbar);
	}

	@Override
	public void hideTopBar() {
		View statusBackground = findViewById(R.id.weex_status_content);
		NavBarTopbarHelper.hideTopbar(mTopbar, statusBackground);
	}

	@Override
	public void listScrollToTop(ScrollTopModel model) {
		// Scrolling acts on the fl_container view that holds the page content.
		View contentContainer = findViewById(R.id.fl_container);
		ScrollHelper.scrollToTop(contentContainer, model);
	}
}
