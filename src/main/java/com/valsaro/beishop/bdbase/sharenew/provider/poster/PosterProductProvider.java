/*
 * Renders a product poster card from a PtProduct. Price and original price appear only when
 * positive, a QR code is drawn from the product link, and the title line is built from red
 * promotion tags, inline icons and the product title. Binding runs in a fixed order. The QR view
 * is sized first, and the container is then measured so the title's available width leaves out the
 * QR width. countFittingPromotions trims the promotion list to that width, and only then is the
 * spannable title built. Title icons arrive through the shared ImageBatchLoader, and its callbacks
 * set the finished text on the title view.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.labels.span.ColorTextSpan;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.AppUtils.CenteredImageSpan;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProduct;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;

import java.util.ArrayList;
import java.util.List;

public final class PosterProductProvider extends ItemProvider {
  /**
   * Loader supplied by the owner. Title icons are requested through it with no target view, so the
   * text changes only inside their callbacks.
   */
  private ImageBatchLoader imageLoader;

  public class PosterHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    VariableSizePriceTextView priceView;
    TextView originPriceView;
    ImageView qrCodeView;
    LinearLayout container;

    public PosterHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.tv_title);
      qrCodeView = view.findViewById(R.id.iv_qrcode);
      container = view.findViewById(R.id.ll_container);
      priceView = view.findViewById(R.id.tv_shopkeeper_price);
      originPriceView = view.findViewById(R.id.tv_origin_price);
    }
  }

  public PosterProductProvider(ImageBatchLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    View topView = LayoutInflater.from(context).inflate(R.layout.pt_product_layout, parent, false);
    return new PosterHolder(topView);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position){
    PosterHolder holder = (PosterHolder) viewHolder;
    final PtProduct poster = (PtProduct) item;
    if (poster.price > 0) {
      holder.priceView.setPrice(poster.price);
      holder.priceView.setVisibility(View.VISIBLE);
    } else {
      holder.priceView.setVisibility(View.GONE);
    }
    if (poster.originPrice > 0) {
      holder.originPriceView.setVisibility(View.VISIBLE);
      BeidianUtils.setOriginalPrice(holder.originPriceView, "", poster.originPrice);
    } else {
      holder.originPriceView.setVisibility(View.GONE);
    }
    try {
      // Half of qrSize, in dp, gives the QR side: qrSize 200 gives 100 dp. A qrSize of 0 or 1
      // gives 0, which keeps the layout size and draws a 100 dp bitmap instead.
      int scale = poster.qrSize / 2;
      if (scale != 0) {
        // The width set here is what the title-width calculation below subtracts from the
        // container width.
        holder.qrCodeView.getLayoutParams().height = CommonUtil.dpToPxAppContext((float) scale);
        holder.qrCodeView.getLayoutParams().width = CommonUtil.dpToPxAppContext((float) scale);
      }

      //create qr code
      final Bitmap qrCode = QrCodeUtils
          .createQrCode(poster.qrLink, BeidianUtils.dpToPx(scale == 0 ? 100f : scale), 0);
      holder.qrCodeView.setImageBitmap(qrCode);

    } catch (Exception e) {
      // On failure the view keeps whatever bitmap it held, which on a recycled holder is the
      // previous item's QR code.
      e.printStackTrace();
    }
    //计算最大宽度,给titleView扣除预留给二维码的最大宽度
    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    // An UNSPECIFIED measure yields the container's natural content width, not the width it is
    // later given on screen.
    holder.container.measure(width, width);
    final int maxWidth = holder.container.getMeasuredWidth() - holder.qrCodeView.getLayoutParams().width;

    final TextView titleView = holder.titleView;
    final String title = poster.title;
    final List<IconPromotion> mTitleIcons = poster.mTitleIcons;
    final ImageBatchLoader imageBatchLoader = this.imageLoader;
    List<PtProduct.PromotionInfo> promotionInfoList = poster.promotionInfo;
    List<PtProduct.PromotionInfo> maxPromotionInfoList = new ArrayList<>();
    if (promotionInfoList != null && !promotionInfoList.isEmpty()) {
      //find maxPromotionInfoList
      int maxPromotionNum = countFittingPromotions(titleView, promotionInfoList, maxWidth);
      if (maxPromotionNum < promotionInfoList.size()) {
        // subList is a view backed by poster.promotionInfo, not a separate list.
        List<PtProduct.PromotionInfo> tmpList = promotionInfoList.subList(0, maxPromotionNum);
        maxPromotionInfoList = tmpList;
      } else {
        maxPromotionInfoList = promotionInfoList;
      }
    }
    StringBuffer stringBuffer = new StringBuffer();
    // Each entry is one promotion title's character length, in order, so running sums give each
    // tag's start and end in the text.
    final List<Integer> spans = new ArrayList<>();
    if (maxPromotionInfoList != null && !maxPromotionInfoList.isEmpty()) {
      for (PtProduct.PromotionInfo promotionInfo : maxPromotionInfoList) {
        stringBuffer.append(promotionInfo.title);
        spans.add(promotionInfo.title.length());
      }
    }
    if (mTitleIcons != null && !mTitleIcons.isEmpty()) {
      for (int i = 0; i < mTitleIcons.size(); i++) {
        // With promotion texts "Sale" and "Free" the offset reaches 8, so the placeholders start
        // at 8 and 13. These are the positions the icon callbacks below cover, 8..12 and 13..17.
        stringBuffer.append("oval ");
      }
      stringBuffer.append(title);
      final SpannableString spannableString = new SpannableString(stringBuffer);
      int offset = 0;
      for (int i = 0; i < spans.size(); i++) {
        ColorTextSpan.Builder builder = new ColorTextSpan.Builder();
        builder.setBgColor(Color.parseColor("#14E31436"));
        builder.setRoundCorner(BeidianUtils.dpToPx(3f));
        builder.setFgColor(Color.parseColor("#E31436"));
        builder.enableBgColor(true);
        builder.enableFgColor(true);
        builder.setPadding(BeidianUtils.dpToPx(4f), BeidianUtils.dpToPx(4f), BeidianUtils.dpToPx(4f), BeidianUtils.dpToPx(4f));
        builder.setMargin(0, 0, BeidianUtils.dpToPx(6f), BeidianUtils.dpToPx(0.5f));

        // Tags sit end to end with no separator. The 6 dp right margin matches the per-tag width
        // that countFittingPromotions adds when measuring.
        spannableString.setSpan(builder.build(), offset, offset + spans.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        offset = offset + spans.get(i);
      }
      for (int i = 0; i < mTitleIcons.size(); i++) {
        IconPromotion imageData = mTitleIcons.get(i);
        final int iconWidth = imageData.mIconWidth;
        final int iconHeight = imageData.mIconHeight;
        // Copied into finals so the anonymous callback can capture them. The offset here is the
        // total length of all promotion texts.
        final int offsetTmp = offset;
        final int startId = i;
        ImageBatchLoader.BitmapLoadCallback callback = new ImageBatchLoader.BitmapLoadCallback() {
          @Override public void onLoaded(Bitmap bitmap) {
            Drawable drawable = new BitmapDrawable(null, bitmap);
            // Icon sizes are halved before dp conversion, so 48x32 gives 24x16 dp.
            drawable.setBounds(0, 0, CommonUtil.dpToPxAppContext((float) iconWidth / 2),
                CommonUtil.dpToPxAppContext((float) iconHeight / 2));
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
            // each icon occupies a five-character "oval " placeholder after the promotion texts
            spannableString.setSpan(centeredImageSpan, offsetTmp + startId * 5, offsetTmp + startId * 5 + 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Each loaded icon sets the whole text again, so the title shows only once the first
            // icon arrives. Icons that load later are added to the same SpannableString and shown
            // on the next set.
            titleView.setText(spannableString);
          }

          @Override public void onFailed() {
            // A failed icon replaces the text with the bare title, dropping the promotion tags and
            // any icons already shown.
            titleView.setText(title);
          }
        };
        imageBatchLoader.addRequestWithCallback(null, imageData.mIcon, null, false, callback);
      }
    } else {
      stringBuffer.append(title);
      final SpannableString spannableString = new SpannableString(stringBuffer);
      int offset = 0;
      for (int i = 0; i < spans.size(); i++) {
        ColorTextSpan.Builder builder = new ColorTextSpan.Builder();
        builder.setBgColor(Color.parseColor("#14E31436"));
        builder.setRoundCorner(BeidianUtils.dpToPx(3f));
        builder.setFgColor(Color.parseColor("#E31436"));
        builder.enableBgColor(true);
        builder.enableFgColor(true);
        builder.setPadding(BeidianUtils.dpToPx(4f), BeidianUtils.dpToPx(4f), BeidianUtils.dpToPx(4f), BeidianUtils.dpToPx(4f));
        builder.setMargin(0, 0, BeidianUtils.dpToPx(6f), BeidianUtils.dpToPx(0.5f));

        spannableString.setSpan(builder.build(), offset, offset + spans.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Unlike the icon branch, this branch also sizes the tag text to 12 dp.
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPxAppContext(12f)), offset, offset + spans.get(i),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offset = offset + spans.get(i);
      }
      // Without title icons the text is set at once rather than in a callback.
      titleView.setText(spannableString);
    }
  }

  /*
  计算在最大宽度内最多可以容纳的 高亮不带角标的 促销信息个数
   */
  private static int countFittingPromotions(TextView testTextView, List<PtProduct.PromotionInfo> promotionInfoList,
      int maxWidth) {
    // Grows a concatenation of promotion titles one at a time and measures the text view
    // unconstrained after each. It adds 6 dp of tag margin per counted tag, then backs out the
    // first prefix that exceeds maxWidth and stops. For example, measured widths of 100, 200 and
    // 290 px with an 18 px margin give 118, 236 and 344, so against 300 the result is 2. If all
    // fit it returns the list size, and if the first is already too wide it returns 0.
    StringBuilder testTextBuilder = new StringBuilder();
    int count = 0;
    for (PtProduct.PromotionInfo promotionInfo : promotionInfoList) {
      count++;
      testTextBuilder.append(promotionInfo.title);
      // Measuring borrows the real title view, so its text is overwritten here until binding sets
      // the title again.
      testTextView.setText(testTextBuilder);

      //measure after setting text:
      int testwidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      testTextView.measure(testwidth, testwidth);

      int actualWidth = testTextView.getMeasuredWidth() + BeidianUtils.dpToPx(6f) * count;
      if (actualWidth > maxWidth) {
        count--;
        break;
      }
    }
    return count;
  }
}
