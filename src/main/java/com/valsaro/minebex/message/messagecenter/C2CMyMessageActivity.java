/*
 * Screen for one C2C notice tab (comment, follow or like) chosen by the tab_position extra. It
 * zeroes that tab's unread count, posts the updated badge on EventBus, and hosts
 * C2CMyMsgCommonFragment for the same tab.
 */
package com.valsaro.minebex.message.messagecenter;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.utils.OrderBadgeCache;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Message", value = {"bb/c2c/messages_follow", "bb/c2c/messages_like",
        "bb/c2c/messages_comment", "bb/c2c/messages_super"}, isPublic = false)
@Deprecated
public class C2CMyMessageActivity extends BaseSwipeBackActivity {

    // Indexed by tab_position, so 0, 1 and 2 are comment, follow and like, the same order the
    // fragment uses.
    private String[] tabTitles = {"评论", "关注", "喜欢"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        // A missing extra opens the comment tab. The value must lie between 0 and 2 to index
        // tabTitles.
        int position = getIntent().getIntExtra("tab_position", 0);
        mActionBar.setTitle(tabTitles[position]);
        int commentNum = getIntent().getIntExtra("key_new_comment", 0);
        int followNum = getIntent().getIntExtra("key_new_follow", 0);
        int likeNum = getIntent().getIntExtra("key_new_like", 0);

        //当前tab的计数清零后，广播新的消息角标
        MessageBadge badge = OrderBadgeCache.getBdMessageBadge();
        if (position == 0) {
            commentNum = 0;
        } else if (position == 1) {
            followNum = 0;
        } else if (position == 2) {
            likeNum = 0;
        }
        // The cached badge object itself is changed and then posted. Counts of comment 3, follow 2
        // and like 5 opened at position 1 give 3, 0, 5 and a notice total of 8.
        badge.mCommentCount = commentNum;
        badge.mFollowCount = followNum;
        badge.mLikeCount = likeNum;
        badge.mNoticeCount = commentNum + followNum + likeNum;
        EventBus.getDefault().post(badge);

        Bundle bundle = new Bundle();
        // Passed on as typeKey, which the fragment reads as its tab type.
        bundle.putInt("typeKey", position);
        new FragmentHost(this).switchTo(C2CMyMsgCommonFragment.class.getName(), bundle);
    }
}
