/*
 * Shows a full-width, bottom-anchored dialog where the user picks dissatisfaction reasons from a
 * two-column grid and types a comment, then submits both as a refund satisfaction evaluation. The
 * constructor inflates the layout, wires the listeners and fills the grid through initReasons.
 * Each ReasonItemView writes the shared selectedReasons map, and the map is read both to enable
 * the submit button and to build the request. Submit stays grey and unclickable until text is
 * entered and, when the data carries reasons, at least one is selected. The close icon and the
 * back key both go through a confirmation dialog instead of closing directly.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.aftersale.request.RefundSatisfactionEvaluateRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.SoftKeyboardWatcher;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class SatisfactionFeedbackDialog implements View.OnClickListener {

    /**
     * Created once in the constructor; dismiss() cancels it.
     */
    public Dialog dialog;
    private Context context;

    private TextView titleView;
    private GridLayout reasonView;
    private EditText inputView;
    private TextView countView;
    private TextView submitView;

    /**
     * Holds the title and the reason list; the list may be null or empty, and then text alone is
     * enough to submit.
     */
    private ASDissatisfactionReasons.DialogData dialogData;
    private String refundId;

    ScrollView scrollView;

    /**
     * Keys are reason ids and values are only ever put as true; unchecking removes the key, so
     * isEmpty() means no reason is chosen.
     */
    Map<String, Boolean> selectedReasons = new HashMap<>();

    public SatisfactionFeedbackDialog(final Context context, ASDissatisfactionReasons.DialogData dialogData, String refundId) {
        this.context = context;
        this.dialogData = dialogData;
        this.refundId = refundId;

        final View layout = LayoutInflater.from(context).inflate(R.layout.layout_satisfation_feedback, null);
        scrollView = (ScrollView) layout.findViewById(R.id.scroll);
        ImageView closeView = (ImageView) layout.findViewById(R.id.iv_dialog_close);
        titleView = (TextView) layout.findViewById(R.id.tv_dialog_title);
        reasonView = (GridLayout) layout.findViewById(R.id.gl_check_container);
        inputView = (EditText) layout.findViewById(R.id.ed_input_text);
        countView = (TextView) layout.findViewById(R.id.tv_input_count);
        submitView = (TextView) layout.findViewById(R.id.tv_submit);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Starts disabled; only the text watcher and the reason toggles switch it on.
        submitView.setClickable(false);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Forcing the content width to the screen width makes the bottom dialog span the whole
        // screen.
        lp.width = CommonUtil.getScreenWidth(context);

        dialog = new Dialog(context, R.style.dialog_dim);
        // Outside touches do not close it, so the only exits are submit or the give-up
        // confirmation.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, lp);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // ADJUST_RESIZE shrinks the window when the keyboard opens so the scroll view can
            // bring the input into view, and STATE_HIDDEN keeps the keyboard closed when the
            // dialog first appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // When the current activity's keyboard appears, the scroll view is moved to its bottom so
        // the input and submit button stay visible; the scroll goes through ClientCallback's post
        // instead of running inside the keyboard callback.
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(MinebexApp.getCurrentActivity());
        watcher.listener = new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                new ClientCallback(null).post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onKeyboardHidden() {
            }
        };
        watcher.startListening();

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submit is enabled only when there is text and either a reason is selected or the
                // dialog has no reasons. Example: three reasons, none selected, text "slow" gives
                // grey and unclickable; selecting one turns it red. ReasonItemView.onClick repeats
                // this exact rule, so both must change together.
                int count = getInputLength();
                if ((!selectedReasons.isEmpty() && count > 0)
                        || (dialogData.reasons == null && count > 0)
                        || (dialogData.reasons != null && dialogData.reasons.isEmpty() && count > 0)) {
                    submitView.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_solid_red_radius_6dp));
                    submitView.setClickable(true);
                } else {
                    submitView.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_solid_grey_radius_6dp));
                    submitView.setClickable(false);
                }
                // Shows the current length, for example "12/200"; the 200 is fixed in the label.
                countView.setText(String.format("%s/200", String.valueOf(getInputLength())));
            }
        });

        inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down on the input, the parent is told not to intercept, so a
                // drag scrolls the input's own text rather than the outer ScrollView. ACTION_UP
                // hands interception back, and returning false lets the input still take focus and
                // place the cursor.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key release by opening the give-up confirmation and consuming
                // the event, so the dialog is never cancelled straight away; other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showGiveUpConfirm();
                    return true;
                }
                return false;
            }
        });

        initReasons();
    }

    private void initReasons() {
        // Each cell is half of the screen width minus 20dp padding on each side (the shift doubles
        // it) minus a 16dp column gap. Example: a 1080px screen at density 3 gives (1080 - 120 -
        // 48) / 2 = 456px.
        final int margin = CommonUtil.dpToPxAppContext(16);
        int itemWidth = (CommonUtil.getScreenWidth(context)
                - (CommonUtil.dpToPxAppContext(20) << 1)
                - CommonUtil.dpToPxAppContext(16)) / 2;

        titleView.setText(dialogData.title);

        // The title is set before this check, so it shows even when there are no reasons to list.
        if (dialogData.reasons == null || dialogData.reasons.isEmpty()) {
            return;
        }

        for (int i = 0, len = dialogData.reasons.size(); i < len; i++) {
            ViewGroup.LayoutParams ip = new ViewGroup.LayoutParams(itemWidth, CommonUtil.dpToPxAppContext(36));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(ip);
            // Null entries and entries with an empty description are skipped. The column test
            // below still uses i from the source list, not the number of items added.
            if (dialogData.reasons.get(i) != null && !TextUtils.isEmpty(dialogData.reasons.get(i).reasonDesc)) {
                ReasonItemView itemView = new ReasonItemView(context, dialogData.reasons.get(i));
                // Odd indexes get a left margin equal to the 16dp gap counted in itemWidth, so two
                // cells and the gap fill a row.
                if (i % 2 == 1) {
                    lp.leftMargin = margin;
                }
                lp.bottomMargin = margin;
                reasonView.addView(itemView, lp);
            }
        }
    }

    /**
     * cancel() closes the dialog; reasonView is cleared afterwards.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
            reasonView = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_close) {
            showGiveUpConfirm();
        } else if (id == R.id.tv_submit) {
            // The dialog closes first, but the input text and selectedReasons are still read below
            // from the live views and map.
            dismiss();
            RefundSatisfactionEvaluateRequest request = new RefundSatisfactionEvaluateRequest(2, refundId);
            request.setRequestListener(new ResultCallback<ASDissatisfactionReasons>() {
                @Override
                public void onSuccess(ASDissatisfactionReasons data) {
                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onComplete() {
                    EventBus.getDefault().post(new CartResponses.ReloadEvent());
                }
            });

            // Content is added only when non-empty, although submit can only be clicked when text
            // is present.
            String inputText = inputView.getText().toString();
            if (!TextUtils.isEmpty(inputText)) {
                request.mEntityParams.put("content", inputText);
            }
            // selected reason ids, comma separated
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Boolean> entry : selectedReasons.entrySet()) {
                if (entry.getValue()) {
                    sb.append(entry.getKey());
                    sb.append(",");
                }
            }
            // The trailing comma is cut off, so ids 3 and 7 become "3,7," and then "3,7". Their
            // order follows HashMap iteration, not the order in which they were selected.
            if (sb.length() != 0){
                String value = sb.toString();
                value = value.substring(0, value.length() - 1);
                request.mEntityParams.put("reasons", value);
            }
            ApiBlockChecker.checkBlocked(request);
        }
    }

    /**
     * Both buttons are required because the confirmation can be dismissed neither by an outside
     * touch nor by back. The ok button only closes the confirmation and leaves the feedback dialog
     * open. The cancel button closes both and empties the selection.
     */
    private void showGiveUpConfirm() {
        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessageText("您未填写不满意原因，我们非常需要您的反馈来改进服务");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setOkButton("留下来", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOkTextColor(R.color.colorAccent);
        dialog.setCancelButton("不填了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dismiss();
                selectedReasons.clear();
            }
        });
        dialog.show();
    }

    /**
     * Counts UTF-16 chars of the current text; this is the count behind the enable rule and the
     * counter label.
     */
    private int getInputLength() {
        return inputView.getText().toString().length();
    }

    /**
     * One grid cell per reason; clicking toggles it, updates the outer selectedReasons map and
     * re-evaluates the submit button.
     */
    final class ReasonItemView extends AppCompatTextView implements View.OnClickListener {

        private ASDissatisfactionReasons.Reason reason;
        private Context context;
        /**
         * Starts false to match the unchecked style that resetStyle applies in the constructor.
         */
        private boolean checked = false;

        ReasonItemView(Context context, ASDissatisfactionReasons.Reason reason) {
            super(context);
            this.context = context;
            this.reason = reason;
            setGravity(Gravity.CENTER);
            setTextSize(13);
            setOnClickListener(this);
            setMaxLines(1);
            resetStyle();
            setText(this.reason.reasonDesc);
        }

        private void resetStyle() {
            // Serves both for the initial look and for unchecking, and removes the id so the map
            // holds only selected reasons.
            selectedReasons.remove(this.reason.reasonId);
            setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
            setBackground(getResources().getDrawable(R.drawable.bg_shape_feedback_choice_item_unchecked));
        }

        @Override
        public void onClick(View v) {
            checked = !checked;
            if (checked) {
                selectedReasons.put(this.reason.reasonId, true);
                setTextColor(context.getResources().getColor(R.color.colorAccent));
                setBackground(getResources().getDrawable(R.drawable.bg_shape_feedback_choice_item_checked));
            } else {
                resetStyle();
            }
            // Same enable rule as in the dialog's afterTextChanged, rerun because a toggle can
            // change the result without the text changing.
            int count = getInputLength();
            if ((!selectedReasons.isEmpty() && count > 0)
                    || (dialogData.reasons == null && count > 0)
                    || (dialogData.reasons != null && dialogData.reasons.isEmpty() && count > 0)) {
                submitView.setBackground(SatisfactionFeedbackDialog.this.context.getResources().getDrawable(R.drawable.shape_btn_solid_red_radius_6dp));
                submitView.setClickable(true);
            } else {
                submitView.setBackground(SatisfactionFeedbackDialog.this.context.getResources().getDrawable(R.drawable.shape_btn_solid_grey_radius_6dp));
                submitView.setClickable(false);
            }
        }
    }
}
