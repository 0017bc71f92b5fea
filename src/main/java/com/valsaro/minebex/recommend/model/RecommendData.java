/*
 * Turns a RecommendResult into rows of two items each and stamps every item with its index in the
 * original list. update replaces the previous rows on each call. RecommendWrapper then reports the
 * pair's ids, its recommendation ids and its grouping by track data for analytics.
 */
package com.valsaro.minebex.recommend.model;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecommendData {
    public String title;
    public String recomId;
    public String pageTrackData;
    public List recList;
    /**
     * Rebuilt from scratch by update, with one entry per pair of items.
     */
    public List<RecommendWrapper> wrappers = new ArrayList<>();

    public final void update(RecommendResult result) {
        wrappers.clear();

        // A null result leaves the rows empty but keeps title, recomId and the other fields from
        // the last update.
        if (result == null) {
            return;
        }

        title = result.mTitle;
        recomId = result.mRecomId;
        pageTrackData = result.pageTrackData;
        recList = result.mRecList;

        final int size = result.mRecList == null ? 0 : result.mRecList.size();
        // Rounds up so that an odd count still gets a last pair: 5 items give 3 pairs, (0,1),
        // (2,3) and (4,null).
        final int N = (size + 1) / 2;
        for (int i = 0; i < N; i++) {
            final int index = i * 2;
            final int nextIndex = index + 1;

            final RecommendItemInfo info = result.mRecList.get(index);
            if (info != null) {
                info.position = index;
            }
            final RecommendItemInfo nextInfo;
            if (nextIndex >= size) {
                nextInfo = null;
            } else {
                nextInfo = result.mRecList.get(nextIndex);
            }
            if (nextInfo != null) {
                nextInfo.position = nextIndex;
            }

            wrappers.add(new RecommendWrapper(recomId, info, nextInfo));
        }
    }

    public static class RecommendWrapper extends MineBexBaseModel {
        public final String recomId;
        public final RecommendItemInfo left;
        public final RecommendItemInfo right;

        private RecommendWrapper(String recomId, RecommendItemInfo left, RecommendItemInfo right) {
            super();
            this.recomId = recomId;
            this.left = left;
            this.right = right;
        }

        @Override
        public String analyseId() {
            // Example: items with iids 10 and 11 give "10,11", and a lone left item gives "10".
            return Long.toString(left.mIid) + (right == null ? "" : ("," + right.mIid));
        }

        @Override
        public String analyseRecomId() {
            // A non-empty shared recomId is written twice, once per column, whether or not right
            // is present.
            if (!TextUtils.isEmpty(recomId)) {
                return recomId + "," + recomId;
            }

            return left.mRecomId + (right == null ? "" : ("," + right.mRecomId));
        }

        @Override
        public void fillPagedMap(Map<Object, Object> trackDatas, HashMap<Object, IdAnalyse.PagedToStringList> pagedMap) {
            // Each side is filed under its own track-data key from trackDatas, and the group is
            // created on first use; an item with no key is not recorded.
            Object key = trackDatas.get(left);
            if (key != null) {
                if (pagedMap.get(key) == null) {
                    pagedMap.put(key, new IdAnalyse.PagedToStringList());
                }
                pagedMap.get(key).add(left);
            }
            if (right != null) {
                key = trackDatas.get(right);
                if (key != null) {
                    if (pagedMap.get(key) == null) {
                        pagedMap.put(key, new IdAnalyse.PagedToStringList());
                    }
                    pagedMap.get(key).add(right);
                }
            }
        }
    }
}
