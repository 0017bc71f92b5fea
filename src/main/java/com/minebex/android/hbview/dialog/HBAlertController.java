/*
 * Holds the state and views of a custom alert dialog and wires up its buttons and list.
 * AlertParams collects the builder's settings, and apply copies them into the controller, building
 * a list view and adapter when items, a cursor or an adapter are given. The setters store a value
 * and also push it to a view once that view field has been filled. A button click turns a stored
 * Message template into a handler message: the listener message runs first, then a dismiss message
 * queued behind it on the same ButtonHandler. setPanelBackgrounds chooses top, center, bottom or
 * full drawables for the visible panels and attaches the list adapter.
 */
package com.minebex.android.hbview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.minebex.android.hbview.R;

import java.lang.ref.WeakReference;

public final class HBAlertController {

    private Context context;
    final DialogInterface dialog;
    Window window;
    static int layoutRes = R.layout.hb_alert_dialog;

    CharSequence title;
    CharSequence message;

    /**
     * These are templates built by setButton; buttonClickListener sends a copy on each click so
     * the template can be reused.
     */
    private Message positiveButtonMessage;
    private Message negativeButtonMessage;
    private Message neutralButtonMessage;

    ScrollView scrollView;
    ProgressBar progressBar;
    ListAdapter listAdapter;
    ListView listView;

    View customView;
    int customViewSpacingLeft;
    int customViewSpacingTop;
    int customViewSpacingRight;
    int customViewSpacingBottom;
    boolean customViewSpacingSpecified = false;

    Button positiveButton;
    CharSequence positiveButtonText;

    Button negativeButton;
    CharSequence negativeButtonText;

    Button neutralButton;
    CharSequence neutralButtonText;

    // title icon and text color support
    Drawable icon;
    /**
     * 0 is the default. setIcon with 0 hides the icon view, and positive ids load an image.
     */
    int iconId = 0;

    TextView titleView;
    ImageView iconView;
    TextView messageView;

    View customPanel;
    boolean forceInverseBackground;
    int titleTextColor;
    int messageTextColor;

    int positiveButtonTextColor;
    int negativeButtonTextColor;
    int neutralButtonTextColor;

    /**
     * -1 means no row is preselected. setPanelBackgrounds checks and scrolls only for values of 0
     * or more.
     */
    int checkedItem = -1;
    boolean centerButtons = false;
    boolean showLoading;

    private Handler buttonHandler;

