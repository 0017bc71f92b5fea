package com.valsaro.minebex.bizview.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.torvilia.obm.Poll;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.ComboTitleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ComboTitleViewTest {
    /** A title view rebound to a title whose picture fails shows neither the earlier title's picture nor its late answer. */
    @Test
    public void reboundTitleDropsTheEarlierPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "title.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComboTitleView view = new ComboTitleView(app);
        View root = view.findViewById(R.id.fl_title_root);
        view.setTitle(title(png.getPath()));
        Poll.until("the picture", () -> root.getBackground() instanceof BitmapDrawable);
        // shown, then bound again: its picture answers after the next title, whose picture is missing
        view.setTitle(title(png.getPath()));
        view.setTitle(title(new File(app.getCacheDir(), "none.png").getPath()));
        ShadowLooper.idleMainLooper();
        assertFalse(root.getBackground() instanceof BitmapDrawable);
    }

    private static ComboTitleModel title(String img) {
        ComboTitleModel model = new ComboTitleModel();
        model.mTitle = "Title";
        model.mImg = img;
        model.mWidth = 750;
        model.mHeight = 100;
        return model;
    }
}
