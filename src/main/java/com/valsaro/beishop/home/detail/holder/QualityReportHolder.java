/*
 * Shows up to three inspection certificate images of a product in a horizontal list, and hands the
 * full list of image URLs to a listener when the title or any image is tapped. bind takes a
 * PdtDetail and hides the section when it has fewer than three certificates. Otherwise it installs
 * a new layout manager and QualityReportAdapter on the RecyclerView. createView must run before
 * bind for the visibility changes to apply, and the bound fields must already be set, since bind
 * dereferences them.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页质检证书展示 Holder
 */

public class QualityReportHolder extends BaseHolder {


  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.rcy_report)
  RecyclerView mRcyReport;

  /**
   * 主动将此界面中的图片列表传递出去
   */
  public interface ImageListCallback {
    /**
     * currentIndex is the position to open at; both callers here pass 0, with every certificate
     * URL in list order.
     */
    void onImagesReady(int currentIndex, ArrayList<String> imageUrls);
  }

  /**
   * May be null; both click handlers check it on each tap, so it can be set or replaced after
   * bind.
   */
  public ImageListCallback listener;

  /**
   * Inflated once and reused, so repeated createView calls return the same root.
   */
  private View contentView;

  @Override
  protected final View createView(LayoutInflater inflater, ViewGroup parent) {
    if (contentView == null) {
      contentView = inflater.inflate(R.layout.pdtdetail_quality_report_layout, parent, false);
    }
    return contentView;
  }

  @Override
  public final void bind(final Object data) {
    // The cast throws ClassCastException if data is another type; null passes the cast and is
    // handled below.
    final PdtDetail detail = (PdtDetail) data;
    // 不足 3 张证书时隐藏整个模块
    if (detail == null || detail.mInspectionCertificate == null || detail.mInspectionCertificate != null && detail.mInspectionCertificate.size() < 3) {
      // contentView is null if createView has not run, and then the section cannot be hidden. For
      // example, 2 certificates or a null list hide the section, while 5 show it.
      if (contentView != null) {
        contentView.setVisibility(View.GONE);
      }
      return;
    }
    if (contentView != null) {
      contentView.setVisibility(View.VISIBLE);
    }
    // The click listener is replaced on every bind and captures this detail, so a tap reports the
    // most recently bound certificates.
    mTvTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null && detail.mInspectionCertificate != null) {
          ArrayList<String> imgs = new ArrayList<>();
          for (PdtDetail.InspectionCertificateBean item : detail.mInspectionCertificate) {
            imgs.add(item.mImageUrl);
          }
          listener.onImagesReady(0, imgs);
        }
      }
    });
    // A fresh layout manager and adapter are built on each bind and replace the earlier ones; both
    // use the application context rather than the view's.
    WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(MinebexApp.getApplication());
    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    mRcyReport.setLayoutManager(linearLayoutManager);
    // The full list is passed in and only the adapter's count limits the display, so the URLs sent
    // on a click can outnumber the images shown.
    QualityReportAdapter adapter = new QualityReportAdapter(MinebexApp.getApplication(),detail.mInspectionCertificate);
    mRcyReport.setAdapter(adapter);
  }

  final class QualityReportAdapter extends BaseRecyclerViewAdapter<PdtDetail.InspectionCertificateBean> {

    public QualityReportAdapter(Context context, List<PdtDetail.InspectionCertificateBean> items) {
      super(context, items);
    }
    @Override
    public final int getDataViewType(int position) {
      return 0;
    }
    // 最多展示 3 项
    @Override
    public final int getDataCount() {
      if (items == null){
        return 0;
      }

      // Example: 5 items give 3 rows and 2 items give 2, although bind never installs the adapter
      // for fewer than 3.
      return items.size() <= 3 ? items.size() : 3;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_quality_report,parent,false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
      PdtDetail.InspectionCertificateBean item = getItem2(position);
      ImageRequest request = ImageLoader.with(context).load(item.mImageUrl).prepare();
      request.into(((ViewHolder) holder).imageView);
      // Only the last row shows the tip, and its number is the full list size, so 5 certificates
      // shown as 3 rows read 共5页.
      if (position == getItemCount() - 1) {
        ((ViewHolder) holder).tipText.setVisibility(View.VISIBLE);
        ((ViewHolder) holder).tipText.setText(String.format("共%d页", items == null ? 0 : items.size()));
      } else {
        ((ViewHolder) holder).tipText.setVisibility(View.GONE);
      }

      // Every row opens the viewer at index 0, not at its own position, and sends all URLs, not
      // only the shown ones.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null && items != null) {
            ArrayList<String> imgs = new ArrayList<>();
            for (PdtDetail.InspectionCertificateBean item : items) {
              imgs.add(item.mImageUrl);
            }
            listener.onImagesReady(0, imgs);
          }
        }
      });
    }

    /**
     * Looks up the image and tip views once per row, so binding does not search the row again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

      ImageView imageView;

      TextView tipText;

      public ViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.iv_report);
        tipText = (TextView) itemView.findViewById(R.id.tv_tip);
      }
    }


  }
}
