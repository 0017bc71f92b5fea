/*
 * Forwards page lifecycle to a ViewPagerAnalyzer: page start begins tab tracking for the
 * analyzer's current item with the given page, and page stop ends it. Each callback stores the
 * page in currentPage before running its task, because the start task reads that field; exceptions
 * thrown by the analyzer are swallowed.
 */
package com.valsaro.minebex.analyse;

public final class ViewPagerPageTracker implements PageListener {
    PageInfo currentPage;

    public ViewPagerPageTracker(final ViewPagerAnalyzer pagerAnalyzer){
        pageStartTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if(pagerAnalyzer != null){
                        pagerAnalyzer.startTabTracking(pagerAnalyzer.getCurrentItem(), currentPage);
                    }
                }catch (Exception e){}
            }
        };
        pageStopTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if(pagerAnalyzer != null) {
                        pagerAnalyzer.getCurrentItem();
                        pagerAnalyzer.endTabTracking();
                    }
                }catch (Exception e){}
            }
        };
    }

    private final Runnable pageStartTask;
    private final Runnable pageStopTask;

    @Override
    public void onPageStart(PageInfo pageInfo) {
        currentPage = pageInfo;
        pageStartTask.run();
    }

    @Override
    public void onPageStop(PageInfo pageInfo) {
        currentPage = pageInfo;
        pageStopTask.run();
    }
}
