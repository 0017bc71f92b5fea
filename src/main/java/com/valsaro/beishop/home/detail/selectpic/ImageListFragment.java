/*
 * Lists media buckets, each with a cover image and item count, plus a leading row for all photos
 * or all videos, and opens the tapped bucket through SelectPicActivity. Loader -1 fetches the
 * bucket list into BucketAdapter. As each row is drawn, it starts its own loader, keyed by the
 * row's cursor position or Integer.MIN_VALUE for the all row, and parks its view holder in
 * pendingHolders under that id. When that loader delivers, onLoadFinished removes the holder and
 * fills in the cover and count.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.home.R;

import java.util.HashMap;

public class ImageListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    private ListView listView;
    private BucketAdapter bucketAdapter;
    private boolean selectVideo;
    /**
     * Maps a loader id to the row holder waiting for that loader's cursor. Ids are -1 for the
     * bucket list, cursor positions 0 and up for buckets, and Integer.MIN_VALUE for the all row,
     * so they never collide.
     */
    private HashMap<Integer, BucketViewHolder> pendingHolders = new HashMap<>();
    /**
     * 0 for images, 1 for videos; used as the MediaStoreHelper type index in every query here.
     */
    private int selectVideoType = 0;

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        Cursor cursor = (Cursor) result;
        if (loader == null) {
            return;
        }
        int loaderId = loader.getId();
        if (loaderId == -1) {
            if (bucketAdapter == null) {
                bucketAdapter = new BucketAdapter(getActivity(), cursor);
                listView.setAdapter(bucketAdapter);
            } else {
                // This branch swaps in the new cursor.
                bucketAdapter.swapCursor(cursor);
            }

            // The jumpAlbum argument opens the "all" bucket straight away, and does so only on the
            // first delivery of the bucket list.
            if (getArguments() != null && getArguments().getBoolean("jumpAlbum", false)) {
                getArguments().remove("jumpAlbum");
                openBucket("-2147483648", selectVideo ? "全部视频" : "全部图片");
            }
        } else {
            // Because the holder is removed, a repeat delivery for this id only repaints a row if
            // bindView or getView has registered a holder again since.
            BucketViewHolder holder = pendingHolders.remove(loaderId);
            // The cover comes from the cursor's last row, and with no sort order given, which file
            // that is follows the provider's default order. The count is the row total, e.g.
            // "(42)".
            if (holder != null && cursor != null && cursor.moveToLast()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                ImageLoader.with(this).load("file://" + data).into(holder.cover);
                holder.count.setText("(" + cursor.getCount() + ")");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectVideo = getArguments().getBoolean("is_select_video", false);
        selectVideoType = selectVideo ? 1 : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the bucket-list loader starts here; per-row loaders start from the adapter as rows
        // are drawn.
        getLoaderManager().initLoader(-1, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_select_pic_list, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row holder carries its bucket id, including the all-media id for row 0.
                BucketViewHolder holder = (BucketViewHolder) view.getTag();
                openBucket(holder.bucketId, holder.name.getText().toString());
            }
        });
        return listView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == -1) {
            // The provider gets the distinct flag on the URI, and the projection holds only bucket
            // columns.
            Uri uri = MediaStoreHelper.getContentUri(selectVideoType).buildUpon()
                    .appendQueryParameter("distinct", "true").build();
            // The bucket id is aliased under the id column name, and bindView reads it back
            // through _ID as the bucket id.
            String[] projection = new String[]{MediaStoreHelper.getBucketIdColumn(selectVideoType) + " AS " + MediaStoreHelper
                    .getIdColumn
                            (selectVideoType),
                    MediaStoreHelper.getBucketNameColumn(selectVideoType)};
            return new HotfixCursorLoader(getActivity(), uri, projection, null, null,
                    null);
        } else if (args.containsKey("bucketId")) {
            String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
            // The all-media row skips the bucket filter; both queries use the same path condition
            // as the grid fragment.
            if ("-2147483648".equals(args.getString("bucketId"))) {
                return new HotfixCursorLoader(getActivity(), MediaStoreHelper.getContentUri(selectVideoType), projection,
                        MediaStoreHelper.getDataColumn(selectVideoType) + ">'/0'", null, null);
            }
            return new HotfixCursorLoader(getActivity(), MediaStoreHelper.getContentUri(selectVideoType), projection,
                    MediaStoreHelper.getBucketIdColumn(selectVideoType) + "=? AND " + MediaStoreHelper.getDataColumn(selectVideoType) + ">'/0'", new String[]{args.getString("bucketId")},
                    null);
        }

        return null;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader == null) {
            return;
        }
        int loaderId = loader.getId();
        if (loaderId == -1) {
            if (bucketAdapter != null) {
                bucketAdapter.swapCursor(null);
            }
        } else {
            // Dropping the holder keeps a reset loader from later filling a row view that may have
            // been reused.
            pendingHolders.remove(loaderId);
        }
    }

    /**
     * Forwards the display and limit arguments under the keys ImageGridFragment reads, saves the
     * chosen bucket in encrypted preferences, then asks the activity to show it. Does nothing
     * while detached from an activity.
     */
    private void openBucket(String bucketId, String bucketName) {
        if (getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("bucket_id", bucketId);
        args.putString("bucket_name", bucketName);
        args.putBoolean("is_discovery", getArguments().getBoolean("is_discovery"));
        args.putBoolean("is_select_video", getArguments().getBoolean("is_select_video"));
        // limit_count has no explicit default here, so Bundle.getInt returns 0 when it is absent.
        args.putInt("limit_count", getArguments().getInt("limit_count"));
        args.putInt("limit_size", getArguments().getInt("limit_size", 0));
        args.putString("limit_toast", getArguments().getString("limit_toast", ""));
        args.putInt("limit_video_time_size", getArguments().getInt("limit_video_time_size", 0));
        args.putString("limit_video_time_toast", getArguments().getString("limit_video_time_toast", ""));
        args.putInt("limit_video_time_min_size", getArguments().getInt("limit_video_time_min_size", 0));
        args.putString("limit_video_time_min_toast", getArguments().getString("limit_video_time_min_toast", ""));
        PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "bucket_id", bucketId);
        PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "bucket_name", bucketName);
        ((SelectPicActivity) getActivity()).showBucket(args);
    }

    final class BucketAdapter extends CursorAdapter {
        private ImageListFragment fragment;

        public BucketAdapter(Context context, Cursor c) {
            super(context, c, false);
            fragment = ImageListFragment.this;
        }

        @Override
        public final int getCount() {
            // One extra all-media row comes first. Example: 5 buckets give 6 rows, and position 3
            // shows cursor row 2.
            return super.getCount() + 1;
        }

        @Override
        public final Object getItem(int position) {
            if (position == 0) {
                // The all row has no cursor row behind it, so it has no item.
                return null;
            }
            return super.getItem(position - 1);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                View view = convertView;
                if (view == null) {
                    // Row 0 never goes through bindView; it is filled here and starts the
                    // all-media loader under Integer.MIN_VALUE.
                    view = newView(mContext, mCursor, parent);
                }
                BucketViewHolder holder = (BucketViewHolder) view.getTag();
                holder.bucketId = "-2147483648";
                holder.name.setText(fragment.selectVideo ? "全部视频" : "全部图片");
                holder.count.setText(null);
                Bundle args = new Bundle();
                args.putString("bucketId", holder.bucketId);
                fragment.pendingHolders.put(Integer.MIN_VALUE, holder);
                // initLoader reuses an existing loader with the same id instead of creating one,
                // so redrawing this row does not start a new query.
                fragment.getLoaderManager().initLoader(Integer.MIN_VALUE, args, fragment);
                return view;
            }
            return super.getView(position - 1, convertView, parent);
        }

        @Override
        public final View newView(Context context, Cursor cursor, ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.layout_item_select_pic_list, parent, false);
            BucketViewHolder holder = new BucketViewHolder();
            holder.cover = root.findViewById(R.id.iv_bucket_cover);
            holder.name = root.findViewById(R.id.tv_bucket_name);
            holder.count = root.findViewById(R.id.tv_image_count);
            root.setTag(holder);
            return root;
        }

        @Override
        public final void bindView(View view, Context context, Cursor cursor) {
            BucketViewHolder holder = (BucketViewHolder) view.getTag();
            holder.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            holder.name.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
            holder.count.setText(null);
            Bundle args = new Bundle();
            args.putString("bucketId", holder.bucketId);
            // The loader id is the row's cursor position, so each bucket row has its own loader,
            // and rebinding the same row reuses it.
            fragment.pendingHolders.put(cursor.getPosition(), holder);
            fragment.getLoaderManager().initLoader(cursor.getPosition(), args, fragment);
        }
    }

    final static class BucketViewHolder {
        String bucketId;
        ImageView cover;
        TextView count;
        TextView name;
    }
}
