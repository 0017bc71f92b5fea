/*
 * Builds a top-anchored, non-dismiss-on-outside-touch dialog whose cards come from the steps in
 * guideData, then reveals those cards one after another. In onCreateView, steps of type 1 become
 * an avatar, name and description card, and steps of type 2 become a card with a tip list and an
 * action button; null steps and other types are skipped. Each card is added fully transparent. The
 * reveal is a chain: animateCurrentChild fades in the child at currentIndex, FadeEndListener waits
 * a second, and NextChildTask advances currentIndex and calls animateCurrentChild again. The chain
 * stops once the index passes the last card.
 */
package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.NewBuyerTipItemAdapter;
import com.valsaro.beishop.home.detail.model.NewSellerGuideModel;

public class NewSellerGuideFragment extends BaseDialogFragment {

    private View rootView;
    private ImageView closeButton;
    /**
     * Holds only the generated cards, in step order, so child positions match the values
     * currentIndex takes.
     */
    private LinearLayout container;

    /**
     * When this or its step list is null or empty, no cards are built and no reveal starts.
     */
    private NewSellerGuideModel.NewSellerGuideData guideData;
    /**
     * Index of the card currently being faded in; it starts at 0 and only NextChildTask increments
     * it, once per completed fade.
     */
    int currentIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_new_seller_guide, container, false);
        closeButton = rootView.findViewById(R.id.iv_close);
        this.container = rootView.findViewById(R.id.ll_container);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Clears any children first so that index 0 is the first generated card, which the reveal
        // chain relies on.
        this.container.removeAllViews();
        if (guideData != null && guideData.mGuideInfos != null && guideData.mGuideInfos.size() > 0) {
            for (int i = 0; i < guideData.mGuideInfos.size(); i++) {
                NewSellerGuideModel.NewSellerGuideStep step = guideData.mGuideInfos.get(i);
                if (step == null) {
                    continue;
                }
                if (1 == step.mType) {
                    // Cards are inflated without a parent and then attached by addView, which
                    // gives them the container's default layout params.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_newseller_guide_one, null, false);
                    CircleImageView headImageView = itemView.findViewById(R.id.iv_avatar);
                    TextView nameTextView = itemView.findViewById(R.id.tv_name);
                    TextView titleTextView = itemView.findViewById(R.id.tv_desc);
                    ImageView sunImageView = itemView.findViewById(R.id.iv_sun_right);
                    ImageRequest request = ImageLoader.with(getContext()).load(step.avatar);
                    request.placeholderRes = R.drawable.icon;
                    request.errorRes = R.drawable.icon;
                    request.into(headImageView);
                    nameTextView.setText(step.nick);
                    // The description is rendered as HTML markup; a null or empty description
                    // clears the text instead of leaving layout text visible.
                    if (!TextUtils.isEmpty(step.desc)) {
                        titleTextView.setText(Html.fromHtml(step.desc));
                    } else {
                        titleTextView.setText("");
                    }
                    if (step.showSunImg) {
                        sunImageView.setVisibility(View.VISIBLE);
                    } else {
                        sunImageView.setVisibility(View.GONE);
                    }
                    // Starts hidden so the card appears only when the reveal chain reaches it.
                    itemView.setAlpha(0);
                    this.container.addView(itemView);
                } else if (2 == step.mType) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_newseller_guide_two, null, false);
                    CircleImageView headImageView = itemView.findViewById(R.id.iv_avatar);
                    TextView nameTextView = itemView.findViewById(R.id.tv_name);
                    TextView titleTextView = itemView.findViewById(R.id.tv_title);
                    TextView subTitleTextView = itemView.findViewById(R.id.tv_subtitle);
                    RecyclerView tipRecycler = itemView.findViewById(R.id.tip_recycler);
                    TextView openTrailTip = itemView.findViewById(R.id.tv_open_trail);
                    LinearLayoutManager tipLayoutManager = new WrapLinearLayoutManager(getContext());
                    tipLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    tipRecycler.setLayoutManager(tipLayoutManager);
                    // The tip list shows only when the step has at least one tip; otherwise it
                    // takes no space.
                    if (step.steps != null && step.steps.size() > 0) {
                        NewBuyerTipItemAdapter tipItemAdapter = new NewBuyerTipItemAdapter(step.steps);
                        tipRecycler.setAdapter(tipItemAdapter);
                        tipRecycler.setVisibility(View.VISIBLE);
                    } else {
                        tipRecycler.setVisibility(View.GONE);
                    }

                    ImageRequest request = ImageLoader.with(getContext()).load(step.avatar);
                    request.placeholderRes = R.drawable.icon;
                    request.errorRes = R.drawable.icon;
                    request.into(headImageView);
                    nameTextView.setText(step.nick);
                    titleTextView.setText(step.title);
                    subTitleTextView.setText(step.subtitle);
                    openTrailTip.setText(step.buttonTitle);
                    // Each button gets its own listener holding its step, so a click routes to
                    // that step's target.
                    openTrailTip.setOnClickListener(new OpenClickListener(this, step));
                    itemView.setAlpha(0);
                    this.container.addView(itemView);
                }
            }
            // Starts the reveal at currentIndex; if every step was null or of another type, the
            // container is empty and nothing animates.
            animateCurrentChild();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog sits at the top of the screen at full width, and its window background is
        // made transparent so only the inflated layout is drawn.
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, leaving the close and action buttons as the
        // in-layout ways to dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    // Fades in the child at currentIndex; the listener moves on to the next child a second later.
    final void animateCurrentChild() {
        // getChildAt returns null for an index past the last card, which is what ends the chain.
        View childView = container.getChildAt(currentIndex);
        if (childView != null) {
            // Each fade runs alpha from 0 to 1 over 500 ms, and its own listener schedules the
            // next card when it ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(childView, "alpha", 0.0f, 1.0f);
            animator.setDuration(500);
            animator.start();
            animator.addListener(new FadeEndListener(this));
        }
    }

    /**
     * Closes the dialog and records a tracking event for the close click.
     */
    static final class CloseClickListener implements View.OnClickListener {
        private NewSellerGuideFragment fragment;

        CloseClickListener(NewSellerGuideFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            fragment.dismiss();
            PageTracker.getInstance().trackEvent(null, "新店主蒙层关闭按钮点击", null);
        }
    }

    static final class OpenClickListener implements View.OnClickListener {
        private NewSellerGuideFragment fragment;

        private NewSellerGuideModel.NewSellerGuideStep step;

        OpenClickListener(NewSellerGuideFragment fragment, NewSellerGuideModel.NewSellerGuideStep step) {
            this.fragment = fragment;
            this.step = step;
        }

        @Override
        public final void onClick(View v) {
            // The dialog is dismissed on every click; navigation and the tracking event happen
            // only when the step has a non-empty target.
            fragment.dismiss();
            if (!TextUtils.isEmpty(step.target)) {
                UrlRouter.navigate(fragment.getContext(), step.target, null);
                PageTracker.getInstance().trackEvent(null, "新店主蒙层开启按钮点击", null);
            }
        }
    }

    static final class FadeEndListener extends AnimatorListenerAdapter {
        final NewSellerGuideFragment fragment;

        FadeEndListener(NewSellerGuideFragment fragment) {
            super();
            this.fragment = fragment;
        }


        @Override
        public final void onAnimationEnd(Animator animation) {
            // The Handler binds to the looper of the thread that ends the animation. With the 500
            // ms fade, successive cards start fading every 1.5 s; for example, three cards start
            // at 0 s, 1.5 s and 3 s.
            new Handler().postDelayed(new NextChildTask(this), 1000);
        }
    }

    static final class NextChildTask implements Runnable {
        private FadeEndListener listener;

        NextChildTask(FadeEndListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            // The increment must come before the call so the next card, not the same one, is faded
            // in.
            listener.fragment.currentIndex++;
            listener.fragment.animateCurrentChild();
        }
    }
}
