/*
 * Extends the image viewer so the user can delete images one at a time and the caller is told
 * which ones were removed. Each confirmed deletion records the current page's image and removes it
 * from the inherited list, then either refreshes the pager or closes the page once nothing is
 * left. finish posts the recorded images on the default EventBus inside an IdListHolder, so every
 * exit that goes through finish reports them.
 */
package com.valsaro.minebex.compat.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.model2.IdListHolder;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@Router(value = { "bb/base/delete_display_image" }, isPublic = false, bundleName = "Compat")
@TrackingConfig
public class DeletableDisplayImageActivity extends DisplayImageActivity implements View.OnClickListener {

	/**
	 * 删除按钮
	 */
	private CustomImageView deleteButton;

	/**
	 * 删除图片集合
	 */
	private ArrayList<String> deletedImages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteButton = (CustomImageView) findViewById(R.id.img_delete);
		deleteButton.setVisibility(View.VISIBLE);
		// The activity itself handles clicks, and in the code shown only the delete button is
		// registered with it.
		deleteButton.setOnClickListener(this);
		deletedImages = new ArrayList<>();
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DeletableDisplayImageActivity.this);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage("确定要删除该图片吗？");
		builder.setNegativeButton(R.string.dialog_btn_cancel, null);
		builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int index = pager.getCurrentItem();
				// Skips the deletion when there is no list or the current page index is past its
				// end.
				if (images == null || images.size() <= index) {
					return;
				}
				String image = images.get(index);
				deletedImages.add(image);
				// Changes the parent's list directly. Its adapter reads this list for getCount and
				// returns POSITION_NONE, so the notify call rebuilds the pages: deleting page 2 of
				// 3 leaves 2 pages.
				images.remove(index);

				if (images.isEmpty()) {
					// Deleting the last image closes the viewer, and finish then reports the
					// deletion.
					finish();
				} else {
					pager.getAdapter().notifyDataSetChanged();
				}
			}
		});
		builder.show();
	}

	@Override
	public void finish() {
		// Posts the deleted images on every finish, including when the list is empty, so a
		// subscriber always gets a result.
		IdListHolder holder = new IdListHolder();
		holder.ids = deletedImages;
		EventBus.getDefault().post(holder);
		super.finish();
	}
}
