package com.valsaro.beishop.mine.address;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.address.views.AddressSelectorDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book (bb/user/delivery_address) from the stand-in's two addresses, one of them default. */
public class AddressTest extends MineCase {

    private static TextView text(android.view.View row, String id) {
        return (TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    @Test
    public void listMarksTheDefaultAddressAndEditingMakesAnotherDefault() {
        MineRun.login("address");
        Activity list = MineRun.open("bb/user/delivery_address?type=0");
        RecyclerView rows = ((PullToRefreshRecyclerView) view(list, "auto_load")).getRefreshableView();
        MineRun.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("默认地址浙江省杭州市西湖区文三路1号", text(rows.getChildAt(0), "tv_custom_address").getText().toString());
        assertEquals("上海市上海市浦东新区世纪大道2号", text(rows.getChildAt(1), "tv_custom_address").getText().toString());
        assertEquals("李雷", text(rows.getChildAt(1), "tv_custom_name").getText().toString());
        assertEquals("搜索", ((TextView) view(list, "tv_search")).getText().toString());
        // a row's info area holds its texts; the list sits below the search bar, above 新增地址
        assertTrue(rows.getChildAt(1).findViewById(view(list, "rl_info_container").getId()).getHeight() > 0);
        assertEquals("新增地址", ((TextView) view(list, "tv_add_address")).getText().toString());
        assertTrue(view(list, "auto_load").getTop() >= view(list, "address_manager_search_bar").getBottom()
                && view(list, "auto_load").getBottom() <= view(list, "tv_add_address").getTop());

        rows.getChildAt(1).findViewById(view(list, "rl_info_container").getId()).performClick();
        Activity editor = MineRun.follow(list);
        assertTrue(editor instanceof AddressItemActivity);
        assertEquals("李雷", ((EditText) view(editor, "et_address_people")).getText().toString());
        assertEquals("上海市上海市浦东新区", ((TextView) view(editor, "tv_select_address")).getText().toString());
        // the region row holds the region text; save carries its word
        assertTrue(view(editor, "ll_address_location").getHeight() > 0);
        // the region dialog lists the regions below its head
        view(editor, "ll_address_location").performClick();
        Dialog regions = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AddressSelectorDialog).findFirst().get();
        RecyclerView regionList = (RecyclerView) MineRun.view(regions, "rv_address_list");
        MineRun.waitFor(() -> regionList.getChildCount() == 2);
        assertTrue(regionList.getHeight() > 0 && MineRun.texts(regionList).contains("浙江省"));
        MineRun.view(regions, "iv_close").performClick();
        assertEquals("保存", ((TextView) view(editor, "btn_save")).getText().toString());
        ((CheckBox) view(editor, "cb_default_address")).setChecked(true);
        view(editor, "btn_save").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("世纪大道2号", ((TextView) MineRun.view(confirm, "tv_address_confirm_detail")).getText().toString());
        MineRun.view(confirm, "tv_sure").performClick();
        MineRun.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        MineRun.sent("method=minebex.user.address.update", "aid=12", "is_default=1");
    }

    @Test
    public void newAddressNamesTheFirstMissingFieldAndSendsNothing() {
        MineRun.login("address");
        Activity editor = MineRun.open("bb/user/add_delivery_address");
        String[][] steps = {{"et_address_people", "", "Please enter the receiver"},
                {"et_address_people", "韩梅梅", "Please enter a mobile number"},
                {"et_address_phone", "13800138003", "Please choose province and city"}};
        for (String[] step : steps) {
            ((EditText) view(editor, step[0])).setText(step[1]);
            assertEquals(step[2], MineRun.tap(view(editor, "btn_save")));
        }
        assertTrue(MineRun.notSent("method=minebex.user.address.add"));
        // the recognition box's buttons carry their words
        assertEquals("清空", ((TextView) view(editor, "tv_clear")).getText().toString());
        assertEquals("识别", ((TextView) view(editor, "tv_recognition")).getText().toString());
    }
}
