/*
 * Builds the screen where a user writes and publishes a free-trial report for one activity: a star
 * rating, two text fields, and a four-column grid holding one video slot plus picked images.
 * onCreate fetches per-activity rules into perInfo, which later drive the hints, the length caps
 * and the checks in checkRules. It also offers to restore a draft kept as encrypted JSON under one
 * preference key. Publishing validates the input, uploads a cover frame of the video, and only
 * then queues the upload request. Backing out with edits saves the draft under that same key, and
 * a successful publish removes it.
 */
package com.valsaro.beishop.home.freetrial;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.c;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.freetrial.adapter.FreeTrailPublishImgAdapter;
import com.valsaro.beishop.home.freetrial.model.FreeTrailPerInfoModel;
import com.valsaro.beishop.home.freetrial.model.FreeTrailUploadModel;
import com.valsaro.beishop.home.freetrial.request.FreeTrailPerInfoRequest;
import com.valsaro.beishop.home.freetrial.request.FreeTrailUploadRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Both route paths open this same screen; the activity id it works on arrives as the "activity_id"
 * intent extra read later in onCreate.
 */
@Router(bundleName = "Home", value = {"bd/freetrial/publish", "bd/discovery/trial_publish"})
@TrackingConfig(isolated = true, name = "试用心得发布页面")
public class FreeTrailPublishActivity extends BdBaseActivity {
    SquareRoundedImageView itemImage;
    RatingBar ratingBar;
    EditText materialEdit;
    EditText postEdit;
    TextView videoTipText;
    TextView helperText;
    private RecyclerView imageRecycler;
    FreeTrailPublishImgAdapter imgAdapter;
    // Read from the intent in onCreate; an empty value skips the rule request and makes back
    // navigation leave without the draft dialog.
    String activityId;
    // Set only when the rule request succeeds, so tracking events sent before that carry a null
    // iid.
    String iid;
    // Null until the rule request succeeds; checkRules wraps every check in a null test on it, so
    // before then any input passes.
    FreeTrailPerInfoModel perInfo;
    // Records which text field last gained focus, so the keyboard listener can tell which field
    // the user is typing into; it starts false, which selects the post-content event.
    boolean materialFocused = false;
    private HBTopbar topBar;
    private TextView publishButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base activity sees the choice while it sets itself
        // up.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.layout_activity_free_trail_publsih);

