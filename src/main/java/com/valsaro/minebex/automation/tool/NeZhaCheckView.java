/*
 * Debug panel that shows how many events a page received, the formatted event JSON, and two
 * numbered lists of clickable views, split by whether each view holds a value under tag key
 * 2131623995. A controller fills it through the setters and gets refresh and close clicks through
 * INeZhaCheckViewListener. Clicks do nothing until setListener has been called. The two view lists
 * clear and rebuild their rows on each call, while setBindEvents only adds rows to the detail
 * section.
 */
package com.valsaro.minebex.automation.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.automation.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NeZhaCheckView extends ScrollView implements View.OnClickListener {
    /**
     * Equal to View.NO_ID; a view with this id is listed with an empty name instead of a resource
     * entry name.
     */
    public static final int VIEW_ID_ZERO = -1;
    private Button mBtnRefresh;
    private Button mBtnClose;
    private TextView mTvEventsSize;
    private TextView mTvEventsContent;
    private LinearLayout mLlDetailRoot;
    private LinearLayout mLlUnbindNezhaIdRoot;
    private LinearLayout mLlBindNezhaIdRoot;

    private INeZhaCheckViewListener mListener;

    public NeZhaCheckView(Context context) {
        super(context);
        init();
    }

    public NeZhaCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NeZhaCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. The layout is inflated with this view as root, so its children
     * are attached before the lookups below.
     */
    private void init() {
        inflate(getContext(), R.layout.nz_check_layout, this);
        mBtnRefresh = findViewById(R.id.nz_btn_refresh);
        mBtnRefresh.setOnClickListener(this);
        mBtnClose = findViewById(R.id.nz_btn_close);
        mBtnClose.setOnClickListener(this);
        mTvEventsSize = findViewById(R.id.nz_tv_events_size);
        mTvEventsContent = findViewById(R.id.nz_tv_events_content);
        mLlDetailRoot = findViewById(R.id.nz_ll_events_detail);
        mLlUnbindNezhaIdRoot = findViewById(R.id.nz_ll_unbind_nezha_tag);
        mLlBindNezhaIdRoot = findViewById(R.id.nz_ll_bind_nezha_tag);
    }

    public void setListener(INeZhaCheckViewListener listener) {
        mListener = listener;
    }

    /**
     * 打点数量
     */
    public void setEventsSizeInfo(String info) {
        // Guarded so a missing text view is skipped rather than failing.
        if (null != mTvEventsSize){
            mTvEventsSize.setText(info);
        }
    }

    /**
     * 打点内容
     */
    public void setEventsContentInfo(String info) {
        if (null != mTvEventsContent) {
            mTvEventsContent.setText(info);
        }
    }

    public void setBindEvents(Map<String, String> bindEvents) {
        // A null or empty map hides the detail section and adds no rows.
        if (null == bindEvents || bindEvents.size() <= 0) {
            mLlDetailRoot.setVisibility(View.GONE);
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = bindEvents.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            TextView item = new TextView(getContext());
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setTextColor(getResources().getColor(R.color.white));
            // An empty value shows the key with a bound note only; otherwise the row shows the key
            // and the value it is bound to.
            if (TextUtils.isEmpty(entry.getValue())) {
                item.setText(entry.getKey() + " 已经绑定");
            } else {
                item.setText(entry.getKey() + " 绑定于：" + entry.getValue());
            }
            mLlDetailRoot.addView(item);
        }
        mLlDetailRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the text setters, a missing container throws instead of being skipped.
     */
    public void setUnbindNezhaIdViews(List<View> views) {
        if (null == mLlUnbindNezhaIdRoot) {
            throw new NullPointerException("mLlUnbindNezhaIdRoot is null");
        }
        // Old rows are removed first so that repeated refreshes do not stack duplicate entries.
        mLlUnbindNezhaIdRoot.removeAllViews();
        if (null == views || views.size() <= 0) {
            mLlUnbindNezhaIdRoot.setVisibility(View.GONE);
            return;
        }
        // Numbers only the rows that are added, starting at 1. For example, if the second of three
        // views is tagged, the untagged ones are shown as 1 and 2.
        int arraySize = 1;
        for (View v : views) {
            // Only views with no value under tag key 2131623995 are listed here.
            if (null == v.getTag(2131623995)) {
               TextView item = new TextView(getContext());
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                item.setTextColor(getResources().getColor(R.color.white));
                String tag = "";
                // getResourceEntryName throws when the id has no resource entry. The exception is
                // caught and the row keeps an empty name.
                try {
                    if (v.getId() != VIEW_ID_ZERO) {
                        tag = v.getResources().getResourceEntryName(v.getId());
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setText("  " + arraySize++ + ":" + tag);
                mLlUnbindNezhaIdRoot.addView(item);
            }
        }
        // The section is shown when at least one child row exists. When every view was
        // filtered out, visibility is left as it was.
        if (mLlUnbindNezhaIdRoot.getChildCount() > 0) {
            mLlUnbindNezhaIdRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of setUnbindNezhaIdViews: it keeps only views that do have a value under tag key
     * 2131623995, and shows that value after the name.
     */
    public void setBindNezhaIdViews(List<View> views) {
        if (null == mLlBindNezhaIdRoot) {
            throw new NullPointerException("mLlBindNezhaIdRoot is null");
        }
        mLlBindNezhaIdRoot.removeAllViews();
        if (null == views || views.size() <= 0) {
            mLlBindNezhaIdRoot.setVisibility(View.GONE);
            return;
        }
        int arraySize = 1;
        for (View v : views) {
            if (null != v.getTag(2131623995)) {
                TextView item = new TextView(getContext());
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                item.setTextColor(getResources().getColor(R.color.white));
                String tag = "";
                try {
                    if (v.getId() != VIEW_ID_ZERO) {
                        tag = v.getResources().getResourceEntryName(v.getId());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setText("  " + arraySize++ + ":" + tag + "; tag:" + v.getTag(2131623995));
                mLlBindNezhaIdRoot.addView(item);
            }
        }
        if (mLlBindNezhaIdRoot.getChildCount() > 0) {
            mLlBindNezhaIdRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing.
        if (null == mListener) {
            return;
        }
        if (v.getId() == R.id.nz_btn_refresh) {
            mListener.refresh();
        } else if (v.getId() == R.id.nz_btn_close) {
            mListener.close();
        }
    }

    public interface INeZhaCheckViewListener {
        void refresh();

        void close();
    }
}
