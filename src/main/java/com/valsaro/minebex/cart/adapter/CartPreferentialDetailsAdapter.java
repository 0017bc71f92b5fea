/*
 * Shows a list of discount detail rows, where each CartPreferentialInfo's type picks the row's
 * layout: type 0 becomes a text row and any other value an empty spacer row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read the public items list, so its contents decide
 * both the row count and the layouts. TextViewHolder.bind fills the left and right text with their
 * color and bold style, plus an optional level icon sized from the model. It then shows either a
 * question mark, with a tap that opens a detail dialog, or no mark, with a tap that does nothing.
 */
package com.valsaro.minebex.cart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pay.dialog.CommissionTipDialog;
import com.valsaro.minebex.pay.model.CommissionDoubleTipData;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CartPreferentialDetailsAdapter extends RecyclerView.Adapter {

  private Context context;
  /**
   * Public and read directly by every adapter callback; RecyclerView does not watch this list, so
   * callers that change it must notify the adapter themselves.
   */
  public List<CartPreferentialInfo> items = new ArrayList<>();

  public CartPreferentialDetailsAdapter(Context context) {
    this.context = context;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Only type 0 selects the text layout; every other type, such as 1 or 5, gets a
    // BlankViewHolder.
    if (viewType == 0) {
      View view = LayoutInflater.from(context).inflate(R.layout.layout_preferential_text_type, parent, false);
      return new TextViewHolder(view);
    }
    View view = LayoutInflater.from(context).inflate(R.layout.layout_preferential_blank_type, parent, false);
    return new BlankViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    // Blank rows carry no data, so only text rows are filled.
    if (viewHolder instanceof CartPreferentialDetailsAdapter.TextViewHolder) {
      ((CartPreferentialDetailsAdapter.TextViewHolder) viewHolder).bind(items.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }

  /**
   * An inner, non-static class, so that bind and showDetailDialog can use the adapter's context
   * for image loading and for the dialog.
   */
  final class TextViewHolder extends RecyclerView.ViewHolder {
    private View container;
    private ImageView levelIcon;
    private TextView leftText;
    private TextView rightText;
    private ImageView questionMark;

    TextViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.cl_preferential_container);
      levelIcon = itemView.findViewById(R.id.iv_level);
      leftText = itemView.findViewById(R.id.tv_left);
      rightText = itemView.findViewById(R.id.tv_right);
      questionMark = itemView.findViewById(R.id.iv_question_mark);
    }

    public final void bind(final CartPreferentialInfo item) {
      if (item == null) {
        return;
      }
      // Hidden first because holders are reused; it is shown again only when the current item has
      // a leftTag.
      levelIcon.setVisibility(View.GONE);
      //设置左侧文案
      if (item.leftTextInfo != null) {
        leftText.setText(item.leftTextInfo.text);
        // Color.parseColor expects a string such as "#FF333333" and throws
        // IllegalArgumentException when it cannot parse the value.
        leftText.setTextColor(Color.parseColor(item.leftTextInfo.color));
        leftText.getPaint().setFakeBoldText(item.leftTextInfo.isBold);
      }
      //设置右侧文案
      if (item.rightTextInfo != null) {
        rightText.setText(item.rightTextInfo.text);
        rightText.setTextColor(Color.parseColor(item.rightTextInfo.color));
        rightText.getPaint().setFakeBoldText(item.rightTextInfo.isBold);
      }
      //设置level图标
      if (item.leftTag != null) {
        levelIcon.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams levelParams = (ConstraintLayout.LayoutParams) levelIcon.getLayoutParams();
        // Icon sizes are halved and treated as dp, so mIconWidth 60 gives 30 dp, which CommonUtil
        // converts to pixels.
        levelParams.width = CommonUtil.dpToPxAppContext(item.leftTag.mIconWidth / 2f);
        levelParams.height = CommonUtil.dpToPxAppContext(item.leftTag.mIconHeight / 2f);
        levelIcon.setLayoutParams(levelParams);
        ImageRequest builder = ImageLoader.with(context).load(item.leftTag.mIcon);
        builder.priority = 2;
        builder.into(levelIcon);
      }
      //可点击项
      if (item.detail != null) {
        // Both branches set the question mark and a listener, so a reused holder never keeps the
        // previous item's dialog tap.
        questionMark.setVisibility(View.VISIBLE);
        container.setOnClickListener(view -> showDetailDialog(item, view));
      } else {
        // 不需要展示弹窗时屏蔽点击事件
        questionMark.setVisibility(View.GONE);
        // A listener that does nothing still makes the container clickable, so taps are consumed
        // here and do not reach the parent views.
        container.setOnClickListener(view -> ignoreClick(view));
      }
    }

    /**
     * 展示优惠详情弹窗
     */
    private void showDetailDialog(final CartPreferentialInfo item, View v) {
      // A new dialog is built on each tap from the item's detail title, content and button text,
      // and no callback is passed.
      CommissionDoubleTipData commissionDoubleTipData = new CommissionDoubleTipData(item.detail.title, item.detail.content, item.detail.buttonDesc);
      CommissionTipDialog commissionDoubleTipDialog = new CommissionTipDialog(context, commissionDoubleTipData, null);
      commissionDoubleTipDialog.show();
    }

    /**
     * 空的点击事件，屏蔽点击
     */
    private void ignoreClick(View v) {

    }
  }

  /**
   * Holds the spacer layout; it carries no data, and onBindViewHolder never binds it.
   */
  final class BlankViewHolder extends RecyclerView.ViewHolder {

    BlankViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