        itemImage = (SquareRoundedImageView) findViewById(R.id.iv_item);
        ratingBar = (RatingBar) findViewById(R.id.rb_seller);
        materialEdit = (EditText) findViewById(R.id.et_material);
        postEdit = (EditText) findViewById(R.id.et_free_trail);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_choose_photo);
        videoTipText = (TextView) findViewById(R.id.tv_video_tip);
        helperText = (TextView) findViewById(R.id.tv_helper);
        topBar = findViewById(R.id.hb_topbar);
        publishButton = findViewById(R.id.tv_publish);

        topBar.setTitle("发布试用报告");
        // The back arrow goes through onBackPressed rather than finish, so it gets the same
        // tracking and draft prompt as the system back key.
        topBar.findChild(Layout.LEFT, 2).setOnClickListener(v -> onBackPressed());
        TextView textView = (TextView) topBar.findChild(Layout.MIDDLE, 1);
        if (null != textView){
            textView.setTextSize(16f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // The tracking event at the end of this listener fires on every click, whether or not
        // checkRules lets the publish go ahead.
        publishButton.setOnClickListener(v -> {
            if (checkRules()) {
                showLoadingDialog();
                final FreeTrailUploadRequest request = new FreeTrailUploadRequest();
                request.mEntityParams.put("activity_id", activityId);
                request.mEntityParams.put("material_content", materialEdit.getText().toString());
                request.mEntityParams.put("post_content", postEdit.getText().toString());
                // The float rating is truncated to an int, e.g. 3.5 stars is sent as 3.
                request.mEntityParams.put("item_star", (int)ratingBar.getRating());
                request.setRequestListener(new ResultCallback<CommonData>() {
                    @Override
                    public void onSuccess(CommonData result) {
                        // A null result leaves the screen as it is; onComplete below still
                        // dismisses the loading dialog.
                        if (result == null) return;
                        if (result.success) {
                            // Removing the saved draft here keeps the restore prompt from
                            // reappearing the next time this activity id is opened.
                            PreferenceUtils.removePreference(FreeTrailPublishActivity.this,"key_freetrail_publish_save_data");
                            c.a(FreeTrailPublishActivity.this,"发布成功");
                            // Opens the discovery home with query flags for a tab and a refresh
                            // before this screen finishes.
                            HBRouter.open(MinebexApp.context,"obm://bd/discovery/home?dis_tab=1&dis_refresh=1");
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(result.message)) {
                                c.a(FreeTrailPublishActivity.this, result.message);
                            } else {
                                c.a(FreeTrailPublishActivity.this, "发布失败");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });


                if (imgAdapter != null) {
                    ArrayList<Image> results = null;
                    //传递选择的图片 带宽高的json
                    Gson gson = new Gson();
                    // When nothing is selected, results stays null and Gson writes it as the JSON
                    // literal null in the "imgs" parameter.
                    if (imgAdapter.selectedImages != null && imgAdapter.selectedImages.size() != 0) {
                        results = new ArrayList<>();
                        for (BdPublishImgInfo imgInfo : imgAdapter.selectedImages) {
                            if (imgInfo != null) {
                                Image img = new Image();
                                img.url = imgInfo.getUrl();
                                img.width = imgInfo.getWidth();
                                img.height = imgInfo.getHeight();
                                results.add(img);
                            }
                        }
                    }
                    String imgJson = gson.toJson(results);
                    request.mEntityParams.put("imgs", imgJson);


                    //收集上传的视频地址，传给服务端
                    String videoUrl = imgAdapter.videoInfo.getRemoteUrl();
                    request.mEntityParams.put("video", videoUrl);
                    //生成视频封面并上传
                    String thumb = VideoFrameExtractor.extractFrame(imgAdapter.videoInfo.getVideoCompressedPath(), 1L, 0, null);
                    // The request is queued only from the success callback, after the cover upload
                    // returns its path as "video_img"; a failed upload dismisses the loading
                    // dialog and the request is never sent.
                    new ImageUploader(FreeTrailPublishActivity.this, new ImageUploader.ImageUploadCallback() {
                        @Override
                        public void onUploadSuccess(String filePath, String imagePath) {
                            request.mEntityParams.put("video_img", imagePath);
                            addRequestToQueue(request);
                        }

                        @Override
                        public void showMessage(String msg) {
                            dismissLoadingDialog();
                            c.a(MinebexApp.getApplication(), R.string.error_common);
                        }
                    }).uploadImage("beiimg_beidian_community", thumb, false, true);
                }
            }
            Map<String, String> maps = new HashMap<>();
            maps.put("router", "bd/freetrial/publish");
            maps.put("iid", iid);
            maps.put("activity_id", activityId);
            PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_发布点击", maps);
        });

        // Each field gets its own listener instance, which compares the touched view's id with its
        // own EditText.
        materialEdit.setOnTouchListener(new ScrollableEditTouchListener(materialEdit));
        postEdit.setOnTouchListener(new ScrollableEditTouchListener(postEdit));

        // Only one of the two tracking events is sent for each keyboard opening, chosen by which
        // field last gained focus.
        KeyboardOpenDetector detector = new KeyboardOpenDetector(this);
        detector.setKeyboardListener(new KeyboardOpenDetector.OnKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen() {
                if (materialFocused) {
                    Map<String, String> trackMaps = new HashMap<>();
                    trackMaps.put("router", "bd/freetrial/publish");
                    trackMaps.put("iid", iid);
                    trackMaps.put("activity_id", activityId);
                    PageTracker.getInstance().trackPageEvent(this, "发布试用报告页_发圈素材填写点击", trackMaps);
                } else {
                    Map<String, String> trackMaps = new HashMap<>();
                    trackMaps.put("iid", iid);
                    trackMaps.put("activity_id", activityId);
                    PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_点击使用感受填写", trackMaps);
                }
            }
        });

        materialEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus loss is ignored; only gaining focus changes the flag, so it always names
                // the last field that was entered.
                if (hasFocus) materialFocused = true;
            }
        });

        postEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) materialFocused = false;
            }
        });

        // Four columns per row; the first cell is the video slot and, while fewer than nine images
        // are chosen, the second is the add tile.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        imageRecycler.setLayoutManager(mLayoutManager);
        imgAdapter = new FreeTrailPublishImgAdapter(this);
        imgAdapter.setOnAddClickListener(new FreeTrailPublishImgAdapter.OnAddClickListener() {
            @Override
            public void onAddImage() {
                Intent intent = new Intent();
                intent.setClassName(FreeTrailPublishActivity.this.getPackageName(),
                        "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                // The picker gets the nine-item cap and the count already chosen, so it can limit
                // how many more may be picked.
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_select_video", false);
                // Images and video use the same request code; onActivityResult tells them apart by
                // the "is_video" result extra.
                FreeTrailPublishActivity.this.startActivityForResult(intent, 1015);

                Map<String, String> trackMaps = new HashMap<>();
                trackMaps.put("router", "bd/freetrial/publish");
                trackMaps.put("iid", iid);
                trackMaps.put("activity_id", activityId);
                PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_添加图片点击", trackMaps);
            }

            @Override
            public void onAddVideo() {
                Intent intent = new Intent();
                intent.setClassName(FreeTrailPublishActivity.this.getPackageName(),
                        "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_select_video", true);
                if (perInfo != null && perInfo.videoRule != null) {
                    // Shifting left by 10 multiplies the rule's maxSize by 1024, e.g. 20 becomes
                    // 20480, before it is passed as the size limit.
                    intent.putExtra("limit_size", perInfo.videoRule.maxSize << 10);//最大容量
                    intent.putExtra("limit_toast", perInfo.videoRule.sizeToast);//最大容量toast提示
                    intent.putExtra("limit_video_time_size", perInfo.videoRule.maxDuration);//视频时长
                    intent.putExtra("limit_video_time_toast", perInfo.videoRule.durationToast);//视频时长toast提示
                }
                FreeTrailPublishActivity.this.startActivityForResult(intent, 1015);

                Map<String, String> trackMaps = new HashMap<>();
                trackMaps.put("router", "bd/freetrial/publish");
                trackMaps.put("iid", iid);
                trackMaps.put("activity_id", activityId);
                PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_添加视频点击", trackMaps);
            }
        });

        //处理拖动排序
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            //dragDirs表示拖拽的方向，swipeDirs表示滑动的方向
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The grid branch applies to this screen, since the recycler is given a
                // GridLayoutManager above.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    //如果是GridLayoutManager的话，拖拽方向为上下左右，无侧滑功能
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                // 默认拖拽方向为上下，无侧滑功能
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            /**
             * 拖动时回调
             */
            @Override
            public boolean onMove(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions rather than layout positions are used, so they index the same
                // list that the swaps below change.
                final int from = viewHolder.getAdapterPosition();
                final int to = target.getAdapterPosition();
                // Position 0 is the video slot and is never moved or displaced; position 1 is also
                // locked while fewer than nine images leave the add tile there.
                if (from != 0 && to != 0) {
                    if (imgAdapter.getImageUrls().size() < 9 && (from == 1 || to == 1)) {
                        return false;
                    }
                } else {
                    return false;
                }
                // Moves one step at a time so every item in between shifts by one, e.g. from 4 to
                // 2 swaps 4 with 3 and then 3 with 2.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(imgAdapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(imgAdapter.getItems(), i, i - 1);
                    }
                }
                // Passes the reordered item list back to the adapter after each move, so its
                // selected images follow the new order that is later published.
                imgAdapter.acquireSelectedImgs(imgAdapter.getItems());
                // Only the moved item is animated here; clearView rebinds everything when the drag
                // ends.
                imgAdapter.notifyItemMoved(from, to);
                return true;
            }

            // Drag therefore has to be started by the adapter, which is handed this helper through
            // setItemTouchHelper.
            @Override
            public boolean isLongPressDragEnabled() {
                // 不支持长按拖动
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A full rebind after the drop refreshes every cell once the positions have
                // settled.
                imgAdapter.notifyDataSetChanged();
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        imgAdapter.setItemTouchHelper(mItemTouchHelper);

        imageRecycler.setAdapter(imgAdapter);
        // Attached after the adapter is set, so the helper works with the populated list.
        mItemTouchHelper.attachToRecyclerView(imageRecycler);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Map<String, String> maps = new HashMap<>();
                maps.put("router", "bd/freetrial/publish");
                maps.put("iid", iid);
                maps.put("activity_id", activityId);
                PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_试用商品评分点击", maps);
            }
        });
        // The id is read after the listeners above are set up, so every later tracking map and
        // request uses this value.
        activityId = getIntent().getStringExtra("activity_id");
        if (!TextUtils.isEmpty(activityId)) {
            final FreeTrailPerInfoRequest request = new FreeTrailPerInfoRequest(activityId);
            request.setRequestListener(new ResultCallback<FreeTrailPerInfoModel>() {
                @Override
                public void onSuccess(FreeTrailPerInfoModel result) {
                    if (result == null) return;
                    // Storing the rules here is what later enables the checks in checkRules and
                    // the video limits passed to the picker.
                    perInfo = result;
                    iid = result.iid;
                    ImageRequest build = ImageLoader.with(FreeTrailPublishActivity.this).load(result.itemImg);
                    build.imageType = 2;
                    build.prepare().into(itemImage);

                    if (result.materialRule != null) {
                        if (!TextUtils.isEmpty(result.materialRule.hint)) {
                            materialEdit.setHint(result.materialRule.hint);
                        }
                        // A maxLength of 0 means no live cap is attached; checkRules then falls
                        // back to its default limit of 200 at publish time.
                        if (result.materialRule.maxLength != 0) {
                            materialEdit.addTextChangedListener(new MaxLengthTextWatcher(materialEdit, result.materialRule.maxLength));
                        }
                    }

                    if (result.postRule != null) {
                        if (!TextUtils.isEmpty(result.postRule.hint)) {
                            postEdit.setHint(result.postRule.hint);
                        }
                        // Same rule as the material field, with checkRules falling back to 1000
                        // when the cap is 0.
                        if (result.postRule.maxLength != 0)
                            postEdit.addTextChangedListener(new MaxLengthTextWatcher(postEdit, result.postRule.maxLength));
                    }
                    if (result.videoRule != null && !TextUtils.isEmpty(result.videoRule.tip)) {
                        videoTipText.setText(result.videoRule.tip);
                    }

                    if (!TextUtils.isEmpty(result.guideText)) {
                        // The guide text is rendered as HTML, so its markup shows as styling.
                        helperText.setText(Html.fromHtml(result.guideText));
                    }

                    // The listener captures this result, and the click does nothing when the
                    // result has no guide URL.
                    helperText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(result.guideUrl)) {
                                UrlRouter.open(FreeTrailPublishActivity.this, result.guideUrl, null);
                                Map<String, String> maps = new HashMap<>();
                                maps.put("router", "bd/freetrial/publish");
                                maps.put("iid", iid);
                                maps.put("activity_id", activityId);
                                PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_查看规范点击", maps);
                            }
                        }
                    });
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Exception e) {
                }
            });
            // The loading dialog is shown before queuing and dismissed in onComplete, on success
            // as well as on error.
            showLoadingDialog();
            addRequestToQueue(request);
        }
        // The draft is offered only when it was saved for this same activity id; a draft for
        // another activity is neither shown nor removed.
        final FreeTrailUploadModel savedData = loadSavedData();
        if (savedData != null && !TextUtils.isEmpty(savedData.activityId) && savedData.activityId.equals(activityId)) {
            final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
            alertDialog.setTitleText("提示").setMessageResId(R.string.publish_alert_have_cache).setMessageGravity(Gravity.CENTER)
                    .setOkTextColor(R.color.colorAccent).setOkButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Reads the preference again instead of reusing the outer value, so the
                    // restore works from what is stored at the moment of the click.
                    FreeTrailUploadModel savedData = loadSavedData();
                    if (savedData != null) {
                        if (savedData.videoInfo != null) {
                            imgAdapter.videoInfo = savedData.videoInfo;
                        }
                        if (savedData.imgs != null && savedData.imgs.size() != 0) {
                            imgAdapter.selectedImages = savedData.imgs;
                        }
                        //重新组合所有的图片和视频数据
                        imgAdapter.items.clear();
                        imgAdapter.items.add(imgAdapter.videoInfo);
                        if (imgAdapter.selectedImages.size() < 9) {
                            imgAdapter.items.add(FreeTrailPublishImgAdapter.addImgInfo);
                        }
                        imgAdapter.items.addAll(imgAdapter.selectedImages);
                        imgAdapter.notifyDataSetChanged();

                        if (!TextUtils.isEmpty(savedData.materialContent)) {
                            // Setting the text also runs any MaxLengthTextWatcher already
                            // attached, so a restored draft longer than the cap is trimmed.
                            materialEdit.setText(savedData.materialContent);
                        }
                        if (!TextUtils.isEmpty(savedData.postContent)) {
                            postEdit.setText(savedData.postContent);
                        }
                        if (savedData.itemStar != 0) {
                            ratingBar.setRating(savedData.itemStar);
                        }
                    }
                }
            }).setCancelTextColor(R.color.text_black).setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Declining the restore removes the draft for good.
                    PreferenceUtils.removePreference(FreeTrailPublishActivity.this,"key_freetrail_publish_save_data");
                }
            }).show();
        }
    }

    /**
     * 判断文本编辑框是不是可滚动
     */
    public final class ScrollableEditTouchListener implements View.OnTouchListener {

        private EditText editText;

        public ScrollableEditTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == editText.getId()) {
                // The current vertical scroll offset is used as the starting point of the scroll
                // check.
                int vPadding = editText.getScrollY();
                //scrollViewHeight表示内容的最大滚动高度
                int scrollViewHeight = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
                // With a range of 340 at offset 0 the second test holds, so the parent is blocked;
                // a negative range at offset 0 fails both tests and leaves the parent free to
                // scroll.
                boolean isScrollVertical = scrollViewHeight != 0 && (vPadding > 0 || vPadding < scrollViewHeight - 1);
                if (isScrollVertical) {
                    // 通知父控件，只要本控件可以滚动，就不允许父控件拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 当手从本控件抬起时就可以通知父控件不在拦截事件了
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // Returning false lets the EditText still handle the touch itself for cursor placement
            // and scrolling.
            return false;
        }
    }


    // Attached only when the rules give a non-zero maxLength, and only while the rule response is
    // handled.
    final class MaxLengthTextWatcher implements TextWatcher {

        private EditText editText;
        private int maxLength;


        private MaxLengthTextWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The excess is dropped from the end of the inserted text in a single pass, so a paste
            // that overshoots is trimmed at once, e.g. 103 characters with a limit of 100 drops the
            // last three inserted characters.
            String text = s.toString();
            if (text.length() > maxLength) {
                int end = start + count;
                // The cut never exceeds the inserted count, so text that was already there is not
                // removed by this step.
                int cut = Math.min(text.length() - maxLength, count);
                String trimmed = text.substring(0, end - cut) + text.substring(end);
                // Covers text that was over the cap before the insertion, e.g. 105 characters plus
                // 2 inserted at 50 with limit 100: both new characters are dropped, leaving 105,
                // which is then cut to the first 100.
                if (trimmed.length() > maxLength) {
                    trimmed = trimmed.substring(0, maxLength);
                }
                // Calling setText fires this watcher again, but the new text is at most maxLength
                // long, so the nested call changes nothing and the recursion stops there.
                this.editText.setText(trimmed);
                // Moves the cursor to the end of the kept insertion, since setText resets the selection.
                this.editText.setSelection(Math.min(end - cut, trimmed.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onBackPressed() {
        Map<String, String> maps = new HashMap<>();
        maps.put("router", "bd/freetrial/publish");
        maps.put("iid", iid);
        maps.put("activity_id", activityId);
        PageTracker.getInstance().trackPageEvent(null, "发布试用报告页_返回点击", maps);
        // Without an activity id there is nothing a draft could be matched against later, so the
        // screen closes straight away.
        if (TextUtils.isEmpty(activityId)) {
            super.onBackPressed();
            return;
        }
        boolean hasEdit = false;
        // Any rating, video, image or text counts as an edit; only a screen with all five empty
        // closes without the dialog.
        if (ratingBar.getRating() == 0
                && (imgAdapter.videoInfo == null || !imgAdapter.videoInfo.isVideoType())
                && (imgAdapter.getImageUrls() == null || imgAdapter.getImageUrls().isEmpty())
                && TextUtils.isEmpty(materialEdit.getText().toString())
                && TextUtils.isEmpty(postEdit.getText().toString())) {
            hasEdit = false;
        } else {
            hasEdit = true;
        }
        if (hasEdit) {
            final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
            alertDialog.setTitleText("提示")
                    .setMessageText("有编辑内容，确定要放弃发布？").setMessageGravity(Gravity.CENTER)
                    .setOkTextColor(R.color.colorAccent)
                    .setOkButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Confirming the dialog saves the current input as a draft keyed to
                            // this activity id before finishing, which is what the restore prompt
                            // in onCreate reads back.
                            final FreeTrailUploadModel cacheData = new FreeTrailUploadModel();
                            cacheData.activityId = activityId;
                            cacheData.imgs = imgAdapter.selectedImages;
                            cacheData.videoInfo = imgAdapter.videoInfo;
                            cacheData.materialContent = materialEdit.getText().toString();
                            cacheData.postContent = postEdit.getText().toString();
                            cacheData.itemStar = (int)ratingBar.getRating();
                            final String cacheDataJson = new Gson().toJson(cacheData);
                            PreferenceUtils.putEncryptedString(FreeTrailPublishActivity.this, "key_freetrail_publish_save_data", cacheDataJson);

                            alertDialog.dismiss();
                            finish();
                        }
                    })
                    .setCancelTextColor(R.color.text_black)
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }).show();
        } else {
            // With no edits the screen closes and any earlier saved draft is left as it was.
            super.onBackPressed();
        }
    }

    private FreeTrailUploadModel loadSavedData() {
        // The draft is stored through the encrypted preference helpers, so it has to be read back
        // through the matching encrypted getter.
        String string = PreferenceUtils.getEncryptedString(this, "key_freetrail_publish_save_data");
        FreeTrailUploadModel res = null;
        try {
            // Gson returns null for a null input string, and malformed JSON is caught below, so
            // callers get either a model or null.
            res = new Gson().fromJson(string, new TypeToken<FreeTrailUploadModel>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            ArrayList<String> selectedPics = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (selectedPics == null || selectedPics.size() == 0) return;
            // A video pick replaces the single video slot with the first returned path; an image
            // pick appends every returned path.
            if (data.getBooleanExtra("is_video", false)) {
                imgAdapter.resetVideo(selectedPics.get(0));
            } else {
                imgAdapter.addUrls(selectedPics);
            }
        }

    }

    // Runs the checks in a fixed order (rating, material text, post text, image count, video,
    // upload state) and returns false at the first failure after passing that rule's message text
    // to c.b.
    final boolean checkRules() {
        if (perInfo != null) {
            if (perInfo.itemStarRule != null) {
                int minStar = perInfo.itemStarRule.min;
                // Only the maximum has a fallback; a zero minimum stays 0, so any rating passes
                // the lower bound.
                int maxStar = perInfo.itemStarRule.max == 0 ? 5 : perInfo.itemStarRule.max;
                if (ratingBar.getRating() < minStar) {
                    c.b(this, perInfo.itemStarRule.minToast);
                    return false;
                } else if (ratingBar.getRating() > maxStar) {
                    c.b(this, perInfo.itemStarRule.maxToast);
                    return false;
                }
            }

            if (perInfo.materialRule != null) {
                int matLength = materialEdit.getText().toString().length();
                // Zero limits fall back to defaults, e.g. minLength and maxLength both 0 with 25
                // characters typed gives a range of [30,200], so the check fails on the minimum.
                int minMatLength = perInfo.materialRule.minLength == 0 ? 30 : perInfo.materialRule.minLength;
                int maxMatLength = perInfo.materialRule.maxLength == 0 ? 200 : perInfo.materialRule.maxLength;
                if (matLength < minMatLength) {
                    c.b(this, perInfo.materialRule.minLengthToast);
                    return false;
                } else if (matLength > maxMatLength) {
                    c.b(this, perInfo.materialRule.maxLengthToast);
                    return false;
                }
            }
            //默认最少150字
            if (perInfo.postRule != null) {
                int postLength = postEdit.getText().toString().length();
                // Lengths count Java chars, so the same count is used here as by the live cap in
                // MaxLengthTextWatcher.
                int minPostLength = perInfo.postRule.minLength == 0 ? 150 : perInfo.postRule.minLength;
                int maxPostLength = perInfo.postRule.maxLength == 0 ? 1000 : perInfo.postRule.maxLength;
                if (postLength < minPostLength) {
                    c.b(this, perInfo.postRule.minLengthToast);
                    return false;
                } else if (postLength > maxPostLength) {
                    c.b(this, perInfo.postRule.maxLengthToast);
                    return false;
                }
            }

            //默认图片数[3,9]
            if (perInfo.imgRule != null && imgAdapter != null) {
                // Counts only the selected images, not the video slot or the add tile held in the
                // same item list.
                int picNum = imgAdapter.selectedImages.size();
                int minPicNum = perInfo.imgRule.min == 0 ? 3 : perInfo.imgRule.min;
                int maxPicNum = perInfo.imgRule.max == 0 ? 9 : perInfo.imgRule.max;
                if (picNum < minPicNum) {
                    c.b(this, perInfo.imgRule.minToast);
                    return false;
                } else if (picNum > maxPicNum) {
                    c.b(this, perInfo.imgRule.maxToast);
                    return false;
                }
            }
            // A video rule in the response makes a video mandatory; having no video rule skips
            // this check entirely.
            if(perInfo.videoRule != null && imgAdapter !=  null && !imgAdapter.videoInfo.isVideoType()){
                c.b(this, perInfo.videoRule.requiredToast);
                return false;
            }
            if(imgAdapter != null){//验证所有媒体文件是否全部已上传完成成功
                boolean hasFailedMedia = false;
                // Scans every grid entry; entries that report neither image nor video type are
                // skipped, and any media not yet uploaded blocks publishing.
                for(BdPublishImgInfo info : imgAdapter.items){
                    if( info != null && (info.isImgType() || info.isVideoType()) && !info.isUploaded()){
                        hasFailedMedia = true;
                        break;
                    }
                }
                if(hasFailedMedia){
                    c.b(this,getResources().getString(R.string.failed_upload_img_exist_tip));
                    return false;
                }
            }
        }
        return true;
    }
}
