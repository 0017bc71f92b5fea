/*
 * Binds a media-store cursor to a three-column grid of photo or video tiles, each with a check
 * box, a mask shown once the selection is full, and a tap target that opens a preview. The
 * selection is read from the shared selectedPaths list. Taps do not change that list; they post
 * ClickEvent and ImageSelectEvent on the default EventBus and then refresh the whole grid, so
 * every tile rebinds against the list. In photo mode, extra leading tiles come before the cursor
 * rows, so getCount and getView shift positions; video mode maps positions straight through.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageGridAdapter extends CursorAdapter {

    /**
     * Stored as passed, not copied, and only read here, so entries added or removed elsewhere show
     * up at the next bind; each tile's order number comes from its path's index in this list.
     */
    private List<String> selectedPaths;
    /**
     * When true in photo mode, position 0 becomes an extra tile whose click posts
     * SelectStateEvent(1) instead of 0.
     */
    private boolean showCameraItem;

    private Context context;
    private boolean discoveryStyle;
    private boolean selectVideo;
    /**
     * Maximum number of selected paths; once selectedPaths.size() reaches it, unselected tiles are
     * masked and disabled. A value of 0 masks every unselected tile, since 0 >= 0.
     */
    private int limitCount;
    /**
     * Size limit in kilobytes for the first video picked; 0 turns the check off.
     */
    private int limitSize;
    private String limitToast;
    /**
     * This and limitVideoTimeMinSize are duration limits in seconds, compared with the cursor's
     * millisecond duration; 0 turns either check off.
     */
    private int limitVideoTimeSize;
    private String limitVideoTimeToast;
    private int limitVideoTimeMinSize;
    private String limitVideoTimeMinToast;

    public ImageGridAdapter(Context context, Cursor c, List<String> selectedPaths, boolean showCameraItem, boolean discoveryStyle,
                            boolean selectVideo, int limitCount, int limitSize, String limitToast,
                            int limitVideoTimeSize, String limitVideoTimeToast, int limitVideoTimeMinSize, String limitVideoTimeMinToast) {
        // autoRequery is false, so the adapter does not requery on its own; new data comes through
        // swapCursor from ImageGridFragment.
        super(context, c, false);
        this.context = context;
        this.selectedPaths = selectedPaths;
        this.showCameraItem = showCameraItem;
        this.discoveryStyle = discoveryStyle;
        this.selectVideo = selectVideo;
        this.limitCount = limitCount;
        this.limitSize = limitSize;
        this.limitToast = limitToast;
        this.limitVideoTimeSize = limitVideoTimeSize;
        this.limitVideoTimeToast = limitVideoTimeToast;
        this.limitVideoTimeMinSize = limitVideoTimeMinSize;
        this.limitVideoTimeMinToast = limitVideoTimeMinToast;
    }

    @Override
    public int getCount() {
        // Photo mode adds leading non-cursor tiles: one always, plus one more when showCameraItem
        // is set. Example: 20 rows give 21 tiles, or 22 with showCameraItem.
        int count = super.getCount();
        if (!selectVideo) {
            count += (showCameraItem ? 1 : 0) + 1; // 第一个为拍照
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (selectVideo) {
            return super.getView(position, convertView, parent);
        }

        // space counts the extra tile before the always-present one. Positions 0..space are drawn
        // here, and higher positions map to cursor row position - 1 - space. Example: with
        // showCameraItem, position 2 shows row 0; without it, position 1 shows row 0.
        int space = showCameraItem ? 1 : 0;

        if (position > space) {
            return super.getView(position - 1 - space, convertView, parent);
        }
        View view = convertView;
        if (view == null) {
            view = newView(context, mCursor, parent);
        }
        // Only position 0 with showCameraItem counts as camera. With showCameraItem unset, the
        // single leading tile is not camera and gets the camera drawable below.
        boolean isCamera = showCameraItem && position == 0;
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        if (!isCamera) {
            if (discoveryStyle) {
                holder.image.setImageResource(R.drawable.ic_select_pic_camera_discovery);
            } else {
                holder.image.setImageResource(R.drawable.ic_select_pic_camera);
            }
        }
        // A recycled convertView may have been a photo tile, so the mask, enabled state and check
        // box are reset here; the image is reset only on the non-camera branch.
        holder.mask.setVisibility(View.GONE);
        holder.image.setEnabled(true);
        holder.checkBox.setVisibility(View.GONE);
        // isCamera is captured for this bind, so the posted state is 1 only for the camera tile.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent("添加图片区块_拍照点击"));
                EventBus.getDefault().post(new SelectStateEvent(isCamera ? 1 : 0));
            }
        });

        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_select_pic_image_grid_item, viewGroup, false);
        ViewHolder2 holder = new ViewHolder2();
        holder.mask = view.findViewById(R.id.fl_mask);
        holder.image = view.findViewById(R.id.iv_pic);
        holder.checkBox = view.findViewById(R.id.iv_select);
        holder.videoShadow = view.findViewById(R.id.iv_video_shadow);
        holder.durationText = view.findViewById(R.id.tv_video_duration);
        // 三等分的GridView, 却设定了一个宽高
        int width = (CommonUtil.getScreenWidth(context) - CommonUtil.dpToPx(context, 6.0F)) / 3;
        holder.mask.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The file path from the DATA column is the key looked up in selectedPaths and the source
        // for the thumbnail and previews.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        long videoDuration = 0;
        if (selectVideo) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the video cursor lacks the
            // duration column.
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            videoDuration = cursor.getLong(durationIndex);
        }
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        ImageLoader.with(context).load("file://" + path).into(holder.image);
        holder.checkBox.setVisibility(View.VISIBLE);
        // A tile is masked and disabled only when the selection is full and this path is not in
        // it, so tiles that are already selected stay enabled.
        if (selectedPaths.size() >= limitCount && !selectedPaths.contains(path)) {
            holder.mask.setVisibility(View.VISIBLE);
            holder.image.setEnabled(false);
        } else {
            holder.mask.setVisibility(View.GONE);
            holder.image.setEnabled(true);
        }

        // Posted so it runs after layout; before layout the check box hit rect would still be
        // empty.
        holder.image.post(()-> expandTouchArea(holder));

        if (discoveryStyle) {
            holder.checkBox.setBackgroundResource(selectedPaths.contains(path) ? R.drawable.img_check_box_on_discovery :
                    R.drawable.img_check_box_default_discovery);
        } else {
            // Non-discovery style numbers selected tiles by selection order: a path at index 2 in
            // selectedPaths shows "3".
            if (selectedPaths.contains(path)) {
                holder.checkBox.setBackgroundResource(R.drawable.img_check_box_on);
                holder.checkBox.setText(String.valueOf(selectedPaths.indexOf(path) + 1));
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.img_check_box_default);
                holder.checkBox.setText("");
            }
        }
        long finalVideoDuration = videoDuration;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Size and duration limits are checked only for the first video, while nothing is
                // selected yet; once a path is selected, taps go straight to the events.
                if (selectVideo && selectedPaths.isEmpty()) {
                    // Bytes are truncated to whole kilobytes. Example: 5,000,000 bytes is 4882 KB,
                    // which fails a limitSize of 4096 and returns before any event is posted.
                    if (limitSize != 0 && new File(path).length() / 1024 > limitSize) {
                        com.dovar.dtoast.c.a(ImageGridAdapter.this.context, TextUtils.isEmpty(limitToast) ? "最大不能超过" + limitSize + "kb" : limitToast);
                        return;
                    }
                    // Milliseconds are truncated to seconds, so 60,900 ms counts as 60 s and
                    // passes a 60-second maximum.
                    if (limitVideoTimeSize != 0 && selectVideo && finalVideoDuration / 1000 > limitVideoTimeSize) {
                        com.dovar.dtoast.c.a(ImageGridAdapter.this.context, TextUtils.isEmpty(limitVideoTimeToast) ? "最大不能超过" + limitVideoTimeSize + "秒" : limitVideoTimeToast);
                        return;
                    }
                    // The same truncation applies here: 2,999 ms counts as 2 s and fails a
                    // 3-second minimum.
                    if (limitVideoTimeMinSize != 0 && selectVideo && finalVideoDuration / 1000 < limitVideoTimeMinSize) {
                        com.dovar.dtoast.c.a(ImageGridAdapter.this.context, TextUtils.isEmpty(limitVideoTimeMinToast) ? "最小不能少于" + limitVideoTimeMinSize + "秒" : limitVideoTimeMinToast);
                        return;
                    }
                }
                EventBus.getDefault().post(new ClickEvent("添加图片区块_选中图片点击"));
                // selectedPaths is not updated here; the full refresh makes every tile rebind, so
                // masks and order numbers follow whatever change the event causes.
                EventBus.getDefault().post(new ImageSelectEvent(path));
                ImageGridAdapter.this.notifyDataSetChanged();
            }
        });
        if (!selectVideo) {// 查看大图
            holder.videoShadow.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickEvent("添加图片区块_查看大图点击"));
                    // The preview gets a one-item list holding only this path, opened at index 0.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(path);
                    Bundle args = new Bundle();
                    args.putInt("index", 0);
                    args.putStringArrayList("images", images);
                    HBRouter.open(ImageGridAdapter.this.context, BeidianUtils.toRouterUrl("bb/other/display_image"), args);
                }
            });
        } else {
            holder.videoShadow.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.VISIBLE);
            if (videoDuration > 0) {
                // Example: 3,725,000 ms gives 3725 s, so hour 1, minLeft 2 and secLeft 5. With a
                // duration of 0, the text is left unchanged.
                int videoDurationSec = (int) videoDuration / 1000;
                int hour = videoDurationSec / 3600;
                int minLeft = (videoDurationSec - hour * 3600) / 60;
                int secLeft = videoDurationSec - hour * 3600 - minLeft * 60;
                String s;
                // Under an hour the format is mm:ss, so 95 s becomes "01:35"; otherwise it is
                // h:mm:ss, so 3725 s becomes "1:02:05".
                if (hour == 0) {
                    s = String.format(Locale.getDefault(), "%1$02d:%2$02d", minLeft, secLeft);
                } else {
                    s = String.format(Locale.getDefault(), "%1$d:%2$02d:%3$02d", hour, minLeft, secLeft);
                }
                holder.durationText.setText(s);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context adapterContext = ImageGridAdapter.this.context;
                    Bundle args = new Bundle();
                    args.putString("path", path);
                    args.putBoolean("full_screen_close", true);
                    args.putBoolean("show_download", false);
                    // ratio is usable height over screen width: screen height minus the status
                    // bar, and minus the bottom inset when a navigation bar exists. Example: (2340
                    // - 80 - 130) / 1080 ≈ 1.97.
                    if (BeidianUtils.hasNavigationBar(adapterContext)) {
                        float ratio = (float) (BeidianUtils.getScreenHeight(adapterContext) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())
                                - BeidianUtils.getBottomInsetHeight(adapterContext)) / BeidianUtils.getScreenWidth(adapterContext);
                        args.putFloat("ratio", ratio);
                    } else {
                        float ratio = (float) (BeidianUtils.getScreenHeight(adapterContext) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(adapterContext);
                        args.putFloat("ratio", ratio);
                    }

                    HBRouter.open(adapterContext, BeidianUtils.toRouterUrl("bb/base/video_player"), args);
                    EventBus.getDefault().post(new ClickEvent("添加图片区块_查看大图点击"));
                }
            });
        }
    }

    /**
     * Grows the check box hit rect by 15dp on every side and installs it as the image's
     * TouchDelegate, so touches on the image near the box are forwarded to the check box.
     */
    private static void expandTouchArea(ViewHolder2 holder) {
        // 扩大点击区域
        final Rect delegateArea = new Rect();
        holder.checkBox.getHitRect(delegateArea);
        int dp = CommonUtil.dpToPxAppContext(15.0F);
        delegateArea.left -= dp;
        delegateArea.top -= dp;
        delegateArea.right += dp;
        delegateArea.bottom += dp;
        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, holder.checkBox);
        holder.image.setTouchDelegate(touchDelegate);
    }

    /**
     * Holds the views looked up once in newView and stored as the item view's tag, so getView and
     * bindView reuse them without further lookups.
     */
    static final class ViewHolder2 {
        ImageView image;
        CheckBox checkBox;
        ViewGroup mask;
        ImageView videoShadow;
        TextView durationText;
    }
}
