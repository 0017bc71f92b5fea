/*
 * Shows one media bucket, or all media, as a grid. onCreate reads the bucket id and selection
 * limits from the arguments, onActivityCreated starts loader 0 for photos or 1 for videos, and
 * onCreateLoader builds the media-store query for that id. The first delivered cursor creates the
 * ImageGridAdapter, which shares the activity's selected-paths list; later cursors are swapped
 * into it.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;

public class ImageGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    private String bucketId;
    private String bucketName;
    private ImageGridAdapter adapter;
    private GridView gridView;
    private boolean discoveryStyle;
    private boolean selectVideo;
    private int limitCount;
    private int limitSize;
    private String limitToast;
    private int limitVideoTimeSize;
    private String limitVideoTimeToast;
    private int limitVideoTimeMinSize;
    private String limitVideoTimeMinToast;

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        Cursor cursor = (Cursor) result;
        switch (loader.getId()) {
            case 0:
                if (adapter == null) {
                    adapter = new ImageGridAdapter(getActivity(), cursor, getSelectedPaths(), false, discoveryStyle,
                            selectVideo, limitCount, limitSize, limitToast, limitVideoTimeSize, limitVideoTimeToast,limitVideoTimeMinSize,limitVideoTimeMinToast);
                    gridView.setAdapter(adapter);
                } else {
                    // Later deliveries, such as after the media store changes, replace the cursor
                    // and keep the existing adapter and its selection list.
                    adapter.swapCursor(cursor);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (adapter == null) {
                    adapter = new ImageGridAdapter(getActivity(), cursor, getSelectedPaths(), false, discoveryStyle,
                            selectVideo, limitCount, limitSize, limitToast, limitVideoTimeSize, limitVideoTimeToast,limitVideoTimeMinSize,limitVideoTimeMinToast);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.swapCursor(cursor);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bucketId = getArguments().getString("bucket_id");
        bucketName = getArguments().getString("bucket_name");
        discoveryStyle = getArguments().getBoolean("is_discovery", false);
        selectVideo = getArguments().getBoolean("is_select_video", false);
        // Missing arguments fall back to 0 or an empty string, and the adapter treats 0 as no size
        // or duration limit and an empty toast as "use the built-in message".
        limitCount = getArguments().getInt("limit_count", 0);
        limitSize = getArguments().getInt("limit_size", 0);
        limitToast = getArguments().getString("limit_toast", "");
        limitVideoTimeSize = getArguments().getInt("limit_video_time_size", 0);
        limitVideoTimeToast = getArguments().getString("limit_video_time_toast", "");
        limitVideoTimeMinSize = getArguments().getInt("limit_video_time_min_size", 0);
        limitVideoTimeMinToast = getArguments().getString("limit_video_time_min_toast", "");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_pic_grid, container, false);
        gridView = root.findViewById(R.id.gridview);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(bucketName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!selectVideo) {
            // The loader id doubles as the media type index given to MediaStoreHelper: 0 for
            // images, 1 for videos.
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().initLoader(1, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0 || id == 1) {
            int videoIndex = 0;
            if (id == 1) {
                videoIndex = 1;
            }
            // Rows carry the id, file path and time columns for the chosen media type.
            String[] projection = new String[]{MediaStoreHelper.getIdColumn(videoIndex),
                    MediaStoreHelper.getDataColumn(videoIndex), MediaStoreHelper.getTimeColumn(videoIndex)};
            String selection = MediaStoreHelper.getDataColumn(videoIndex) + ">'/0'";
            if (videoIndex == 1) {
                selection = selection + " AND " + MediaStoreHelper.getMimeTypeColumn(1) + " IN ('video/mp4','video/mpeg4','video/3gpp','video/3gpp2')";
            }
            // "-2147483648" is the id ImageListFragment gives its all-media row, so this query
            // skips the bucket filter; both queries sort by id, highest first.
            if ("-2147483648".equals(bucketId)) {
                return new HotfixCursorLoader(getActivity(), MediaStoreHelper.getContentUri(videoIndex), projection,
                        selection, null,
                        MediaStoreHelper.getIdColumn(videoIndex) + " DESC");
            }
            // Otherwise bucketId is bound as the single ? argument of the bucket filter.
            return new HotfixCursorLoader(getActivity(), MediaStoreHelper.getContentUri(videoIndex), projection,
                    MediaStoreHelper.getBucketIdColumn(videoIndex) + "=? AND " + selection, new String[]{bucketId},
                    MediaStoreHelper.getIdColumn(videoIndex) + " DESC");
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Releases the adapter's hold on the cursor when the loader is reset, so the grid stops
        // reading a cursor the loader is done with.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    private ArrayList<String> getSelectedPaths() {
        // Returns the activity's own list, not a copy, so the adapter sees the same selection the
        // activity holds; outside SelectPicActivity a new empty list is used.
        if (getActivity() instanceof SelectPicActivity) {
            return ((SelectPicActivity) getActivity()).selectedPaths;
        }
        return new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putString("bucketId", bucketId);
        state.putString("bucketName", bucketName);
    }

}
