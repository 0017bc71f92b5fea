/*
 * Runs a floating prize image on the product detail page: once its entry animation ends the image
 * becomes clickable, and a click sends one draw request for the item. DrawResultCallback handles
 * the reply. On failure it closes the loading dialog; on success it slides the image off screen,
 * then shows either a losing dialog or, for a win, renders the award data into a PNG snapshot.
 * AwardSnapshotCallback then shows that snapshot in a FloatViewResultDialog. The nested listeners
 * share state through their owner: floatVisible stops repeat draws, floatVisible2 gates the
 * slide-out, and floatRequest tracks the draw in flight.
 */
package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.home.detail.request.FloatViewRequestResult;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtFloatViewRequest;
import com.valsaro.beishop.home.detail.view.FloatViewResultDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class FloatAwardView {
    //外部数据
    Context context;
    /**
     * Sent as "iid" in the draw request and as "item_id" in both tracking events.
     */
    String itemId;
    /**
     * Supplies the "activity_id" URL parameter, but only when it carries a float image entry.
     */
    PdtDetailDynamicInfo dynamicInfo;
    //初步绑定的View
    ImageView floatImage;
    View container;

    /**
     * Becomes true after the first successful draw response; from then on clicks are still tracked
     * but start no new request.
     */
    boolean floatVisible = false;
    /**
     * True from the end of the entry animation until the slide-out finishes; startSlideAnimation
     * does nothing while it is false.
     */
    boolean floatVisible2 = false;

    ObjectAnimator slideAnimator;
    /**
     * Latest draw request; while it exists and is not finished, further clicks are ignored so two
     * draws never run at once.
     */
    PdtFloatViewRequest floatRequest;

    private ObjectAnimator showAnimator;

    /**
     * Slides the image out to the right. The animator is built on the first call from the image's
     * size at that moment, and later calls restart it only if it is not already running. Nothing
     * happens unless floatVisible2 is set and the image exists.
     */
    void startSlideAnimation() {
        if (floatVisible2 && floatImage != null) {
            if (showAnimator == null) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatImage.getLayoutParams();
                // The end offset moves the image past its own right margin, so it leaves the
                // screen fully: a 120 px wide image with a 24 px right margin ends at translationX
                // 144. Without layout params the margin counts as 0.
                showAnimator = ObjectAnimator.ofFloat(floatImage, "translationX", 0, floatImage.getWidth() + (lp != null ? lp.rightMargin : 0));

                showAnimator.setDuration(1000);
                showAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clearing the flag here makes later calls no-ops until the entry
                        // animation ends again.
                        floatVisible2 = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                showAnimator.start();
            }else if (!showAnimator.isRunning()) {
                showAnimator.start();
            }
        }
    }

    /**
     * Records one "float_start" global event that carries the current item id.
     */
    void trackFloatExposure(){
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "青禾APP商详_奖品悬浮_曝光");
        params.put("item_id", itemId);
        PageTracker.getInstance().trackGlobalEvent("float_start", params);
    }

    /**
     * When the animation it listens to ends, enables the slide-out and installs the click handler
     * that tracks the click and starts the draw request.
     */
    static final class EntryAnimationListener implements Animator.AnimatorListener {
        final FloatAwardView owner;
        EntryAnimationListener(FloatAwardView owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Set before the click listener exists, so a successful draw can always slide the
            // image away.
            owner.floatVisible2 = true;
            owner.floatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("e_name", "青禾APP商详_奖品悬浮_点击");
                    params.put("item_id", owner.itemId);
                    PageTracker.getInstance().trackGlobalEvent("event_click", params);
                    FloatAwardView award = owner;
                    Context context = owner.context;
                    String itemId = owner.itemId;
                    // 已领取过或请求进行中时不再重复请求
                    if (!award.floatVisible && (award.floatRequest == null || award.floatRequest.isFinished)) {
                        // The loading dialog is shown only for a BaseActivity context; every exit
                        // path of DrawResultCallback dismisses it behind the same check.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showLoadingDialog();
                        }
                        award.floatRequest = new PdtFloatViewRequest();
                        award.floatRequest.mUrlParams.put("iid", itemId);
                        if (award.dynamicInfo != null && award.dynamicInfo.mFloatImg != null) {
                            // Without a float image in the dynamic info, the request goes out with
                            // only "iid".
                            award.floatRequest.mUrlParams.put("activity_id", award.dynamicInfo.mFloatImg.mActivityId);
                        }
                        award.floatRequest.setRequestListener(new DrawResultCallback(award, context, itemId));
                        ApiBlockChecker.checkBlocked(award.floatRequest);
                    }
                }
            });

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Handles the draw reply. It keeps its own copies of context and itemId for the result
     * dialogs, and uses the owner's context for loading-dialog and error handling.
     */
    static final class DrawResultCallback implements ResultCallback<FloatViewRequestResult> {
        final FloatAwardView owner;
        final Context context;
        final String itemId;

        DrawResultCallback(final FloatAwardView owner, final Context context, final String itemId) {
            this.owner = owner;
            this.context = context;
            this.itemId = itemId;
        }

        @Override
        public void onSuccess(final FloatViewRequestResult result) {
            // A null result or a failed result closes the loading dialog and passes a message to
            // c.a; neither changes floatVisible, so the user can click again.
            if (result == null) {
                if (owner.context instanceof BaseActivity) {
                    ((BaseActivity) owner.context).dismissLoadingDialog();
                }
                com.dovar.dtoast.c.a(owner.context, "数据错误");
                return;
            }

            if (!result.success) {
                if (owner.context instanceof BaseActivity) {
                    ((BaseActivity) owner.context).dismissLoadingDialog();
                }
                com.dovar.dtoast.c.a(owner.context, result.message);
                return;
            }

            // Any successful reply marks the prize as drawn and starts the slide-out before the
            // win or lose branch runs.
            owner.floatVisible = true;
            owner.startSlideAnimation();

            if (result.drawResult) {//刮到了

                // A win without award data is handled like a null reply, except that floatVisible
                // has already been set, so no further draw can start.
                if (result.awardInfo == null) {
                    if (owner.context instanceof BaseActivity) {
                        ((BaseActivity) owner.context).dismissLoadingDialog();
                    }
                    com.dovar.dtoast.c.a(owner.context, "数据错误");
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    // Copies awardInfo by parsing its string form. If parsing fails, an empty
                    // object is used so the snapshot action still runs and its callback still
                    // closes the loading dialog.
                    jsonObject = new JSONObject(result.awardInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();

                    try {
                        jsonObject = new JSONObject("{}");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                HybridActionGenerateWeexSnapshot hybridActionGenerateWeexSnapshot = new HybridActionGenerateWeexSnapshot();
                hybridActionGenerateWeexSnapshot.setCompressFormat(Bitmap.CompressFormat.PNG);//生成png图
                // The loading dialog stays up until AwardSnapshotCallback receives the generated image.
                hybridActionGenerateWeexSnapshot.doAction(jsonObject, null, context, new AwardSnapshotCallback(this));
            } else {
                // The losing branch closes the dialog at once because no snapshot step follows.
                if (owner.context instanceof BaseActivity) {
                    ((BaseActivity) owner.context).dismissLoadingDialog();
                }

                // The failure dialog needs a non-empty image URL; its width and height come from
                // the reply.
                if (result.drawFailImg != null && !TextUtils.isEmpty(result.drawFailImg.mUrl)) {
                    new FloatViewResultDialog(context, false, result.drawFailImg.mUrl, result.drawFailImg.mIconWidth, result.drawFailImg.mIconHeight, itemId).show();
                } else {
                    com.dovar.dtoast.c.a(owner.context, "数据错误");
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Network or parse errors close the loading dialog and leave the reporting to
            // ErrorHandler; floatRequest counts as finished only through its own isFinished flag.
            e.printStackTrace();
            if (owner.context instanceof BaseActivity) {
                ((BaseActivity) owner.context).dismissLoadingDialog();
            }
            ErrorHandler.handleError(e);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Final step of a win: closes the loading dialog and opens the result dialog with the locally
     * saved snapshot.
     */
    static final class AwardSnapshotCallback implements HybridCallback {
        private DrawResultCallback parent;

        AwardSnapshotCallback(DrawResultCallback parent) {
            this.parent = parent;
        }

        @Override
        public void actionDidFinish(HybridActionError error, Object data) {
            // Dismissal happens before the error or data is looked at, so the dialog closes even
            // when snapshot generation fails.
            if (parent.owner.context instanceof BaseActivity) {
                ((BaseActivity) parent.owner.context).dismissLoadingDialog();
            }

            // The dialog opens only if the data is a JSONObject with a non-empty "local_url"; size
            // 0 x 0 is passed because no image dimensions are known here.
            if (data != null && data instanceof JSONObject) {
                JSONObject dataJson = (JSONObject) data;
                String filePath = dataJson.optString("local_url");
                if (!TextUtils.isEmpty(filePath)) {
                    new FloatViewResultDialog(parent.context, true, filePath, 0, 0, parent.itemId).show();
                }
            }
        }
    }
}
