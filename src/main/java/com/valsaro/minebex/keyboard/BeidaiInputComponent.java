/*
 * Provides a Weex input component whose host is a KeyboardEditText driven by an in-app
 * KeyboardDialog rather than the system IME, so this class shows and hides the keyboard itself.
 * Attribute values reach the view through setProperty and the @WXComponentProp setters. addEvent
 * wires the host's finish, editor-action, text-change and key listeners to fireEvent, so JS
 * receives change, input, return and keyboard events. Layout height comes from the lineHeight
 * style or a 40 dp default. The JS methods focus, blur and the selection calls all act on the same
 * host view.
 */
package com.valsaro.minebex.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.keyboard.view.KeyboardDialog;
import com.valsaro.minebex.utils.CommonUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.dom.CSSConstants;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.layout.MeasureMode;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input 使用自定义键盘,需要内部自己处理keyboard的显示 隐藏
 */
public class BeidaiInputComponent extends WXComponent<KeyboardEditText> {
    /**
     * Converted to pixels through dpToPxAppContext whenever no positive line height has been read
     * from styles.
     */
    private static final int DEFAULT_INPUT_HEIGHT = 40; // 默认的EditText高度(dp)

    /**
     * Created lazily by addEditorActionListener. All entries are served by one composite listener
     * on the host.
     */
    private List<TextView.OnEditorActionListener> mEditorActionListeners;

    /**
     * Editor action id that counts as "done" for the change event. Any other action id returns
     * false from that listener.
     */
    private int mEditorAction = EditorInfo.IME_ACTION_DONE;

    private String mReturnKeyType = null;

    /**
     * Turned on by addEvent("keyboard"). Until then, keyboard visibility changes fire no event.
     */
    private boolean mListeningKeyboard = false;

    private boolean mAutoFocus;

    /**
     * Set by setValue so that the programmatic text change does not reach JS as an input event.
     */
    private boolean mIgnoreNextOnInputEvent = false;

    /**
     * -1 means no line height has been read from styles yet.
     */
    private int mLineHeight = -1;

