package com.valsaro.beishop.home.home.view.professionview;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.home.model.HomeBabyInfo;

public final class BabyInfoView$2 implements Runnable
{
    private BabyInfoView babyInfoView;
    private HomeBabyInfo babyInfo;
    
    public BabyInfoView$2(final BabyInfoView babyInfoView, final HomeBabyInfo info) {
        this.babyInfoView = babyInfoView;
        this.babyInfo = info;
    }
    
    /**
     * Must run after mTitleContainer is measured, for example when posted to the view. Before
     * measurement its width is 0, which always takes the hide-title branch.
     */
    @Override
    public final void run() {
        final BabyInfoView babyInfoView = this.babyInfoView;
        final HomeBabyInfo homeBabyInfo = this.babyInfo;
        // Tag width is its text width plus 4 dp of padding on each side. For example, 40 px of
        // text at density 2 gives 40 + 8 * 2 = 56 px.
        final int n = (int)babyInfoView.mTvTitleTag.getPaint().measureText(homeBabyInfo.mTitleTag) + CommonUtil.dpToPxAppContext(4.0f) * 2;
        final int n2 = babyInfoView.mTitleContainer.getMeasuredWidth() - n - CommonUtil.dpToPxAppContext(3.0f);
        // When there is no room left for the title, the tag fills the width and the title is
        // hidden.
        if (n2 <= 0) {
            babyInfoView.mTvTitleTag.getLayoutParams().width = -1;
            babyInfoView.mTvTitle.setVisibility(8);
            babyInfoView.mTvTitleTag.setText(homeBabyInfo.mTitleTag);
            return;
        }
        final int n3 = (int)babyInfoView.mTvTitle.getPaint().measureText(homeBabyInfo.mTitle);
        // The title takes its text width, capped by the space left after the tag and a 3 dp gap.
        babyInfoView.mTvTitle.getLayoutParams().width = Math.min(n2, n3);
        babyInfoView.mTvTitle.setVisibility(0);
        babyInfoView.mTvTitle.setText(homeBabyInfo.mTitle);
        babyInfoView.mTvTitleTag.getLayoutParams().width = n;
        babyInfoView.mTvTitleTag.setText(homeBabyInfo.mTitleTag);
        // Layout params were changed in place, so a new layout pass is needed for them to apply.
        babyInfoView.mTvTitle.requestLayout();
    }
}
