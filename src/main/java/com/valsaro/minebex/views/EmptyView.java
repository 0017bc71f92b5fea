/*
 * Shows one of three states in a single inflated layout: a loading panel, an empty or error panel
 * with an image, a main text, a sub text and a button, or nothing while the view is hidden.
 * Loading appearance comes from the shared LoadingConfig instance, and image sizes, text sizes and
 * per-category drawables come from layout attributes. All the public show and setData methods are
 * overloads that end in renderState, either directly or through showStateRes and showStateText.
 * Those two turn string resource ids into text. Negative image ids act as keys for the drawables
 * read in the constructor, and any other id is used as a drawable resource.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.valsaro.minebex.basesdk.R;

public class EmptyView extends LinearLayout {

    /**
     * Static, so every EmptyView shares it. The constructor hands it to each instance's image
     * view.
     */
    private static ResourceImageView.ResourceLock imageSetter;

    private CustomImageView emptyImage;
    private TextView emptyDescText, emptySubText;
    private Button actionButton;
    private View loadingView, oldContentView;
    private TextView loadingText;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates into this layout, so the findViewById calls below find children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);

        loadingView = findViewById(R.id.empty_loading);
        // A value of -1 in LoadingConfig means the layout's own background is kept.
        if (LoadingConfig.ConfigHolder.instance.backgroundRes != -1) {
            loadingView.setBackgroundResource(LoadingConfig.ConfigHolder.instance.backgroundRes);
        }
        // Padding is applied only when both the horizontal and vertical values are set. Otherwise
        // the layout's padding stays.
        if (LoadingConfig.ConfigHolder.instance.paddingHorizontal != -1 && LoadingConfig.ConfigHolder.instance.paddingVertical != -1) {
            loadingView.setPadding(LoadingConfig.ConfigHolder.instance.paddingHorizontal, LoadingConfig.ConfigHolder.instance.paddingVertical, LoadingConfig.ConfigHolder.instance.paddingHorizontal, LoadingConfig.ConfigHolder.instance.paddingVertical);
        }
        loadingText = (TextView) findViewById(R.id.text_loading);
        // The configured text size is read as dp, not as pixels.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LoadingConfig.ConfigHolder.instance.textSize);
        loadingText.setVisibility(LoadingConfig.ConfigHolder.instance.showText ? View.VISIBLE : View.GONE);

        oldContentView = findViewById(R.id.empty_old_content);
        emptyImage = (CustomImageView) findViewById(R.id.img_empty);
        emptyImage.setImageResourceSetter(imageSetter);
        emptyDescText = (TextView) findViewById(R.id.tv_empty);
        emptySubText = (TextView) findViewById(R.id.tv_empty_sub);
        actionButton = (Button) findViewById(R.id.btn_empty);

        // Attributes are read only when the view comes from XML or a style. Otherwise every image
        // field stays 0.
        if (attrs != null || defStyle > 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0);
            int emptyImageW = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_width, 0);
            int emptyImageH = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_height, 0);

            // 修改大小
            if (emptyImageW != 0 || emptyImageH != 0) {
                // A zero in either dimension becomes WRAP_CONTENT for that axis only. For example,
                // a width of 80px and no height gives 80 x WRAP_CONTENT. The new params replace
                // the image's layout params entirely.
                LayoutParams layoutParams = new LayoutParams((emptyImageW == 0 ? LayoutParams.WRAP_CONTENT : emptyImageW),
                        (emptyImageH == 0 ? LayoutParams.WRAP_CONTENT : emptyImageH));
                emptyImage.setLayoutParams(layoutParams);
            }

            // Sizes are read as pixel offsets, so they are applied in PX units. A size of 0 or an
            // absent attribute keeps the layout's size.
            int emptyDescSize = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_desc_size, 0);
            if (emptyDescSize > 0) {
                emptyDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyDescSize);
            }
            int emptyDescSubSize = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_desc_sub_size, 0);
            if (emptyDescSubSize > 0) {
                emptySubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyDescSubSize);
            }
            int emptyButtonSize = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_btn_size, 0);
            if (emptyButtonSize > 0) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyButtonSize);
            }

            // Each drawable id defaults to 0 when its attribute is absent. renderState maps the
            // negative RESOURCE_ keys and 0 onto these fields.
            errorImageRes = a.getResourceId(R.styleable.EmptyView_empty_error_img, 0);
            empImageRes = a.getResourceId(R.styleable.EmptyView_empty_emp_img, 0);

            orderImageRes = a.getResourceId(R.styleable.EmptyView_empty_order, 0);
            cartImageRes = a.getResourceId(R.styleable.EmptyView_empty_cart, 0);
            messageImageRes = a.getResourceId(R.styleable.EmptyView_empty_message, 0);
            cashImageRes = a.getResourceId(R.styleable.EmptyView_empty_cash, 0);
            shellImageRes = a.getResourceId(R.styleable.EmptyView_empty_shell, 0);
            askImageRes = a.getResourceId(R.styleable.EmptyView_empty_ask, 0);
            identityImageRes = a.getResourceId(R.styleable.EmptyView_empty_identity, 0);
            searchImageRes = a.getResourceId(R.styleable.EmptyView_empty_search, 0);
            collectionImageRes = a.getResourceId(R.styleable.EmptyView_empty_collection, 0);
            footprintImageRes = a.getResourceId(R.styleable.EmptyView_empty_footprint, 0);
            contentImageRes = a.getResourceId(R.styleable.EmptyView_empty_content, 0);
            fansImageRes = a.getResourceId(R.styleable.EmptyView_empty_fans, 0);
            billImageRes = a.getResourceId(R.styleable.EmptyView_empty_bill, 0);

            a.recycle();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private int errorImageRes, empImageRes;
    private int orderImageRes, cartImageRes, messageImageRes,
            cashImageRes, shellImageRes, askImageRes, identityImageRes,
            searchImageRes, collectionImageRes, footprintImageRes, contentImageRes,
            fansImageRes, billImageRes;

    /**
     * Image keys for renderState. -1 hides the image, 0 selects the error drawable, and -2 to -15
     * select the drawables read from attributes. Any other value is passed directly to
     * setImageResource.
     */
    private static final int RESOURCE_NULL = -1;
    private static final int RESOURCE_REMOTE_FAIL = 0;
    private static final int RESOURCE_EMPTY = -2;
    private static final int RESOURCE_ORDER = -3;
    private static final int RESOURCE_CART = -4;
    private static final int RESOURCE_MESSAGE = -5;
    private static final int RESOURCE_CASH = -6;
    private static final int RESOURCE_SHELL = -7;
    private static final int RESOURCE_ASK = -8;
    private static final int RESOURCE_IDENTITY = -9;
    private static final int RESOURCE_SEARCH = -10;
    private static final int RESOURCE_COLLECTION = -11;
    private static final int RESOURCE_FOOTPRINT = -12;
    private static final int RESOURCE_CONTENT = -13;
    private static final int RESOURCE_FANS = -14;
    private static final int RESOURCE_BILL = -15;

    /**
     * Clears the root click listener so taps do nothing while loading. It swaps the loading panel
     * in and the state content out.
     */
    public final void showLoading() {
        setVisibility(View.VISIBLE);
        setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        oldContentView.setVisibility(View.GONE);
    }

    /**
     * With message 0, the main text becomes the fixed "连接失败" string and the sub text becomes
     * load_failed_stub. The button id is -1, so renderState falls back to the "重新加载" button with
     * the listener attached.
     */
    public final void showLoadFailed(OnClickListener listener) {
        showStateRes(RESOURCE_REMOTE_FAIL, 0, 0, RESOURCE_NULL, listener);
    }

    /**
     * Uses the empty drawable with show as the main text and no sub text. responseImage goes into
     * the buttonText slot of showStateText, so only a positive value yields a button, and that
     * button's text is loaded as a string resource.
     */
    public final void showMessageWithimages(String show, int responseImage, OnClickListener listener) {
        showStateText(RESOURCE_EMPTY, show, RESOURCE_NULL, responseImage, listener);
    }

    /**
     * The arguments are reordered. resultText becomes the main text, action becomes the sub text
     * and show becomes the button text, all over the empty drawable.
     */
    public final void showMessageWithButton(String resultText, String action, String show, OnClickListener listener) {
        showStatusWithImage(RESOURCE_EMPTY, resultText, action, show, listener);
    }

    /**
     * Passes -1 as the sub message, so the sub text is hidden.
     */
    public final void showContent(int imageResource, @StringRes int mainMessage, @StringRes int buttonText, OnClickListener listener) {
        showStateRes(imageResource, mainMessage, RESOURCE_NULL, buttonText, listener);
    }

    public final void showStatus(int imageResource, @StringRes int mainMessage, @StringRes int subMessage,
                                 @StringRes int buttonTextRes, OnClickListener listener) {
        showStateRes(imageResource, mainMessage, subMessage, buttonTextRes, listener);
    }

    /**
     * Passes the strings straight to renderState. Null or empty strings hide their views.
     */
    public final void showStatusWithImage(int imageResource, @Nullable String mainMessage, @Nullable String subMessage,
                                          @Nullable String buttonText, @Nullable OnClickListener listener) {
        renderState(imageResource, mainMessage, subMessage, buttonText, listener);
    }

    /**
     * Passes -1 as the button resource, so no button text is set. The button then shows only for
     * the error key 0.
     */
    public final void showStatus(int imageResource, @StringRes int mainMessage, @StringRes int subMessage, OnClickListener listener) {
        showStateRes(imageResource, mainMessage, subMessage, RESOURCE_NULL, listener);
    }

    public final void showContent(int imageResource, @Nullable String mainMessage, @Nullable String subMessage,
                                  @Nullable String buttonText, @Nullable OnClickListener listener) {
        showStatusWithImage(imageResource, mainMessage, subMessage, buttonText, listener);
    }

    /**
     * showMessageWithImage and showError(String, int, listener) both end in showMessageWithimages,
     * so they render the same way.
     */
    public final void showMessageWithImage(String show, int responseImage, OnClickListener listener) {
        showMessageWithimages(show, responseImage, listener);
    }

    public final void showError(String show, int responseImage, OnClickListener listener) {
        showMessageWithimages(show, responseImage, listener);
    }

    public final void showError(int imageResource, @StringRes int mainMessage, @StringRes int subMessage,
                                @StringRes int buttonTextRes, OnClickListener listener) {
        showStatus(imageResource, mainMessage, subMessage, buttonTextRes, listener);
    }

    public final void showEmpty(int imageResource, @Nullable String mainMessage, @Nullable String subMessage,
                                @Nullable String buttonText, @Nullable OnClickListener listener) {
        showStatusWithImage(imageResource, mainMessage, subMessage, buttonText, listener);
    }

    public final void showEmptyWithImage(int imageResource, @Nullable String mainMessage, @Nullable String subMessage,
                                         @Nullable String buttonText, @Nullable OnClickListener listener) {
        showStatusWithImage(imageResource, mainMessage, subMessage, buttonText, listener);
    }

    public final void showEmptyState(int imageResource, @StringRes int mainMessage, @StringRes int subMessage, OnClickListener listener) {
        showStatus(imageResource, mainMessage, subMessage, listener);
    }

    public final void setData(int imageResource, @Nullable String mainMessage, @Nullable String subMessage,
                              @Nullable String buttonText, @Nullable OnClickListener listener) {
        showStatusWithImage(imageResource, mainMessage, subMessage, buttonText, listener);
    }

    public final void setData(int imageResource, @StringRes int mainMessage, @StringRes int subMessage, OnClickListener listener) {
        showStatus(imageResource, mainMessage, subMessage, listener);
    }

    /**
     * The main message follows this rule: a negative value gives null, which hides the text; 0
     * gives the fixed string "连接失败"; a positive value is loaded as a string resource. For example,
     * passing -1 hides the main text and passing 0 shows "连接失败".
     */
    @Deprecated
    public final EmptyView showStateRes(int id, int message, int subMessage, int buttonText, OnClickListener listener) {
        return showStateText(id, message >= 0 ? (message == 0 ? "连接失败" : getContext().getString(message)) : null,
                subMessage, buttonText, listener);
    }

    /**
     * The sub message follows this rule: negative gives null, 0 gives R.string.load_failed_stub,
     * and positive is loaded as a resource. The button text is loaded only when buttonText > 0, so
     * both 0 and -1 give no button text.
     */
    @Deprecated
    public final EmptyView showStateText(int id, String message, int subMessage, int buttonText,
                                         OnClickListener listener) {
        return renderState(id, message, subMessage >= 0 ? (subMessage == 0 ? getContext().getString(R.string.load_failed_stub) : getContext().getString(subMessage)) : null,
                buttonText > 0 ? getContext().getString(buttonText) : null, listener);
    }


    /**
     * Sets the state in order: visibility, then image, then the two texts, then the button and
     * click handling. It returns this so calls can be chained.
     */
    private EmptyView renderState(int id, String mainMessage, String subMessage, String buttonText, OnClickListener listener) {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        oldContentView.setVisibility(View.VISIBLE);

        // An image key of -1 hides the image but leaves the texts and button to be shown.
        if (id == RESOURCE_NULL) {
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            // When the matching attribute was never set, the field is 0 and setImageResource
            // receives 0.
            switch (id) {
                case RESOURCE_REMOTE_FAIL:
                    emptyImage.setImageResource(errorImageRes);
                    break;
                case RESOURCE_EMPTY:
                    emptyImage.setImageResource(empImageRes);
                    break;
                case RESOURCE_ORDER:
                    emptyImage.setImageResource(orderImageRes);
                    break;
                case RESOURCE_CART:
                    emptyImage.setImageResource(cartImageRes);
                    break;
                case RESOURCE_MESSAGE:
                    emptyImage.setImageResource(messageImageRes);
                    break;
                case RESOURCE_CASH:
                    emptyImage.setImageResource(cashImageRes);
                    break;
                case RESOURCE_SHELL:
                    emptyImage.setImageResource(shellImageRes);
                    break;
                case RESOURCE_ASK:
                    emptyImage.setImageResource(askImageRes);
                    break;
                case RESOURCE_IDENTITY:
                    emptyImage.setImageResource(identityImageRes);
                    break;
                case RESOURCE_SEARCH:
                    emptyImage.setImageResource(searchImageRes);
                    break;
                case RESOURCE_COLLECTION:
                    emptyImage.setImageResource(collectionImageRes);
                    break;
                case RESOURCE_FOOTPRINT:
                    emptyImage.setImageResource(footprintImageRes);
                    break;
                case RESOURCE_CONTENT:
                    emptyImage.setImageResource(contentImageRes);
                    break;
                case RESOURCE_FANS:
                    emptyImage.setImageResource(fansImageRes);
                    break;
                case RESOURCE_BILL:
                    emptyImage.setImageResource(billImageRes);
                    break;
                // Any value other than the keys is treated as a real drawable resource id.
                default:
                    emptyImage.setImageResource(id);
            }
        }

        // TextUtils.isEmpty covers both null and "", so either one hides the text view.
        if (TextUtils.isEmpty(mainMessage)) {
            emptyDescText.setVisibility(View.GONE);
        } else {
            emptyDescText.setVisibility(View.VISIBLE);
            emptyDescText.setText(mainMessage);
        }

        if (TextUtils.isEmpty(subMessage)) {
            emptySubText.setVisibility(View.GONE);
        } else {
            emptySubText.setVisibility(View.VISIBLE);
            emptySubText.setText(subMessage);
        }

        // With explicit button text, only the button gets the listener and the root is made
        // unclickable. With no text and key 0, a default "重新加载" button appears and both the button
        // and the whole view take the listener. In every other case the button is hidden and the
        // whole view becomes the tap target. A null listener clears it.
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(buttonText);
            actionButton.setOnClickListener(listener);
            setOnClickListener(null);
        } else if (id == RESOURCE_REMOTE_FAIL) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("重新加载");
            actionButton.setOnClickListener(listener);
            setOnClickListener(listener);
        } else {
            actionButton.setVisibility(View.GONE);
            setOnClickListener(listener);
        }
        return this;
    }
}
