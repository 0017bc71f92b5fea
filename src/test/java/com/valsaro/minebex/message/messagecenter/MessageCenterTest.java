package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /** bd/message/home shows the server's notice entries and unread count; "clear" asks the server to clear them. */
    @Test
    public void showsNoticesAndClearsThem() throws Exception {
        ImRun.signIn(1001);
        HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bd/message/home");
        Activity centre = ImRun.next();
        View screen = centre.getWindow().getDecorView();
        ImRun.waitFor(() -> ImRun.texts(screen).contains("系统通知"));
        assertTrue(ImRun.texts(screen), ImRun.texts(screen).startsWith("消息中心 (2)|物流助手|2|优惠活动|系统通知|12-14|您的订单已发货|"));
        // a notice is a row: its icon, then its title with the date at the end, its text under the title
        View date = screen.findViewById(R.id.tv_date);
        View row = (View) date.getParent();
        View icon = row.findViewById(R.id.iv_img), title = row.findViewById(R.id.tv_title), text = row.findViewById(R.id.tv_subtitle);
        assertTrue(icon.getRight() < title.getLeft() && title.getRight() <= date.getLeft() && title.getBottom() <= text.getTop());

        clearButton(centre).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        ImRun.waitFor(() -> StandIn.lines().stream().anyMatch(l -> l.contains("method=beidian.notification.unread.clean")));
    }

    /** bb/c2c/messages_* lists notices as rows: avatar, then name over text over time, then the worded follow button; read ones fold under a header. */
    @Test
    public void noticeRowsLieSideBySide() throws Exception {
        ImRun.signIn(1001);
        HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bb/c2c/messages_follow");
        View screen = ImRun.next().getWindow().getDecorView();
        ImRun.waitFor(() -> ImRun.texts(screen).contains("小米妈妈"));
        assertTrue(ImRun.texts(screen), ImRun.texts(screen).contains("小米妈妈|关注了你|12-14 10:20|关注|豆豆|回复了：“这件适合三岁穿吗”|12-13 09:05|查看历史消息|"));
        View avatar = screen.findViewById(R.id.iv_user_header_porprait), name = screen.findViewById(R.id.tv_customor_name), follow = screen.findViewById(R.id.follow_btn);
        int[] a = new int[2], n = new int[2], f = new int[2];
        avatar.getLocationInWindow(a);
        name.getLocationInWindow(n);
        follow.getLocationInWindow(f);
        assertTrue(a[0] + avatar.getWidth() <= n[0] && n[0] + name.getWidth() <= f[0] && follow.getHeight() > 0
                && name.getBottom() <= screen.findViewById(R.id.tv_time).getTop());
    }

    private static View clearButton(Activity centre) {
        android.view.ViewGroup bar = centre.findViewById(R.id.hb_topbar);
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i) instanceof android.widget.ImageView) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }
}
