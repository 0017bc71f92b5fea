/*
 * Static helpers shared by the shop screens: display and navigation-bar measurement, price and
 * time formatting, titles decorated with icon images that load asynchronously, saving bitmaps and
 * files into the DCIM Camera folder, activity lookup and start helpers, colour parsing, router
 * opening and analytics tracking. The icon-title helpers share one scheme: each icon slot is a
 * five-character "oval " prefix in a SpannableString. When an image arrives, a CenteredImageSpan
 * covers that slot's first four characters and the text view is set again. Icon sizes from
 * promotion models are halved and treated as dp before conversion to pixels. The only shared state
 * is lastImgTime, which saveBitmap updates under the class lock to keep generated file names
 * unique, and several methods are thin aliases that forward to another method here.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareConfig;
import com.valsaro.minebex.BaseApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.StreamUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用工具类
 */

public class AppUtils {

    /**
     * Calls CookieSyncManager.createInstance first, which older platform versions require before
     * CookieManager is used, then removes session and persistent cookies while leaving cookie
     * acceptance switched on.
     */
    public static void clearCookies(@NonNull Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * 得到底部虚拟键盘的高度
     */
    public static int getBottomInsetHeight(Context context) {
        // Returns 0 when hasNavigationBar reports no visible bar, so callers can add the result to
        // bottom padding without checking first.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        return getNavigationBarHeight(context);
    }

    /**
     * 获取虚拟键盘的高度
     *
     * @return 0：未获取到； else：虚拟键盘高度
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        // The navigation_bar_height dimension is read only when the framework defines a
        // config_showNavigationBar bool resource; otherwise the result stays 0.
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }


    /**
     * 验证底部是否有虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        // Compares the full physical display height with the height of the window's visible frame;
        // the gap holds the system bars, so a gap at least as big as getNavigationBarHeight means
        // a bar is shown. Example: real height 2400, visible frame 2232 and bar height 126 give
        // 168 >= 126, so true.
        int physicalSize = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (display != null) {
                try {
                    // getRealMetrics is invoked by reflection; if that fails physicalSize stays 0
                    // and the comparison below yields false for any non-empty visible frame.
                    Class c = Class.forName("android.view.Display");
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, displayMetrics);
                    physicalSize = displayMetrics.heightPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The context must be an Activity, because the visible frame is taken from its window's
        // decor view.
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int contentSize = rect.height();
        return physicalSize - contentSize >= getNavigationBarHeight(context);
    }


    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int windowWidth = 0;
        // From API 17 the real metrics include the areas covered by system bars; earlier versions
        // fall back to CommonUtil, and a missing WindowManager leaves the width at 0.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowMgr != null) {
                windowMgr.getDefaultDisplay().getRealMetrics(dm);
                windowWidth = dm.widthPixels;
            }
        } else {
            windowWidth = CommonUtil.getScreenWidth(context);
        }
        return windowWidth;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        int windowHeight = 0;
        // Same split as getScreenWidth: real display height from API 17, CommonUtil before that,
        // and 0 when there is no WindowManager.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowMgr != null) {
                windowMgr.getDefaultDisplay().getRealMetrics(dm);
                windowHeight = dm.heightPixels;
            }
        } else {
            windowHeight = CommonUtil.getScreenHeight(context);
        }
        return windowHeight;
    }

    /**
     * 金额格式化
     * @param money 单位分
     * @return 保留两位小数点后的字符串
     */
    public static String formatMoney(double money) {
        // Two decimals by default, so 12345 cents gives "123.45".
        return formatMoney(money, 2);
    }

    /**
     * 金额格式化
     * @param money 单位分
     * @param decPlaces 保留几位小数点
     * @return 保留指定位数小数的字符串
     */
    public static String formatMoney(double money, int decPlaces) {
        // Zero short-circuits to "0.00" whatever decPlaces asks for.
        if (money == 0) {
            return "0.00";
        }

        double result;
        // The pattern is "##0." followed by decPlaces zeros, so at least one integer digit and
        // exactly decPlaces fraction digits are printed; with two places, 5 cents gives "0.05".
        StringBuffer format = new StringBuffer("##0.");
        for (int i = 0; i < decPlaces; i++) {
            format.append("0");
        }

        // Input is in cents, so dividing by 100 gives whole units before formatting; DecimalFormat
        // rounds the remaining digits with its default half-even mode.
        result = money / 100;

        DecimalFormat df = new DecimalFormat(format.toString());
        return df.format(result);
    }

    /**
     * 在文字后拼接价格，价格部分使用指定字号
     */
    public static CharSequence buildPriceSpan(String origin, int cent, float priceTextSize) {
        String formatCent;
        // The price text comes from CommonUtil.formatTrimmedDecimal with divisor 100, and its
        // length fixes where the size span ends.
        formatCent = CommonUtil.formatTrimmedDecimal(cent, 100);
        int len = formatCent.length();
        SpannableStringBuilder span = new SpannableStringBuilder(origin + formatCent);
        // The absolute size covers only the appended price, from the end of origin to the end of
        // the text; a non-positive priceTextSize falls back to 30 dp, converted to pixels by
        // dpToPx.
        span.setSpan(new AbsoluteSizeSpan(dpToPx(priceTextSize <= 0 ? 30 : priceTextSize)), origin.length(), origin.length() + len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 拼接文字
     */
    public static CharSequence concatPrice(String origin, int cent) {
        // Plain string without spans: origin followed by the cent value formatted with divisor
        // 100.
        return origin + CommonUtil.formatTrimmedDecimal(cent, 100);
    }

    /**
     * Alias of concatPrice.
     */
    public static CharSequence formatPrice(String origin, int cent) {
        return concatPrice(origin, cent);
    }

    /**
     * Shows startStr, a yen sign and the formatted price, struck through; Paint.setFlags replaces
     * every existing paint flag of the view with strike-through and anti-alias.
     */
    public static void setOriginalPrice(TextView originalPrice, String startStr, int cent) {
        String text = new StringBuffer().append(startStr).append("¥").append(CommonUtil.formatTrimmedDecimal(cent, 100)).toString();
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalPrice.setText(new SpannableStringBuilder(text));
    }

    /**
     * Alias of setOriginalPrice.
     */
    public static void setOriginPrice(TextView originalPrice, String startStr, int cent) {
        setOriginalPrice(originalPrice, startStr, cent);
    }

    /**
     * 设置原价，若无原价赋值空字符串
     * @param originalPrice 显示原价的TextView
     * @param startStr 前置文字
     * @param cent 原价
     */
    public static void setOriginalPriceOrHide(TextView originalPrice, String startStr, int cent) {
        // A missing or non-positive price clears the text but leaves the view's visibility and
        // paint flags as they were.
        if (cent <= 0) {
            originalPrice.setText("");
            return;
        }

        String text = new StringBuffer().append(startStr).append("¥").append(CommonUtil.formatTrimmedDecimal(cent, 100)).toString();
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalPrice.setText(new SpannableStringBuilder(text));
    }

    /**
     * Uses the application's display density, so no Activity is needed; adding 0.5 before
     * truncation rounds positive results to the nearest pixel, e.g. at density 3, 0.5 dp gives 1.5
     * + 0.5 = 2 and 2 dp gives 6.5, truncated to 6.
     */
    public static int dpToPx(float dpValue) {
        final float scale = BaseApp.getApplication().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Alias of dpToPx.
     */
    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    /**
     * Prefixes the router scheme and "://", so a target "x/y" becomes the scheme followed by
     * "://x/y".
     */
    public static String toRouterUrl(String url) {
        return HBRouter.URL_SCHEME+"://"+url;
    }

    /**
     * Alias of toRouterUrl.
     */
    public static String getRouterUrl(String url) {
        return toRouterUrl(url);
    }

    /**
     * Alias of toRouterUrl.
     */
    public static String buildRoute(String url) {
        return toRouterUrl(url);
    }

    /**
     * Resolves the Activity class that HBRouter maps to the target once the router scheme has been
     * added.
     */
    public static Class getActivityClass(String target){
        return HBRouter.getActivityName(toRouterUrl(target));
    }

    /**
     * 展示带图标的文案
     */
    public static void setTextWithIcon(final TextView textView, final String text, IconPromotion iconPromotion) {
        // Without an icon URL, or with a non-positive icon width or height, plain text is shown
        // and nothing is loaded.
        if (iconPromotion == null || TextUtils.isEmpty(iconPromotion.mIcon)) {
            textView.setText(text);
        } else {
            final int iconWidth = iconPromotion.mIconWidth;
            final int iconHeight = iconPromotion.mIconHeight;
            if (iconWidth <= 0 || iconHeight <= 0) {
                textView.setText(text);
            } else {
                // Plain text is shown at once so the view is not left with old content while the
                // icon loads; a successful load replaces it with the version that has the icon.
                textView.setText(text);
                ImageRequest img = ImageLoader.with(BaseApp.getApplication()).load(iconPromotion.mIcon).asBitmap();
                img.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String cause) {
                        textView.setText(text);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object successBitmap) {
                        Bitmap bitmap = (Bitmap) successBitmap;
                        Drawable promoDrawable = new BitmapDrawable(null, bitmap);
                        // Model sizes are halved and treated as dp, so an icon width of 60 is
                        // drawn 30 dp wide.
                        promoDrawable.setBounds(0, 0, CommonUtil.dpToPxAppContext(iconWidth / 2.f), CommonUtil.dpToPxAppContext(iconHeight / 2.f));//按照图标的默认尺寸进行显示
                        CenteredImageSpan span = new CenteredImageSpan(promoDrawable);
                        String prefixIcon = "oval ";
                        SpannableString spannedText = new SpannableString(prefixIcon + text);
                        // The span covers characters 0 to 4 of the five-character prefix, so the
                        // image replaces the word and the trailing space separates it from the
                        // text.
                        spannedText.setSpan(span, 0, prefixIcon.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(spannedText);
                    }
                };
                img.fetch();
            }
        }
    }

    /**
     * Alias of setTextWithIcons.
     */
    public static void setTitleWithIcons(TextView textView, String text, List<IconPromotion> promotions) {
        setTextWithIcons(textView, text, promotions);
    }

    /**
     * 展示带多个标签的文案
     */
    public static void setTextWithIcons(final TextView textView, final String text, List<IconPromotion> promotions) {
        if (promotions == null || promotions.isEmpty()) {
            textView.setText(text);
        } else {
            // One five-character "oval " slot is reserved per promotion before any image arrives,
            // so slot i always spans characters 5i to 5i+4 whatever order the loads finish in;
            // with two icons the text is "oval oval " plus the title, with spans at 0-4 and 5-9.
            StringBuffer prefixIcon = new StringBuffer();
            for (int i = 0; i < promotions.size(); i++) {
                prefixIcon.append("oval ");
            }
            final SpannableString spannedText = new SpannableString(prefixIcon.append(text));
            int length = promotions.size();
            for (int i = 0; i < length; i++) {
                IconPromotion iconPromotion = promotions.get(i);
                final int iconWidth = iconPromotion.mIconWidth;
                final int iconHeight = iconPromotion.mIconHeight;
                ImageRequest img = ImageLoader.with(BaseApp.getApplication()).load(iconPromotion.mIcon).asBitmap();
                // pos is copied into a final local so each callback targets its own slot.
                final int pos = i;
                img.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String cause) {
                        // A failure of any single icon shows the plain text without prefixes.
                        textView.setText(text);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object successBitmap) {
                        Bitmap bitmap = (Bitmap) successBitmap;
                        Drawable promoDrawable = new BitmapDrawable(null, bitmap);
                        promoDrawable.setBounds(0, 0, CommonUtil.dpToPxAppContext(iconWidth / 2.f), CommonUtil.dpToPxAppContext(iconHeight / 2.f));//按照图标的默认尺寸进行显示
                        CenteredImageSpan span = new CenteredImageSpan(promoDrawable);
                        spannedText.setSpan(span, pos * 5, pos * 5 + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // All callbacks share spannedText, so every success sets the text again
                        // with all spans attached so far, and the icons appear one by one as they
                        // load.
                        textView.setText(spannedText);
                    }
                };
                img.fetch();
            }
        }
    }

    /**
     * 展示带多个标签的文案，图标通过批量加载器获取
     */
    public static void setShareTitleWithIcons(final TextView textView, final String text, List<IconPromotion> promotions, ImageBatchLoader batchLoader) {
        // Same slot layout as setTextWithIcons, but the images come from the supplied
        // ImageBatchLoader instead of ImageLoader, with one request and callback per promotion.
        if (promotions == null || promotions.isEmpty()) {
            textView.setText(text);
        } else {
            StringBuffer prefixIcon = new StringBuffer();
            for (int i = 0; i < promotions.size(); i++) {
                prefixIcon.append("oval ");
            }
            final SpannableString spannedText = new SpannableString(prefixIcon.append(text));
            int length = promotions.size();
            for (int i = 0; i < length; i++) {
                IconPromotion iconPromotion = promotions.get(i);
                final int iconWidth = iconPromotion.mIconWidth;
                final int iconHeight = iconPromotion.mIconHeight;
                final int pos = i;
                batchLoader.addRequestWithCallback(null, iconPromotion.mIcon, null, false,
                        new ImageBatchLoader.BitmapLoadCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                Drawable promoDrawable = new BitmapDrawable(null, bitmap);
                                promoDrawable.setBounds(0, 0, CommonUtil.dpToPxAppContext(iconWidth / 2.f), CommonUtil.dpToPxAppContext(iconHeight / 2.f));//按照图标的默认尺寸进行显示
                                CenteredImageSpan span = new CenteredImageSpan(promoDrawable);
                                // Spans are placed on the shared SpannableString at offset 5 per
                                // slot, exactly as in setTextWithIcons.
                                spannedText.setSpan(span, pos * 5, pos * 5 + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                textView.setText(spannedText);
                            }

                            @Override
                            public void onFailed() {
                                textView.setText(text);
                            }
                        });
            }
        }
    }

    /**
     * 展示带标签和促销图标的标题
     */
    public static void setTitleWithTag(final TextView textView, final String text, TitleTag titleTag, IconPromotion promotion) {
        // Slot layout: the promotion icon, when it has a URL, takes the first five characters; the
        // tag, when it has text, takes the next slot, or the first one if there is no icon.
        if (titleTag == null && promotion == null) {
            textView.setText(text);
        } else {
            StringBuffer prefixIcon = new StringBuffer();
            if (promotion != null && !TextUtils.isEmpty(promotion.mIcon)) {
                prefixIcon.append("oval ");
            }
            if (titleTag != null && !TextUtils.isEmpty(titleTag.text)) {
                prefixIcon.append("oval ");
            }
            final SpannableString spannedText = new SpannableString(prefixIcon.append(text));
            if (promotion != null && !TextUtils.isEmpty(promotion.mIcon)) {
                final int iconWidth = promotion.mIconWidth;
                final int iconHeight = promotion.mIconHeight;
                ImageRequest img = ImageLoader.with(BaseApp.getApplication()).load(promotion.mIcon).asBitmap();
                img.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String cause) {
                        textView.setText(text);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object successBitmap) {
                        Bitmap bitmap = (Bitmap) successBitmap;
                        Drawable promoDrawable = new BitmapDrawable(null, bitmap);
                        promoDrawable.setBounds(0, 0, CommonUtil.dpToPxAppContext(iconWidth / 2.f), CommonUtil.dpToPxAppContext(iconHeight / 2.f));//按照图标的默认尺寸进行显示
                        CenteredImageSpan span = new CenteredImageSpan(promoDrawable);
                        // The promotion icon is always first, so it covers characters 0 to 4.
                        spannedText.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(spannedText);
                    }
                };
                img.fetch();
            }

            if (titleTag != null && !TextUtils.isEmpty(titleTag.text)) {
                // The tag is built from a layout inflated without a parent and filled with the
                // tag's text and colours; it is later rendered to a bitmap that is used as an
                // image span.
                final View tagView = LayoutInflater.from(textView.getContext()).inflate(R.layout.layout_title_tag, null);
                final ImageView icon = (ImageView) tagView.findViewById(R.id.iv_title_tag_icon);
                final TextView view = (TextView) tagView.findViewById(R.id.tv_title_tag_text);
                ImageView bg = (ImageView) tagView.findViewById(R.id.iv_title_tag_bg);
                view.setText(titleTag.text);
                // Each colour is parsed in its own try block, so an invalid text, background or
                // border colour leaves only that one attribute at its default.
                try {
                    view.setTextColor(Color.parseColor(titleTag.textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GradientDrawable radiusBg = new GradientDrawable();
                try {
                    radiusBg.setColor(Color.parseColor(titleTag.bgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    radiusBg.setStroke(dpToPx(0.5f), Color.parseColor(titleTag.borderColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The background is a rounded rectangle with 2 dp corners and a 0.5 dp border.
                radiusBg.setCornerRadius(dpToPx(2));
                bg.setBackground(radiusBg);
                ImageRequest img = ImageLoader.with(textView.getContext()).load(titleTag.icon);
                img.imageType = 2;
                img.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String cause) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object successBitmap) {
                        icon.setImageBitmap((Bitmap) successBitmap);
                        // An unattached view has no size until it is measured and laid out;
                        // UNSPECIFIED specs let it take its natural size, which then sets the size
                        // of the drawing-cache bitmap and of the drawable bounds.
                        tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
                        tagView.buildDrawingCache();
                        Bitmap btp = tagView.getDrawingCache();
                        BitmapDrawable promoDrawable = new BitmapDrawable(btp);
                        promoDrawable.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
                        CenteredImageSpan span = new CenteredImageSpan(promoDrawable);
                        // The tag goes into the second slot, characters 5 to 9, when a promotion
                        // icon took the first slot; otherwise it goes into characters 0 to 4.
                        if (promotion == null || TextUtils.isEmpty(promotion.mIcon)) {
                            spannedText.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannedText.setSpan(span, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        textView.setText(spannedText);
                    }
                };
                img.fetch();
            }
        }
    }

    /**
     * Does nothing for a null activity; when no view has focus, a new View created on the activity
     * supplies the window token passed to hideSoftInputFromWindow.
     */
    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * ImageSpan that centres its drawable vertically on the text's ascent-descent band instead of
     * using ImageSpan's default bottom alignment.
     */
    public static final class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            // transY is the middle of the text band, which is y plus the average of ascent
            // (negative) and descent, minus half the drawable height. Example: baseline 100,
            // ascent -40 and descent 10 give 85, so a 30 px tall drawable is drawn from 70 to 100,
            // centred on 85.
            int transY = (y + y + fmPaint.descent + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;

            // save and restore keep the translation from affecting whatever is drawn after the
            // span.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Halves the value and converts it as dp, matching the halved model sizes used for icons.
     */
    public static int halfDpToPx(int dp) {
        return CommonUtil.dpToPxAppContext(dp / 2.0f);
    }

    /**
     * endtime is in seconds, hence the multiplication by 1000 for Date. The pattern depends on how
     * endtime relates to TimeUtils.getCurrentTime(0): the same day gives only the hour, such as
     * "14点"; after tomorrow gives the pattern MM月dd日HH点; every other case is labelled 明天 with the
     * hour.
     */
    public static String formatPromoTime(long endtime) {
        // 促销显示
        long now = TimeUtils.getCurrentTime(0);
        if (TimeUtils.isSameDay(endtime, now)) {
            return formatDate(endtime * 1000, "", "", "HH点");
        } else if (TimeUtils.isAfterTomorrow(endtime, now)) {
            return formatDate(endtime * 1000, "MM月", "dd日", "HH点");
        } else {
            return formatDate(endtime * 1000, "", "明天", "HH点");
        }
    }

    /**
     * Alias of formatPromoTime.
     */
    public static String formatTime(long time) {
        return formatPromoTime(time);
    }

    /**
     * Alias of formatPromoTime.
     */
    public static String formatBeginTime(long time) {
        return formatPromoTime(time);
    }

    /**
     * Joins the three pieces into one SimpleDateFormat pattern in the default locale; Chinese
     * characters are not pattern letters, so they are printed unchanged.
     */
    private static String formatDate(long dateline, String format1, String format2, String format3) {
        return new SimpleDateFormat(format1 + format2 + format3).format(new Date(dateline));
    }

    /**
     * A negative request code makes startActivityForResult behave like startActivity, with no
     * result delivered; the zoom-in transition is applied right after the start.
     */
    public static void startActivityWithAnim(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, -1);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    /**
     * Public DCIM/Camera folder on external storage, created when missing; saveBitmapNamed,
     * saveVideo and saveBitmapWithPermission all write there.
     */
    public static File getCameraDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void saveBitmapWithPermission(Context context, @NonNull final Bitmap bitmap, @Nullable final SaveCallback callback, final boolean notifyScanner) {
        // Only contexts that implement PermissionRequester are handled; for any other context
        // nothing is saved and the callback is never called.
        if (context instanceof PermissionRequester) {
            ((PermissionRequester) context).requestPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    // The name is img_ plus the current milliseconds and already ends in .jpg, so
                    // saveBitmapNamed keeps it unchanged, and the success path built below uses
                    // the same camera folder and name.
                    final String imgName = "img_" + System.currentTimeMillis() + ".jpg";
                    boolean isSaved;
                    if (notifyScanner) {
                        isSaved = saveBitmapNamed(context, bitmap, imgName, true);
                    } else {
                        isSaved = saveBitmapNamed(context, bitmap, imgName, false);
                    }
                    if (null != callback) {
                        if (isSaved) {
                            String path = getCameraDir().getAbsolutePath() + File.separator + imgName;
                            callback.onSaveSuccess(path);
                        } else {
                            callback.onSaveFailed();
                        }
                    }
                }

                @Override
                public void onDenied() {
                    // Both denial and never-ask-again show the storage permission dialog on the
                    // activity found from the context; the save callback is not notified in either
                    // case.
                    DialogUtils.showPermissionDialog(getActivity(context), R.string.string_permission_external_storage, false, null);
                }

                @Override
                public void onNeverAskAgain() {
                    DialogUtils.showPermissionDialog(getActivity(context), R.string.string_permission_external_storage, false, null);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Last millisecond value used as a file name by saveBitmap; it is read and written only inside
     * that synchronized method.
     */
    private static long lastImgTime;

    public static synchronized boolean saveBitmap(Context context, final Bitmap bitmap) {
        // The name is a millisecond timestamp, one past the last name when two saves fall within
        // the same millisecond, so neither overwrites the other.
        lastImgTime = Math.max(System.currentTimeMillis(), lastImgTime + 1);
        final String imgName = lastImgTime + ".jpg";
        return saveBitmapNamed(context, bitmap, imgName, true);
    }

    /**
     * Returns false at once for a null context or bitmap. Otherwise the bitmap is written as JPEG
     * at quality 100 into the camera folder, with .jpg appended unless the name already ends in
     * .jpg or .png, and needScan sends a media-scanner broadcast for the new file.
     */
    public static boolean saveBitmapNamed(Context context, final Bitmap bitmap, String name, boolean needScan) {
        boolean isSaved = false;
        FileOutputStream output = null;
        if (context != null && bitmap != null) {
            if (!name.endsWith(".jpg") && !name.endsWith(".png")) {
                name += ".jpg";
            }
            File dir = getCameraDir();
            File file = new File(dir, name);
            try {
                output = new FileOutputStream(file);
                isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                if (needScan) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether compress succeeded or threw.
                StreamUtils.closeQuietly(output);
            }
            if (!isSaved) {
                // 写文件失败时改为插入系统相册
                try {
                    // The system album copy gets its own title, shop_app_ plus the current
                    // milliseconds, and counts as saved when insertImage returns a non-null URI
                    // string.
                    String title = "shop_app_" + System.currentTimeMillis();
                    String result = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
                    isSaved = result != null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return isSaved;
        } else {
            return false;
        }
    }

    /**
     * Requires a context and a non-empty source; .mp4 is appended to destName when missing, the
     * file is placed in the camera folder, and the download and its result come from
     * MediaCallbacks.downloadVideo.
     */
    public static boolean saveVideo(Context context, final String finalName, String destName, @Nullable MediaCallbacks.MediaCallback callback) {
        if (context != null && !TextUtils.isEmpty(finalName)) {
            if (!destName.endsWith(".mp4")) {
                destName += ".mp4";
            }
            File dir = getCameraDir();
            File destFile = new File(dir, destName);
            return MediaCallbacks.downloadVideo(context, finalName, destFile.getAbsolutePath(), callback);
        }
        return false;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity is found; a context
     * that is not a ContextWrapper ends the walk with null. Example: a ContextThemeWrapper around
     * an Activity returns that Activity.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Alias of getActivity.
     */
    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /**
     * Any exception from the start, such as a missing target activity, is printed and swallowed.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode){
        try {
            activity.startActivityForResult(intent, requestCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int requestCode) {
        startActivityForResultSafely(activity, intent, requestCode);
        // The slide-in transition is applied whether or not the start above threw.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * Writes JPEG at quality 98 to a temp_ plus nanoTime file beside dest and renames it onto dest
     * only after compress succeeds, so dest never holds a partly written image; any existing dest
     * is deleted first, and a dest without a parent directory returns false.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File dest) {
        int compressLevel = 98;
        boolean ret = false;
        if (bitmap == null || dest == null) {
            return false;
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (dest.getParentFile() == null) {
            return false;
        }
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        File tempDest = new File(dest.getParentFile(), "temp_" + System.nanoTime());
        BufferedOutputStream oStream = null;
        try {
            oStream = new BufferedOutputStream(new FileOutputStream(tempDest));
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, compressLevel, oStream);
            oStream.flush();
            if (ret) {
                ret = tempDest.renameTo(dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(oStream);
        }
        return ret;
    }

    /**
     * A null icon hides the view; otherwise the single icon is wrapped in a list and handled by
     * setIconPromotionImage.
     */
    public static void setIconPromotion(IconPromotion icon, ImageView target) {
        if (icon == null) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
            List<IconPromotion> list = new ArrayList<>();
            list.add(icon);
            setIconPromotionImage(list, target);
        }
    }

    /**
     * 根据列表中icon model 设置图标
     *
     * @param iconPromotions 有序的List<IconPromotion>
     * @param imageView      转换Icon
     */
    public static void setIconPromotionImage(List<IconPromotion> iconPromotions, ImageView imageView) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            //取第一个转换为图片
            IconPromotion iconPromotion = iconPromotions.get(0);
            //设置Icon的高宽
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The size comes from the first icon's width and height, halved and converted as dp;
            // existing layout params are reused so their other fields, such as margins, are kept.
            if (layoutParams == null) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f),
                        CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f)));
            } else {
                layoutParams.width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f);
                layoutParams.height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f);
                imageView.setLayoutParams(layoutParams);
            }
            ImageRequest img = ImageLoader.with(BaseApp.getApplication()).load(iconPromotion.mIcon);
            img.placeholderRes = Integer.MIN_VALUE;
            img.into(imageView);
        }
    }

    /**
     * 往Linearlayout底下逐个添加imageview(最多3个)
     *
     * @param iconPromotions 整体模型数据
     * @param container      放imageview的layout
     * @param margin         间距
     */
    public static void fillIconPromotions(List<IconPromotion> iconPromotions, LinearLayout container, int margin) {
        if (container == null) {
            return;
        }
        // At most three icons are shown, so five promotions give three views and two give two; an
        // empty list hides the container, and null entries among the first three are skipped.
        int length = 3;
        if (iconPromotions != null) {
            container.setVisibility(View.VISIBLE);
            // Old views are removed first so repeated calls on a recycled container don't pile up
            // icons.
            container.removeAllViews();
            if (iconPromotions.size() <= 3) {
                length = iconPromotions.size();
            }
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    IconPromotion iconPromotion = iconPromotions.get(i);
                    if (iconPromotion != null) {
                        ImageView imageView = new ImageView(BaseApp.getApplication());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f);
                        layoutParams.height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f);
                        // Every icon, the first one included, gets the left margin and is centred
                        // vertically in the row.
                        layoutParams.leftMargin = margin;
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                        ImageRequest img = ImageLoader.with(BaseApp.getApplication()).load(iconPromotion.mIcon);
                        img.imageType = 2;
                        img.into(imageView);
                        container.addView(imageView);
                    }
                }
            } else {
                container.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a caller veto a click; IconClickListener checks it before opening a target.
     */
    public interface ClickInterceptor {
        /**
         * 是否需要拦截click事件
         */
        boolean shouldIntercept();
    }

    /**
     * Like setIconPromotionImage but for BdIconPromotion, and it also sets margins from the first
     * icon's four border values, halved and converted as dp.
     */
    public static void setBdIconPromotion(List<BdIconPromotion> iconPromotions, ImageView imageView) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            //取第一个转换为图片
            BdIconPromotion iconPromotion = iconPromotions.get(0);
            //设置Icon的高宽
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f),
                        CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f)));
            } else {
                layoutParams.width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f);
                layoutParams.height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f);
                imageView.setLayoutParams(layoutParams);
            }

            // Margins apply only when the view's params are MarginLayoutParams; params newly
            // created above are plain ViewGroup.LayoutParams, so a view that had no params gets no
            // margins.
            if (imageView.getLayoutParams() != null && imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                params.setMargins(CommonUtil.dpToPxAppContext(iconPromotion.leftBorder / 2.0f),
                        CommonUtil.dpToPxAppContext(iconPromotion.topBorder / 2.0f),
                        CommonUtil.dpToPxAppContext(iconPromotion.rightBorder / 2.0f),
                        CommonUtil.dpToPxAppContext(iconPromotion.bottomBorder / 2.0f));
                imageView.requestLayout();
            }

            ImageRequest img = ImageLoader.with(BaseApp.getApplication()).load(iconPromotion.mIcon);
            img.placeholderRes = Integer.MIN_VALUE;
            img.into(imageView);
        }
    }

    /**
     * Null or empty targets are ignored. Anything starting with "http", which includes https, is
     * opened through AdRouter wrapped in an Ads object, and other strings go to HBRouter.
     */
    public static void openTarget(Context context, String target) {
        if (!TextUtils.isEmpty(target)) {
            if (target.startsWith("http")) {
                final Ads ads = new Ads();
                ads.target = target;
                AdRouter.open(ads, context);
            } else {
                HBRouter.open(context, target);
            }
        }
    }

    /**
     * 将点击事件参数同页面信息一起传给统计
     *
     * @param eventId 依次排列的参数键值对
     */
    @Deprecated
    public static void trackClickEvent(Object... eventId) {
        // Arguments are key-value pairs in order, and a trailing key with no value is dropped, so
        // ("a", 1, "b") sends only a=1. Current page info is added first so a pair with the same
        // key overrides it, and everything is sent as an event_click event.
        Map args = new HashMap();
        PageInfo pi = PageSessionManager.getInstance().currentPage;
        if (pi != null) {
            args.putAll(pi.toMap());
        }

        for (int i = 0; i < eventId.length; i += 2) {
            if ((i + 1) < eventId.length) {
                args.put(eventId[i].toString(), eventId[i + 1]);
            }
        }
        AnalyseManager2.getTracker().onEventWithParams("event_click", args);

    }

    public static boolean isNotEmpty(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty or null content hides the view entirely rather than leaving a blank line.
     */
    public static void setTextOrHide(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Alias of setTextOrHide.
     */
    public static void bindText(TextView textView, String content) {
        setTextOrHide(textView, content);
    }

    /**
     * Turns seconds into minutes and seconds padded to two digits, so 125 gives "02:05后再试";
     * minutes are not capped, so 6000 gives "100:00后再试", and negative input returns null.
     */
    public static String formatCountdown(int countdown) {
        if (countdown < 0) {
            return null;
        }
        int min = countdown / 60;
        int sec = countdown % 60;
        return String.format("%02d:%02d后再试", min, sec);
    }

    public static boolean isActivityDead(Activity activity) {
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone; a null
        // activity also counts as dead.
        return activity == null || (activity.isFinishing()) || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * Alias of isActivityDead.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return isActivityDead(activity);
    }

    /**
     * Alias of isActivityDead.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return isActivityDead(activity);
    }

    /**
     * A request counts as active while it exists and its isFinished flag is false.
     */
    public static boolean isRequestActive(BaseApiRequest request) {
        return request != null && !request.isFinished;
    }

    /**
     * Falls back to white for empty input or for a string that Color.parseColor rejects.
     */
    public static int parseColorOrDefault(String colorStr) {
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    public static int parseColorOrFallback(String preferredStr, String fallbackStr) {
        // Tries preferredStr first, then fallbackStr, then white; an invalid preferred string with
        // a "#000000" fallback gives black.
        int color = parseColorOrDefault(fallbackStr);
        if (!TextUtils.isEmpty(preferredStr)) {
            try {
                color = Color.parseColor(preferredStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * 同时设置view的layoutParams应用
     *
     * @param view 待修改margins的view
     */
    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing MarginLayoutParams are updated in place; otherwise new MarginLayoutParams copy
        // the width and height of the existing ones.
        ViewGroup.MarginLayoutParams layoutParams = lp == null ?
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) :
                lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp :
                new ViewGroup.MarginLayoutParams(lp);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    public static boolean isWeChatInstalled(){
        // A new IWXAPI is created for the app id from ShareConfig on each call.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(BaseApp.getApplication(), ShareConfig.getInstance().wxAppId);
        return iwxapi.isWXAppInstalled();
    }

    public static boolean hasOverlayPermission(Context context) {
        int canRead;
        try {
            // AppOpsManager.checkOp is called by reflection with the calling uid and this package;
            // any exception while looking it up or calling it makes the result false.
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class appOpsClass = object.getClass();
            Method method = appOpsClass.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (method == null) {
                return false;
            }
            // 24: 悬浮窗权限 (OP_SYSTEM_ALERT_WINDOW)
            canRead = (Integer) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            LogUtils.d("shopapp", "permissions judge: -->" + e.toString());
            return false;
        }
        // Only MODE_ALLOWED counts as granted; every other mode returns false.
        return canRead == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 文件复制
     */
    public static boolean copyFile(final String oldPath, final String newPath, boolean cover) {
        // Returns true only after every byte of an existing regular source file has been copied; a
        // missing source, a directory, a parent folder that can't be created or any IO exception
        // gives false.
        boolean result = false;
        File oldFile = new File(oldPath);
        if (oldFile.exists() && oldFile.isFile()) {
            File newFile = new File(newPath);
            // When cover is false an existing file is left untouched and no copy is made.
            if (newFile.exists()) {
                // 目标文件已存在，且cover=true，删除旧文件
                if (cover) {
                    new File(newPath).delete();
                } else {
                    return false;
                }
            } else {
                // 若目标文件夹不存在，则创建该文件夹
                File parentFile = newFile.getParentFile();
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    return false;
                }
            }
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(oldFile);
                out = new FileOutputStream(newFile);
                // Copies in 2048-byte chunks until read returns -1 at end of file.
                byte[] buffer = new byte[2048];
                int read = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                result = true;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Merges the current page info with args, with args winning on equal keys, and reports them
     * through onPageStartWithParams as a page start rather than as a plain event.
     */
    public static void trackEvent(String eventId, Map args) {
        Map<String, Object> tempArgs = new HashMap<>();
        PageInfo pi = PageSessionManager.getInstance().currentPage;
        if (pi != null) {
            tempArgs.putAll(pi.toMap());
        }

        if (args != null) {
            tempArgs.putAll(args);
        }

        AnalyseManager2.getTracker().onPageStartWithParams(eventId, tempArgs);
    }

    /**
     * Same merge as trackEvent, but sent as an ordinary event through onEventWithParams.
     */
    public static void logEvent(String eventId, Map args) {
        Map<String, Object> tempArgs = new HashMap<>();
        PageInfo pi = PageSessionManager.getInstance().currentPage;
        if (pi != null) {
            tempArgs.putAll(pi.toMap());
        }

        if (args != null) {
            tempArgs.putAll(args);
        }

        AnalyseManager2.getTracker().onEventWithParams(eventId, tempArgs);
    }

    /**
     * 将换行符转换为 <br/> 后再用 Html.fromHtml 解析
     */
    public static Spanned fromHtml(@NonNull String html) {
        // CRLF is replaced first so a Windows line break becomes one <br/> instead of leaving a
        // stray carriage return; the middle replace handles the two-character sequence backslash n
        // found in escaped text.
        return Html.fromHtml(html.replace("\r\n", "<br/>").
                replace("\\n", "<br/>").replace("\n", "<br/>"));
    }

    /**
     * 判断是否CDN 图片地址
     */
    public static boolean isCdnImage(@NonNull String url, int width, int height,int pixel){
        // True only when the URL contains one of the two CDN hosts and both width and height are
        // strictly greater than pixel, so 300 by 300 with pixel 300 gives false.
        return !(!url.contains("cdn-a.example") && !url.contains("cdn-b.example")) && width > pixel && height > pixel;
    }

    /**
     * Result of saveBitmapWithPermission: the saved path on success, or a failure notice.
     */
    public interface SaveCallback {
        void onSaveSuccess(String savePath);

        void onSaveFailed();
    }
}
