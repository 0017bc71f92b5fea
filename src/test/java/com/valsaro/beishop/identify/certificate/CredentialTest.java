package com.valsaro.beishop.identify.certificate;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ID-card credentials (bb/user/credential_list) from the stand-in, and the add form's checks. */
public class CredentialTest extends MineCase {

    /** Picks a photo for the image from the album and takes the cropper's result, as the screen asks. */
    private static void pickPhoto(Activity form, String image) {
        view(form, image).performClick();
        MineRun.idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("从相册选取", "拍照", "取消"), MineRun.texts((android.view.View) MineRun.view(pick, "tv_cancel").getParent()));
        assertTrue(MineRun.view(pick, "tv_cancel").getHeight() > 0);
        MineRun.view(pick, "tv_from_album").performClick();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
    }

    @Test
    public void credentialListShowsTheNumberAndTheFormRefusesAnEmptyNameOrBadNumber() {
        MineRun.login("credential");
        Activity list = MineRun.open("bb/user/credential_list");
        ListView cards = (ListView) view(list, "listview");
        MineRun.waitFor(() -> cards.getChildCount() == 1);
        assertEquals(Arrays.asList("王芳", "330106199001011234"), MineRun.texts(cards.getChildAt(0)));

        assertEquals(Arrays.asList("添加身份证信息"), MineRun.texts(view(list, "ll_add_id_info")));
        assertTrue(view(list, "ll_add_id_info").getHeight() > 0);
        view(list, "ll_add_id_info").performClick();
        Activity form = MineRun.follow(list);
        assertTrue(form instanceof CommitIdentityInfoActivity);
        assertTrue(view(form, "iv_id_front").getHeight() > 0 && view(form, "iv_id_back").getHeight() > 0);
        ((CheckBox) view(form, "cb_user_agree")).setChecked(true);
        assertEquals("请上传身份证正面图片", MineRun.tap(view(form, "bt_cmt_info")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickPhoto(form, "iv_id_front");
        assertEquals("请上传身份证反面图片", MineRun.tap(view(form, "bt_cmt_info")));
        pickPhoto(form, "iv_id_back");

        String[][] cases = {{"", "330106199001011234", "姓名不能为空"},
                {"韩梅梅", "", "身份证号码不能为空"},
                {"韩梅梅", "3301061990010112345", "身份证号码格式不对"},
                {"韩梅梅", "330106199013011234", "身份证号码格式不对"}};
        for (String[] c : cases) {
            ((EditText) view(form, "et_receiver_name_input")).setText(c[0]);
            ((EditText) view(form, "et_receiver_num_input")).setText(c[1]);
            assertEquals(c[1], c[2], MineRun.tap(view(form, "bt_cmt_info")));
        }
        // a lower-case x passes here (the number is upper-cased): the photos go to upload instead of a refusal
        ((EditText) view(form, "et_receiver_num_input")).setText("33010619900101123x");
        assertEquals(null, MineRun.tap(view(form, "bt_cmt_info")));
    }
}
