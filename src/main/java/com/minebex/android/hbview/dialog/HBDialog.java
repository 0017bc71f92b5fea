package com.minebex.android.hbview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minebex.android.hbview.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Alert dialog with its own layout, created through {@link Builder}.
 */
public final class HBDialog extends AlertDialog implements DialogInterface{
    /**
     * Holds every text, color, view and listener. The setters write it before show(), and onCreate
     * reads it to build the layout.
     */
    private HBAlertController controller;


    protected HBDialog(Context context) {
        this(context, R.style.My_Theme_Dialog_Alert);
    }

    private HBDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Built in the constructor so values set before show() have somewhere to go. The window
        // already exists once super returns.
        controller = new HBAlertController(context, this, getWindow());
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        HBAlertController controller = this.controller;
        // The window throws if a feature is requested after content has been added, so this must
        // come before setContentView.
        controller.window.requestFeature(Window.FEATURE_NO_TITLE);
        // Without a text editor in the custom view, the window is kept from interacting with the
        // soft keyboard. A custom view containing an editor keeps normal input.
        if (controller.customView == null || !HBAlertController.hasTextEditor(controller.customView)) {
            controller.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        controller.window.setContentView(HBAlertController.layoutRes);

        LinearLayout contentPanel = controller.window.findViewById(R.id.contentPanel);
        controller.scrollView = controller.window.findViewById(R.id.scrollView);
        // Keeps the scroll container itself from taking focus away from its content and the
        // buttons.
        controller.scrollView.setFocusable(false);

        // Special case for users that only want to display a String
        controller.messageView = controller.window.findViewById(R.id.message);
        if (controller.messageView != null) {
            if(controller.message != null) {
                controller.messageView.setText(controller.message);
                controller.messageView.setTextColor(controller.messageTextColor);
            } else {
                controller.messageView.setVisibility(View.GONE);
                // With no message, the view is removed rather than only hidden so it takes no
                // space in the scroll view.
                controller.scrollView.removeView(controller.messageView);

                if (controller.listView  != null) {
                    // A list replaces the scroll view inside contentPanel.
                    contentPanel.removeView(controller.window.findViewById(R.id.scrollView));

                    LinearLayout listContentPanel = contentPanel;
                    listContentPanel.addView(controller.listView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    // Let the list fill the remaining space
                    listContentPanel.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
                } else {
                    // Hide the content panel
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }



        controller.positiveButton = controller.window.findViewById(R.id.btn_positive);
        controller.progressBar = controller.window.findViewById(R.id.pb_loading);
        // Listeners are attached to all three buttons, even those hidden just below.
        controller.positiveButton.setOnClickListener(controller.buttonClickListener);
        // Bit flags of the shown buttons: 1 positive, 2 negative, 4 neutral
        int whichButtons = 0;
        // TextUtils.isEmpty treats null as empty, so a button without text is hidden and sets no
        // bit.
        if (TextUtils.isEmpty(controller.positiveButtonText)) {
            controller.positiveButton.setVisibility(View.GONE);
        } else {
            controller.positiveButton.setText(controller.positiveButtonText);
            controller.positiveButton.setVisibility(View.VISIBLE);
            controller.positiveButton.setTextColor(controller.positiveButtonTextColor);
            whichButtons = whichButtons | 1;
        }
        controller.negativeButton = controller.window.findViewById(R.id.btn_negative);
        controller.negativeButton.setOnClickListener(controller.buttonClickListener);
        if (TextUtils.isEmpty(controller.negativeButtonText)) {
            controller.negativeButton.setVisibility(View.GONE);
        } else {
            controller.negativeButton.setText(controller.negativeButtonText);
            controller.negativeButton.setVisibility(View.VISIBLE);
            controller.negativeButton.setTextColor(controller.negativeButtonTextColor);

            whichButtons = whichButtons | 2;
        }
        controller.neutralButton = controller.window.findViewById(R.id.btn_neutral);
        controller.neutralButton.setOnClickListener(controller.buttonClickListener);
        if (TextUtils.isEmpty(controller.neutralButtonText)) {
            controller.neutralButton.setVisibility(View.GONE);
        } else {
            controller.neutralButton.setText(controller.neutralButtonText);
            controller.neutralButton.setVisibility(View.VISIBLE);
            controller.neutralButton.setTextColor(controller.neutralButtonTextColor);

            whichButtons = whichButtons | 4;
        }
        /*
         * If we only have 1 button it should be centered on the layout.
         */
        if (whichButtons == 1) {
            controller.centerButton(controller.positiveButton);
        } else if (whichButtons == 2) {
            controller.centerButton(controller.negativeButton);
        } else if (whichButtons == 4) {
            controller.centerButton(controller.neutralButton);
        }

        // Loading swaps every button and the message for the progress bar. hasButtons below still
        // counts the buttons hidden here, so the button panel stays visible.
        if (controller.showLoading && controller.progressBar != null) {
            controller.progressBar.setVisibility(View.VISIBLE);
            controller.positiveButton.setVisibility(View.GONE);
            controller.negativeButton.setVisibility(View.GONE);
            controller.neutralButton.setVisibility(View.GONE);

            //隐藏消息文本
            controller.messageView.setVisibility(View.GONE);
            controller.scrollView.removeView(controller.messageView);
        }

        boolean hasButtons = whichButtons != 0;

        LinearLayout topPanel = controller.window.findViewById(R.id.topPanel);
        boolean hasTitle;

        /* Handle the title template */
        // Install custom title, if supplied
        if (controller.customPanel != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT,
                    WRAP_CONTENT);
            topPanel.addView(controller.customPanel, lp);
            controller.window.findViewById(R.id.title_template).setVisibility(View.GONE);
            hasTitle = true;
        } else {
            // Default title...
            final boolean hasTextTitle = !TextUtils.isEmpty(controller.title);
            controller.iconView = controller.window.findViewById(R.id.icon);
            if (hasTextTitle) {
                /* Display the title if a title  is supplied, else hide it */
                controller.titleView = controller.window.findViewById(R.id.alertTitle);
                controller.titleView.setText(controller.title);
                controller.titleView.setTextColor(controller.titleTextColor);

                // Prefer the icon resource, then the drawable; with neither, hide the icon
                if (controller.iconId > 0) {
                    controller.iconView.setImageResource(controller.iconId);
                } else if (controller.icon != null) {
                    controller.iconView.setImageDrawable(controller.icon);
                } else if (controller.iconId == 0) {
                    // Apply the padding from the icon to ensure the
                    // title is aligned correctly.
                    controller.titleView.setPadding(controller.iconView.getPaddingLeft(),
                            controller.iconView.getPaddingTop(),
                            controller.iconView.getPaddingRight(),
                            controller.iconView.getPaddingBottom());
                    controller.iconView.setVisibility(View.GONE);
                }
                hasTitle = true;
            } else {
                // Hide the title template
                controller.window.findViewById(R.id.title_template).setVisibility(View.GONE);
                // Without title text and without a custom title, both the template and the icon
                // are hidden, and hasTitle is false.
                controller.iconView.setVisibility(View.GONE);
                hasTitle = false;
            }
        }

        View buttonPanel = controller.window.findViewById(R.id.buttonPanel);
        // The button panel is hidden when no button received text.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        // Custom content view, if supplied
        FrameLayout customPanel = null;
        if (controller.customView != null) {
            customPanel = controller.window.findViewById(R.id.customPanel);
            FrameLayout custom = controller.window.findViewById(R.id.custom);

            custom.addView(controller.customView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            // Padding is applied only through the five-argument setView. Otherwise the layout's
            // own padding stays.
            if (controller.customViewSpacingSpecified) {
                custom.setPadding(controller.customViewSpacingLeft, controller.customViewSpacingTop,
                        controller.customViewSpacingRight, controller.customViewSpacingBottom);
            }

            // With a list present, the custom panel gets weight 0 so the list takes the extra
            // height. The cast assumes its parent is a LinearLayout.
            if (controller.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            controller.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }

        // A forced inverse background skips the per-panel background setup entirely.
        if (!controller.forceInverseBackground) {
            controller.setPanelBackgrounds(topPanel, contentPanel, customPanel, hasButtons, hasTitle, buttonPanel);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        controller.setTitle(title);
    }

    /**
     * @see AlertDialog.Builder#setCustomTitle(View)
     */
    @Override
    public final void setCustomTitle(View customTitleView) {
        // Only stored. onCreate reads it, so it has effect only before the dialog is first shown.
        controller.customPanel = customTitleView;
    }

    /**
     * Sets the message text to be displayed.
     *
     * @param message The message text to be displayed.
     * @see AlertDialog.Builder#setMessage(CharSequence)
     */
    @Override
    public final void setMessage(CharSequence message) {
        controller.setMessage(message);
    }


    /**
     * Set the view to display in that dialog.
     */
    @Override
    public final void setView(View view) {
        controller.setCustomView(view);
    }

    /**
     * Set the view to display in that dialog, specifying the spacing to appear around that
     * view.
     *
     * @param view               The view to show in the content area of the dialog
     * @param viewSpacingLeft    Spacing between the left edge of the view and the dialog frame
     * @param viewSpacingTop     Spacing between the top edge of the view and the dialog frame
     * @param viewSpacingRight   Spacing between the right edge of the view and the dialog frame
     * @param viewSpacingBottom  Spacing between the bottom edge of the view and the dialog frame
     * @see #setView(android.view.View)
     */
    @Override
    public final void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
                        int viewSpacingBottom) {
        controller.setCustomViewWithSpacing(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * Sets a click listener or a message to be invoked when the button is clicked.
     * You only need to pass one of {@code listener} or {@code msg}.
     *
     * @param whichButton Which button to set the listener on, can be one of {link AlertDialog#BUTTON_POSITIVE}, {link AlertDialog#BUTTON_NEGATIVE}, or {link AlertDialog#BUTTON_NEUTRAL}
     * @param text        The text to display in the button.
     * @param msg         The {link Message} to be sent when clicked.
     */
    @Override
    public final void setButton(int whichButton, CharSequence text, Message msg) {
        // Passing null for the listener means the message is what gets sent on click.
        controller.setButton(whichButton, text, null, msg);
    }

    @Override
    public final void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // Passing null for the message means the listener is what gets called on click.
        controller.setButton(whichButton, text, listener, null);
    }

    @Override
    public final void setIcon(int resId) {
        controller.setIcon(resId);
    }

    @Override
    public final void setIcon(Drawable icon) {
        controller.setIcon(icon);
    }


    @Override
    public final void setInverseBackgroundForced(boolean forceInverseBackground) {
        controller.forceInverseBackground = forceInverseBackground;
    }

    /**
     * Collects values in AlertParams. create() copies them onto the controller of a new dialog.
     */
    public static final class Builder {
        public final HBAlertController.AlertParams params;

        public Builder(Context context) {
            params = new HBAlertController.AlertParams(context);
        }

        /**
         * Set the title resource
         *
         * @param titleId The resource id of the text for the alert title.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setTitle(int titleId) {
            // Resolved immediately through the context. An unknown id throws
            // Resources.NotFoundException.
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * Set the title display
         *
         * @param title The text for the alert title.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public final Builder setTitleColor(int textColor) {
            params.titleTextColor = textColor;
            return this;
        }
        public final Builder setMessageColor(int textMessageAttr) {
            params.messageTextColor = textMessageAttr;
            return this;
        }


        /**
         * Set the detail message resource.
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        /**
         * Set the detail message display.
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */

        public final Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setPositiveButton(int textId, final OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set the positive button display and it's listener
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setNegativeButton(int textId, final OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set the negative button display and it's listener
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public final Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public final Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Marks the dialog as single-choice, with checkedItem as the initially selected index.
         */
        public final Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final
        OnClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public final Builder setView(View view) {
            params.view = view;
            // Clears the spacing flag that the five-argument overload may have set, so old spacing
            // is not applied to the new view.
            params.isPaddingSpecified = false;
            return this;
        }

        public final Builder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            params.view = view;
            params.isPaddingSpecified = true;
            params.viewSpacingLeft = viewSpacingLeft;
            params.viewSpacingTop = viewSpacingTop;
            params.viewSpacingRight = viewSpacingRight;
            params.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        public final Builder setPositiveTextColor(int textColor) {
            params.positiveButtonTextColor = textColor;
            return this;
        }

        public final Builder setNegativeTextColor(int textColor) {
            params.negativeButtonTextColor = textColor;
            return this;
        }

        /**
         * Creates a {@link HBDialog} with the arguments supplied to this
         * builder.
         */
        public final HBDialog create() {
            // Each call builds a new dialog from the same params, so repeated calls share every
            // view and listener they hold.
            final HBDialog dialog = new HBDialog(params.context);
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // The cancelable setting also controls cancelling by a touch outside the dialog.
            dialog.setCanceledOnTouchOutside(params.cancelable);
            // Set even when null, unlike the key listener below, which is set only when present.
            dialog.setOnCancelListener(params.cancelListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * Creates a {@link HBDialog} with the arguments supplied to this
         * builder.
         * Calling this method will automatically {@link HBDialog#show()} if you would
         * like the HBDialog to be immediately shown.
         */
        public final HBDialog show() {
            final HBDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