    public HBAlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        dialog = di;
        this.window = window;
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the controller must be built on a looper thread such as the main thread.
        buttonHandler = new ButtonHandler(di);
    }

    /**
     * Searches depth first for any view that accepts text input, checking v itself and then its
     * children from last to first, and stops at the first hit. For example, a LinearLayout holding
     * a TextView and then an EditText finds the EditText, since index 1 is checked first.
     */
    static boolean hasTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            v = vg.getChildAt(i);
            if (hasTextEditor(v)) {
                return true;
            }
        }
        return false;
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setTitleColor(@ColorInt int titleColor) {
        titleTextColor = titleColor;
        // A colour of 0 is stored but not applied, so the view keeps whatever colour it already
        // has.
        if (titleView != null && titleTextColor != 0) {
            titleView.setTextColor(titleColor);
        }
    }

    public final void setPositiveButtonTextColor(@ColorInt int color) {
        positiveButtonTextColor = color;
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
    }

    public final void setNegativeButtonTextColor(@ColorInt int color) {
        negativeButtonTextColor = color;
        if (negativeButton != null) {
            negativeButton.setTextColor(color);
        }
    }

    public final void setNeutralButtonTextColor(@ColorInt int color) {
        neutralButtonTextColor = color;
        if (neutralButton != null) {
            neutralButton.setTextColor(color);
        }
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public final void setMessageColor(@ColorInt int messageColor) {
        messageTextColor = messageColor;
        // As with the title, a colour of 0 leaves the message view's colour untouched.
        if (messageView != null && messageTextColor != 0) {
            messageView.setTextColor(messageColor);
        }
    }

    public final void setCustomView(View view) {
        customView = view;
        // Clearing the flag keeps spacing from an earlier setCustomViewWithSpacing call from being
        // applied to this view.
        customViewSpacingSpecified = false;
    }

    public final void setCustomViewWithSpacing(View view, int left, int top, int right, int bottom) {
        customView = view;
        customViewSpacingSpecified = true;
        customViewSpacingLeft = left;
        customViewSpacingTop = top;
        customViewSpacingRight = right;
        customViewSpacingBottom = bottom;
    }

    public final void setButton(int whichButton, CharSequence text,
                                DialogInterface.OnClickListener listener, Message msg) {

        // A message passed by the caller wins. Otherwise the listener is wrapped in a handler
        // message, with the button constant as what and the listener as obj, which ButtonHandler
        // unpacks. With neither, msg stays null and a click only dismisses.
        if (msg == null && listener != null) {
            msg = buttonHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;

            // Only the three DialogInterface button constants are accepted; any other value
            // throws.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public final void setIcon(int resId) {
        iconId = resId;
        if (iconView != null) {
            // A negative id leaves the view as it is, 0 hides it, and a positive id loads the
            // image.
            if (resId > 0) {
                iconView.setImageResource(iconId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
        // A null drawable leaves the current image in place.
        if ((iconView != null) && (this.icon != null)) {
            iconView.setImageDrawable(icon);
        }
    }

    final void centerButton(Button button) {
        // The cast requires the button's parent to be a LinearLayout, or it throws
        // ClassCastException. Both spacers are looked up in the window and shown so space appears
        // on each side of the button.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
                .getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
        window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
        window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
    }

    public static class RecycleListView extends ListView {
        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

    /**
     * Scalar settings are copied into the controller by apply. The adapters and listeners built in
     * createListView keep a reference to this object, though, and read checkedItems and the
     * listeners at click and bind time.
     */
    public static final class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        /**
         * -1 marks that no resource icon is set, since apply calls setIcon(int) only for values of
         * 0 or more. An explicit 0 hides the icon.
         */
        public int iconId = -1;
        public Drawable icon;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public int titleTextColor;
        public int messageTextColor;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnKeyListener keyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemClickListener;
        public View view;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public boolean isPaddingSpecified = false;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
        public Cursor cursor;
        public String labelColumn;
        public String checkedColumn;
        public boolean forceInverseBackground;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public boolean recycleOnMeasure = true;
        public boolean showProgressBar = false;
        public ProgressBar progressBar;
        public int listItemLayoutId;
        public int multiChoiceItemLayoutId;
        public int singleChoiceItemLayoutId;

        public int positiveButtonTextColor;
        public int negativeButtonTextColor;

        public AlertParams(@NonNull Context context) {
            this.context = context;
            // Dialogs built from these params are cancelable unless the builder turns that off.
            this.cancelable = true;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Hands everything the builder collected to the dialog's controller.
         */
        public void apply(HBAlertController controller) {
            if (title != null) {
                controller.setTitle(title);
            }
            // HBDialog.onCreate applies every colour, so one the builder left unset (0) gets the
            // dark grey its callers give their words, not a transparent one.
            int unset = 0xFF3D3D3D;
            controller.setTitleColor(titleTextColor != 0 ? titleTextColor : unset);
            if (icon != null) {
                controller.setIcon(icon);
            }
            if (iconId >= 0) {
                controller.setIcon(iconId);
            }
            if (message != null) {
                controller.setMessage(message);
            }
            controller.setMessageColor(messageTextColor != 0 ? messageTextColor : unset);
            // A button is configured only when it has text; a listener given without text is
            // dropped.
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            controller.setPositiveButtonTextColor(positiveButtonTextColor != 0 ? positiveButtonTextColor : unset);
            controller.setNegativeButtonTextColor(negativeButtonTextColor != 0 ? negativeButtonTextColor : unset);
            controller.setNeutralButtonTextColor(unset);
            // These two flags are copied straight into fields because the controller has no
            // setters for them.
            controller.forceInverseBackground = forceInverseBackground;
            controller.showLoading = showProgressBar;
            // Any one of items, a cursor or an adapter is enough to build the list. The custom
            // view below is set on its own, so a dialog can have both.
            if (items != null || cursor != null || adapter != null) {
                createListView(controller);
            }
            if (view != null) {
                if (isPaddingSpecified) {
                    controller.setCustomViewWithSpacing(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
                } else {
                    controller.setCustomView(view);
                }
            }
        }

        private void createListView(HBAlertController controller) {
            RecycleListView listView = new RecycleListView(context);
            ListAdapter listAdapter;
            // Multi-choice is checked first, so it overrides a custom adapter. Otherwise a custom
            // adapter beats a cursor, and a cursor beats the items array. Example: isSingleChoice
            // with items and singleChoiceItemLayoutId 0 falls to the last branch and uses
            // android.R.layout.select_dialog_singlechoice.
            if (isMultiChoice) {
                if (cursor == null) {
                    int layout = multiChoiceItemLayoutId != 0 ? multiChoiceItemLayoutId : android.R.layout.select_dialog_multichoice;
                    listAdapter = new CheckedItemArrayAdapter(this, context, layout, android.R.id.text1, items, listView);
                } else {
                    // This branch needs labelColumn and checkedColumn set, because the adapter
                    // resolves both column indexes in its constructor.
                    listAdapter = new CheckedCursorAdapter(this, context, cursor, false, listView);
                }
            } else if (adapter != null) {
                listAdapter = adapter;
            } else if (cursor != null) {
                int layout = isSingleChoice ? android.R.layout.select_dialog_singlechoice : android.R.layout.select_dialog_item;
                // A single-choice cursor list binds only labelColumn; its checked row comes from
                // checkedItem, not from a cursor column.
                listAdapter = new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn}, new int[]{android.R.id.text1}, 0);
            } else {
                int layout = isSingleChoice
                        ? (singleChoiceItemLayoutId != 0 ? singleChoiceItemLayoutId : android.R.layout.select_dialog_singlechoice)
                        : (listItemLayoutId != 0 ? listItemLayoutId : android.R.layout.select_dialog_item);
                listAdapter = new ArrayAdapter<>(context, layout, android.R.id.text1, items);
            }
            controller.listAdapter = listAdapter;
            controller.checkedItem = checkedItem;
            // itemClickListener takes priority, so the multi-choice listener is installed only
            // when no plain click listener is set.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(new SingleChoiceItemClickListener(this, controller));
            } else if (multiChoiceClickListener != null) {
                listView.setOnItemClickListener(new MultiChoiceItemClickListener(this, listView, controller));
            }
            if (itemSelectedListener != null) {
                listView.setOnItemSelectedListener(itemSelectedListener);
            }
            // isSingleChoice wins when both flags are true.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // The list is only stored here, not added to a layout; setPanelBackgrounds attaches
            // the adapter later.
            controller.listView = listView;
        }

        static final class CheckedCursorAdapter extends CursorAdapter {

            private final int labelColumnIndex;
            private final int checkedColumnIndex;
            private HBAlertController.RecycleListView listView;
            private HBAlertController.AlertParams alertParams;

            CheckedCursorAdapter(HBAlertController.AlertParams alertParams, Context context, Cursor cursor, boolean autoRequery, HBAlertController.RecycleListView listView) {
                super(context, cursor, autoRequery);
                this.alertParams = alertParams;
                this.listView = listView;
                Cursor c = this.getCursor();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a
                // wrong column name fails when the adapter is built rather than on bind.
                this.labelColumnIndex = c.getColumnIndexOrThrow(alertParams.labelColumn);
                this.checkedColumnIndex = c.getColumnIndexOrThrow(alertParams.checkedColumn);
            }

            public void bindView(View view, Context context, Cursor cursor) {
                CheckedTextView checkedText = (CheckedTextView) view.findViewById(android.R.id.text1);
                checkedText.setText(cursor.getString(this.labelColumnIndex));
                // A row counts as checked only when the column holds exactly 1; 0, 2 or any other
                // value shows it unchecked.
                this.listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.checkedColumnIndex) == 1);
            }

            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // Always inflates the library's own multichoice row layout, whatever layout id the
                // builder set.
                return alertParams.inflater.inflate(R.layout.hb_select_dialog_multichoice, parent, false);
            }

        }

        static final class CheckedItemArrayAdapter extends ArrayAdapter<CharSequence> {

            private HBAlertController.RecycleListView listView;
            private HBAlertController.AlertParams alertParams;
            CheckedItemArrayAdapter(HBAlertController.AlertParams alertParams, Context context, int resource, int textViewResourceId, CharSequence[] objects, HBAlertController.RecycleListView listView) {
                super(context, resource, textViewResourceId, objects);
                this.alertParams = alertParams;
                this.listView = listView;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Only true entries are pushed to the list, so false entries never uncheck a row.
                // The array must be at least as long as the items, or indexing throws.
                if (alertParams.checkedItems != null) {
                    boolean isItemChecked = alertParams.checkedItems[position];
                    if (isItemChecked) {
                        this.listView.setItemChecked(position, true);
                    }
                }

                return view;
            }
        }

        static final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

            private HBAlertController.RecycleListView listView;
            private HBAlertController controller;
            private HBAlertController.AlertParams alertParams;

            MultiChoiceItemClickListener(HBAlertController.AlertParams alertParams, HBAlertController.RecycleListView listView, HBAlertController dialog) {
                this.alertParams = alertParams;
                this.controller = dialog;
                this.listView = listView;
            }

            public void onItemClick(AdapterView parent, View v, int position, long id) {
                if (this.alertParams.checkedItems != null) {
                    // In CHOICE_MODE_MULTIPLE the list has already toggled the row, so its new
                    // state is copied back into checkedItems before the listener sees it.
                    this.alertParams.checkedItems[position] = this.listView.isItemChecked(position);
                }

                this.alertParams.multiChoiceClickListener.onClick(this.controller.dialog, position, this.listView.isItemChecked(position));
            }
        }

        static final class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {

            private HBAlertController controller;
            private HBAlertController.AlertParams alertParams;

            SingleChoiceItemClickListener(HBAlertController.AlertParams alertParams, HBAlertController dialog) {
                this.alertParams = alertParams;
                this.controller = dialog;
            }

            public void onItemClick(AdapterView parent, View v, int position, long id) {
                this.alertParams.itemClickListener.onClick(this.controller.dialog, position);
                // Single-choice lists stay open after a tap, while plain item lists dismiss at
                // once.
                if (!this.alertParams.isSingleChoice) {
                    this.controller.dialog.dismiss();
                }
            }
        }
    }

    /**
     * Chains the visible panels so the first gets the top drawable, middle ones the center
     * drawable and the last the bottom drawable; a lone panel gets the full drawable. Example:
     * title, content and buttons give top, center and bottomMedium, and content alone gets full.
     */
    final void setPanelBackgrounds(LinearLayout titlePanel, LinearLayout contentPanel, View customPanel, boolean hasButtons,
            boolean hasTitle, View buttonPanel) {
        int topDark = R.drawable.hb_popup_top;
        int centerDark = R.drawable.hb_popup_center;
        int bottomDark = R.drawable.hb_popup_bottom;
        int fullDark = R.drawable.hb_popup_full;
        int topLight = R.drawable.hb_popup_top;
        int centerLight = R.drawable.hb_popup_center;
        int bottomLight = R.drawable.hb_popup_bottom;
        int fullLight = R.drawable.hb_popup_full;
        int bottomMedium = R.drawable.hb_popup_bottom;

        View[] views = new View[4];
        boolean[] light = new boolean[4];
        View lastView = null;
        boolean lastLight = false;

        int pos = 0;
        if (hasTitle) {
            views[pos] = titlePanel;
            light[pos] = true;
            pos++;
        }

        // A GONE content panel leaves a null slot, which the loop skips, so it gets no background.
        views[pos] = contentPanel.getVisibility() == View.GONE ? null : contentPanel;
        light[pos] = true;
        pos++;

        if (customPanel != null) {
            views[pos] = customPanel;
            light[pos] = true;
            pos++;
        }

        // pos is not advanced after the buttons because no slot follows. The four slots cover
        // title, content, custom panel and buttons.
        if (hasButtons) {
            views[pos] = buttonPanel;
            light[pos] = true;
        }

        boolean setView = false;
        // Each visible view is held back one step. When the next visible view appears, the held
        // one is given top if it was the first, otherwise center.
        for (pos = 0; pos < views.length; pos++) {
            View v = views[pos];
            if (v == null) continue;
            if (lastView != null) {
                if (!setView) {
                    lastView.setBackgroundResource(lastLight ? topLight : topDark);
                } else {
                    lastView.setBackgroundResource(lastLight ? centerLight : centerDark);
                }
                setView = true;
            }
            lastView = v;
            lastLight = light[pos];
        }
        if (lastView != null) {
            if (setView) {
                lastView.setBackgroundResource(lastLight ? (hasButtons ? bottomMedium : bottomLight) : bottomDark);
            } else {
                lastView.setBackgroundResource(lastLight ? fullLight : fullDark);
            }
        }

        // The adapter is attached only when both the list and its adapter exist, and a checkedItem
        // of -1 skips the checking and scrolling.
        if (listView != null && listAdapter != null) {
            listView.setAdapter(listAdapter);
            final int checkedItem = this.checkedItem;
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            // Because the dialog is held weakly, button listeners may receive null once the dialog
            // has been garbage collected.
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_DISMISS:
                    try {
                    ((DialogInterface) msg.obj).dismiss();
                    } catch (Exception e) {
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef
                            .get(), msg.what);
                    break;
            }
        }
    }

    /**
     * 1 differs from the DialogInterface button constants, which are negative, so a single switch
     * on msg.what can tell dismiss messages from click messages.
     */
    private static final int DO_DISMISS = 1;

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            Message msg;
            // Each click copies the template with Message.obtain, because a sent Message is
            // recycled and cannot be sent twice.
            if ((v == positiveButton) && (positiveButtonMessage != null)) {
                msg = Message.obtain(positiveButtonMessage);
            } else if ((v == negativeButton) && (negativeButtonMessage != null)) {
                msg = Message.obtain(negativeButtonMessage);
            } else if ((v == neutralButton) && (neutralButtonMessage != null)) {
                msg = Message.obtain(neutralButtonMessage);
            } else {
                msg = null;
            }

            // A button without a message still reaches the dismiss step below, so every click
            // closes the dialog.
            if (msg != null) {
                msg.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            buttonHandler.obtainMessage(DO_DISMISS, dialog)
                    .sendToTarget();
        }
    };

}