    public BeidaiInputComponent(WXSDKInstance instance, WXVContainer parent,
                                BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

        // Before each measure, layoutBefore rereads lineHeight from styles. The width is taken as
        // offered, or 0 when it is undefined or unspecified. The height ignores the offered value
        // and is always the line-height-based value.
        setContentBoxMeasurement(new ContentBoxMeasurement() {
            @Override
            public void layoutBefore() {
                updateStyleAndAttrs();
            }

            @Override
            public void layoutAfter(float width, float height) {

            }

            @Override
            public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
                mMeasureWidth = (CSSConstants.isUndefined(width) || widthMeasureMode == MeasureMode.UNSPECIFIED) ? 0 : width;
                mMeasureHeight = getMeasureHeight();
            }
        });
    }

    /**
     * Subclasses can override this to measure a different height; by default it is one line.
     */
    protected float getMeasureHeight() {
        return getMeasuredLineHeight();
    }

    protected final float getMeasuredLineHeight() {
        // Covers -1 and every non-positive value. For example, a style line height of 0 still
        // yields the 40 dp default.
        if (mLineHeight == -1 || mLineHeight <= 0) {
            return CommonUtil.dpToPxAppContext(DEFAULT_INPUT_HEIGHT);
        }
        return mLineHeight;
    }

    /**
     * The stored value only changes when the styles give something other than -1. With no styles
     * at all, the previous line height is kept.
     */
    protected void updateStyleAndAttrs() {
        if (getStyles().size() > 0) {
            int lineHeight = WXStyle.getLineHeight(getStyles(), getViewPortWidth());
            if (lineHeight != -1) {
                mLineHeight = lineHeight;
            }
        }
    }

    @Override
    protected KeyboardEditText initComponentHostView(@NonNull Context context) {
        return new KeyboardEditText(context);
    }

    @Override
    protected void onHostViewInitialized(KeyboardEditText host) {
        super.onHostViewInitialized(host);
        addKeyboardListener(host);
        addFocusChangeListener(host);
    }

    @Override
    public boolean isConsumeTouch() {
        // A disabled input does not consume touches, so they pass on to other views.
        boolean canEdit = !isDisabled();
        return canEdit;
    }

    @Override
    public void addEvent(final String type) {
        // The super call registers the event even when the host is missing. The listener wiring
        // below needs the host and a non-empty type.
        super.addEvent(type);
        if (getHostView() == null || TextUtils.isEmpty(type)) {
            return;
        }

        final TextView textView = getHostView();

        if (type.equals("change")) {
            getHostView().setOnInputFinishListener(new KeyboardDialog.OnInputFinishListener() {
                @Override
                public void onInputFinished() {
                    // Empty text is sent as "" rather than as the raw CharSequence.
                    final CharSequence input = TextUtils.isEmpty(textView.getText()) ? "" : textView.getText();
                    fireEvent("change", input.toString());
                }
            });
            addEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // With the default IME_ACTION_DONE, only that action fires change. Focus then
                    // moves to the parent and the keyboard is hidden.
                    if (actionId == BeidaiInputComponent.this.mEditorAction) {
                        final CharSequence input = TextUtils.isEmpty(textView.getText()) ? "" : textView.getText();
                        fireEvent("change", input.toString());
                        if (getParent() != null) {
                            getParent().interceptFocus();
                        }
                        hideSoftKeyboard();
                        return true;
                    }
                    return false;
                }
            });
        }else if(type.equals("input")){
            textView
                    .addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The change caused by setValue clears the flag and fires no event.
                            if(mIgnoreNextOnInputEvent){
                                mIgnoreNextOnInputEvent = false;
                            } else {
                                fireEvent("input", s.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });
        }

        // Checked separately from the change/input branch, so each type wires only its own
        // listener.
        if ("return".equals(type) && getHostView() != null) {
            getHostView().setKeyDownListener(new KeyboardDialog.OnKeyDownListener() {
                @Override
                public void onKey(int keyCode) {
                    // -13: 键盘上的完成键
                    if (keyCode == -13) {
                        // The payload always reports returnKeyType as "done" together with the
                        // current text.
                        Map<String, Object> param = new HashMap<>(2);
                        param.put("returnKeyType", "done");
                        param.put("value", getHostView().getText().toString());
                        fireEvent("return", param);
                    }
                }
            });
        }
        if ("keyboard".equals(type)) {
            mListeningKeyboard = true;
        }
    }


    /**
     * Besides value and timeStamp, the call passes a dom change setting attrs.value to the same
     * text. A null type sends nothing.
     */
    private void fireEvent(final String type, final String value) {
        if (type == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("value", value);
        params.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, Object> attrsChanges = new HashMap<>();
        attrsChanges.put("value", value);
        domChanges.put("attrs", attrsChanges);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, domChanges);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Every listed key returns true even when its value cannot be converted, so such a value
        // is dropped silently instead of going to super. "maxLength" and "maxlength" both lead to
        // setMaxLength. Any other key, "value" included, is handled by super.
        switch (key) {
            case "placeholder":
                String placeholder = WXUtils.getString(param, null);
                if (placeholder != null) {
                    setPlaceholder(placeholder);
                }
                return true;
            case "placeholderColor":
                String placeholderColor = WXUtils.getString(param, null);
                if (placeholderColor != null) {
                    setPlaceholderColor(placeholderColor);
                }
                return true;
            case "type":
                String type = WXUtils.getString(param, null);
                if (type != null) {
                    setType(type);
                }
                return true;
            case "autofocus":
                // WXUtils returns the null default when the value cannot be read as a boolean, and
                // the setter is then skipped.
                Boolean auoFocus = WXUtils.getBoolean(param, null);
                if (auoFocus != null) {
                    setAutofocus(auoFocus);
                }
                return true;
            case "color":
                String color = WXUtils.getString(param, null);
                if (color != null) {
                    setColor(color);
                }
                return true;
            case "fontSize":
                String fontSize = WXUtils.getString(param, null);
                if (fontSize != null) {
                    setFontSize(fontSize);
                }
                return true;
            case "textAlign":
                String textAlign = WXUtils.getString(param, null);
                if (textAlign != null) {
                    setTextAlign(textAlign);
                }
                return true;
            case "singleline":
                Boolean numberOfLines = WXUtils.getBoolean(param, null);
                if (numberOfLines != null) {
                    setSingleLine(numberOfLines);
                }
                return true;
            case "lines":
                Integer lines = WXUtils.getInteger(param, null);
                if (lines != null) {
                    setLines(lines);
                }
                return true;
            case "maxLength":
                Integer maxLength = WXUtils.getInteger(param, null);
                if (maxLength != null) {
                    setMaxLength(maxLength);
                }
                return true;
            case "maxlength":
                Integer maxLength1 = WXUtils.getInteger(param, null);
                if (maxLength1 != null) {
                    setMaxLength(maxLength1);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    /**
     * Sets the placeholder text.
     */
    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        if (placeholder != null && getHostView() != null) {
            getHostView().setHint(placeholder);
        }
    }

    @WXComponentProp(name = "placeholderColor")
    public void setPlaceholderColor(String placeholderColor) {
        if (getHostView() == null || TextUtils.isEmpty(placeholderColor)) {
            return;
        }
        // WXResourceUtils.getColor returns Integer.MIN_VALUE for a color it cannot parse, and the
        // hint color is then left unchanged.
        int textColor = WXResourceUtils.getColor(placeholderColor);
        if (textColor != Integer.MIN_VALUE) {
            getHostView().setHintTextColor(textColor);
        }
    }

    /**
     * Supported types: decimal, idcard, steward; any other value uses the default keyboard.
     */
    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (type != null && getHostView() != null) {
            if(TextUtils.equals(type, "decimal")){
                getHostView().setKeyboardType(2);
            }else if(TextUtils.equals(type, "idcard")){
                getHostView().setKeyboardType(3);
            }else if(TextUtils.equals(type, "steward")){
                getHostView().setKeyboardType(4);
            }else{
                getHostView().setKeyboardType(1);
            }
        }
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {
        if (getHostView() == null) {
            return;
        }

        // Focusability is set before the focus request so it can succeed. false only hides the
        // keyboard and does not clear focus.
        mAutoFocus = autofocus;
        final EditText host = getHostView();

        if (mAutoFocus) {
            host.setFocusable(true);
            host.requestFocus();
            host.setFocusableInTouchMode(true);
            showSoftKeyboard();
        } else {
            hideSoftKeyboard();
        }


    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        KeyboardEditText host = getHostView();
        if (host == null) {
            return;
        }
        // The flag must be set before setText, because the input TextWatcher sees the change
        // synchronously and clears the flag. Unlike the setText JS method, this path sends no
        // input event.
        mIgnoreNextOnInputEvent = true;
        host.setText(value);
        // Puts the cursor after the new text.
        host.setSelection(host.length());
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        if (getHostView() == null || TextUtils.isEmpty(color)) {
            return;
        }
        int textColor = WXResourceUtils.getColor(color);
        if (textColor != Integer.MIN_VALUE) {
            getHostView().setTextColor(textColor);
        }
    }

    /**
     * Sets the font size
     */
    @WXComponentProp(name = "fontSize")
    public void setFontSize(String fontSize) {
        if (getHostView() == null || fontSize == null) {
            return;
        }
        // A one-entry style map lets WXStyle.getFontSize scale the value by the instance viewport
        // width. The result is applied in raw pixels.
        Map<String, Object> styles = new HashMap<>(1);
        styles.put("fontSize", fontSize);
        getHostView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                WXStyle.getFontSize(styles, getInstance().getInstanceViewPortWidth()));
    }

    /**
     * Sets the text alignment of the receiver.
     */
    @WXComponentProp(name = "textAlign")
    public void setTextAlign(String textAlign) {
        // getTextAlign always returns a positive gravity, so the horizontal alignment is always
        // combined with getVerticalGravity.
        int gravity = getTextAlign(textAlign);
        if (gravity > 0) {
            getHostView().setGravity(gravity | getVerticalGravity());
        }
    }

    @WXComponentProp(name = "singleline")
    public void setSingleLine(boolean singleline) {
        if (getHostView() == null) return;

        getHostView().setSingleLine(singleline);
    }

    @WXComponentProp(name = "lines")
    public void setLines(int lines) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setLines(lines);
    }

    @WXComponentProp(name = "maxLength")
    public void setMaxLength(int maxLength) {
        if (getHostView() == null) {
            return;
        }
        // Replaces every existing input filter with this single length filter.
        getHostView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @WXComponentProp(name = "isSpecial")
    public void isSpecial(boolean isSpecial) {
        if (getHostView() == null) {
            return;
        }
        if (isSpecial) {
            // The font asset is loaded on every call with true. false leaves the current typeface
            // in place.
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf");
            //使用字体
            if (typeFace != null) {
                getHostView().setTypeface(typeFace);
            }
        }
    }

    /**
     * @deprecated use {@link #setMaxLength(int)}
     */
    @Deprecated
    @WXComponentProp(name = "maxlength")
    public void setMaxlength(int maxlength) {
        setMaxLength(maxlength);
    }

    /**
     * Showing is posted 100 ms later on the host's queue, so true means scheduled rather than
     * shown. The runnable looks up the host again when it runs.
     */
    private boolean showSoftKeyboard() {
        if (getHostView() == null) {
            return false;
        }

        final KeyboardEditText editText = getHostView();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHostView().showKeyboard();
            }
        }, 100);
        return true;
    }

    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            final KeyboardEditText editText = getHostView();
            // Hiding is posted 16 ms later, so it runs after the current event has been handled.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHostView().hideKeyboard();
                }
            }, 16);
        }
    }

    @JSMethod
    public void blur() {
        KeyboardEditText host = getHostView();
        if (host == null) {
            return;
        }
        // The parent intercepts focus before clearFocus, so focus has a place to go. The keyboard
        // is hidden even when the host had no focus.
        if (getParent() != null && host.hasFocus()) {
            getParent().interceptFocus();
            host.clearFocus();
        }
        hideSoftKeyboard();

    }

    @JSMethod
    public void focus() {
        KeyboardEditText host = getHostView();
        if (host == null) {
            return;
        }

        // The parent is told to ignore focus before the request. The keyboard is shown even when
        // the host already had focus.
        if (!host.hasFocus()) {
            if (getParent() != null) {
                getParent().ignoreFocus();
            }
            host.requestFocus();
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
        }
        showSoftKeyboard();
    }

    @Override
    public Object convertEmptyProperty(String key, Object original) {
        // The value used when a property is emptied: color falls back to black and fontSize to 32.
        switch (key) {
            case "color":
                return "black";
            case "fontSize":
                return 32;
            default:
                return super.convertEmptyProperty(key, original);
        }
    }

    @JSMethod
    public void setSelectionRange(int start, int end) {
        EditText host = getHostView();
        if (host == null) {
            return;
        }

        final int length = getHostView().length();
        // Only indexes beyond the text length are rejected here. For "abc", (1, 4) does nothing,
        // while (1, 3) focuses the input and selects "bc".
        if (start > length || end > length) {
            return;
        }
        focus();
        host.setSelection(start, end);
    }

    @JSMethod
    public void getSelectionRange(String callbackId) {
        Map<String, Object> result = new HashMap<>(2);
        KeyboardEditText host = getHostView();
        if (host != null) {
            int start = host.getSelectionStart();
            int end = host.getSelectionEnd();
            // An unfocused input reports 0 and 0 whatever its stored selection.
            if (!host.hasFocus()) {
                start = end = 0;
            }
            result.put("selectionStart", start);
            result.put("selectionEnd", end);
        }
        // With no host, the callback still runs, with an empty map.
        WXBridgeManager.getInstance().callback(getInstanceId(), callbackId, result, false);
    }

    @JSMethod
    public void clear() {
        KeyboardEditText host = getHostView();
        if (host == null) {
            return;
        }
        // Clearing a non-empty Editable triggers the TextWatcher, so a registered input listener
        // fires with "".
        if (host.getText().length() > 0) {
            host.getText().clear();
        }
    }

    @JSMethod
    public void setText (String text) {
        KeyboardEditText host = getHostView();
        if (host == null) {
            return;
        }
        // Does not set mIgnoreNextOnInputEvent, so a registered input listener sends the new text
        // to JS.
        host.setText(text);
        host.setSelection(host.length());
    }


    /**
     * The first call installs one composite host listener, and later calls only append to the
     * list. A null listener, or a missing host, leaves everything unchanged. The composite ANDs
     * each listener's result into a handled field that starts true and lives as long as the
     * composite.
     */
    protected final void addEditorActionListener(TextView.OnEditorActionListener editorActionListener){
        if (editorActionListener != null) {
            TextView host = getHostView();
            if (host != null) {
                if (mEditorActionListeners == null) {
                    mEditorActionListeners = new ArrayList<>();
                    host.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        private boolean handled = true;
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            for (TextView.OnEditorActionListener listener : mEditorActionListeners) {
                                if (listener != null) {
                                    handled &= listener.onEditorAction(v, actionId, event);
                                }
                            }
                            return handled;
                        }
                    });
                }
                mEditorActionListeners.add(editorActionListener);
            }
        }
    }

    private void addKeyboardListener(final KeyboardEditText host) {
        if (host == null) {
            return;
        }
        host.setOnKeyboardListener(new KeyboardDialog.OnKeyboardListener() {
            @Override
            public void onVisibilityChanged(boolean show, int size) {
                // Runs only after a "keyboard" event was added. The pixel size is converted to web
                // px against the instance viewport width.
                if (mListeningKeyboard) {
                    Map<String, Object> param = new HashMap<>(1);
                    param.put("isShow", show);
                    int keyboardSize = getInstance().getInstanceViewPortWidth();
                    param.put("keyboardSize", WXViewUtils.getWebPxByWidth(size, keyboardSize));
                    fireEvent("keyboard", param);
                }
            }
        });
    }

    private void addFocusChangeListener(final KeyboardEditText host) {
        if (host == null) {
            return;
        }

        addFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Records focus on the host for its clear button. With showClearBtn set, the clear
                // drawable shows only while the field is focused and non-empty.
                host.focusedForClear = hasFocus;
                if (host.showClearBtn) {
                    if (hasFocus && host.getText().length() > 0) {
                        host.setDrawableVisible(true);
                    } else {
                        host.setDrawableVisible(false);
                    }
                }
                // Losing focus hides the keyboard at once rather than through the delayed
                // hideSoftKeyboard.
                if(!hasFocus) host.hideKeyboard();
            }
        });
    }

    private int getTextAlign(String textAlign) {
        // Empty, "left" and unknown values give START, "center" gives CENTER and "right" gives
        // END.
        if (TextUtils.isEmpty(textAlign)) {
            return Gravity.START;
        }

        int gravity = Gravity.START;

        switch (textAlign) {
            case "left":
                gravity = Gravity.START;
                break;
            case "center":
                gravity = Gravity.CENTER;
                break;
            case "right":
                gravity = Gravity.END;
                break;
        }

        return gravity;
    }

    /**
     * Subclasses can override the vertical part that setTextAlign combines with the horizontal
     * gravity.
     */
    protected int getVerticalGravity() {
        return Gravity.CENTER_VERTICAL;
    }
}
