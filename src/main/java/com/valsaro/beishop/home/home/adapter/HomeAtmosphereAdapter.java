/*
 * Feeds an endlessly scrolling strip of avatar-and-message items. getItemCount reports
 * Integer.MAX_VALUE, and onBindViewHolder maps every position back into the public atmospheres
 * list, which callers fill. The list starts empty rather than null.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAtmosphereAdapter extends RecyclerView.Adapter {

    /**
     * It is read on every bind, so changing it changes what later-bound positions show.
     */
    public List<BdCurrentAtmosphereModel.AtmospheresBean> atmospheres = new ArrayList<>();
    private Context context;

    public HomeAtmosphereAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AtmosphereViewHolder atmosphereViewHolder = (AtmosphereViewHolder) holder;
        int size = atmospheres.size();

        // With no data the holder is left as inflated or as last bound, which also avoids a modulo
        // by zero below.
        if (size == 0)
            return;

        // the list scrolls endlessly, so positions wrap around the data
        BdCurrentAtmosphereModel.AtmospheresBean atmospheresBean = atmospheres.get(position % size);

        // With three messages, position 7 reads index 7 % 3 = 1. A null entry leaves the holder
        // unchanged.
        if (atmospheresBean == null)
            return;

        ImageRequest request = ImageLoader.with(context);
        // The image type is set on the request before load and into run.
        request.imageType = 2;
        request.load(atmospheresBean.mImg)
                .into(atmosphereViewHolder.avatarView);
        atmosphereViewHolder.tipsView.setText(atmospheresBean.mMessage);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.home_current_atmosphere_view_item, null);

        return new AtmosphereViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The huge count lets the user keep scrolling, while the real data repeats through the
        // modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    final class AtmosphereViewHolder extends RecyclerView.ViewHolder {

        TextView tipsView;
        CircleImageView avatarView;

        AtmosphereViewHolder(@NonNull View view) {
            super(view);
            avatarView = itemView.findViewById(R.id.cv_avatar);
            tipsView = itemView.findViewById(R.id.tv_tips);
        }
    }
}
