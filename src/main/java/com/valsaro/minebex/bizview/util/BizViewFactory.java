/*
 * Maps list items to RecyclerView view types, creates the matching holder for a type and binds
 * items to holders. Fixed item kinds use constant types, while autumn cards get a type computed
 * from their template id. Those computed ids are kept in a static set that createViewHolder
 * checks, so getViewType must see an item before its holder can be created.
 */
package com.valsaro.minebex.bizview.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.holder.BundleLineHolder;
import com.valsaro.minebex.bizview.holder.HotSpotAdHolder;
import com.valsaro.minebex.bizview.holder.IconHolder;
import com.valsaro.minebex.bizview.holder.ImageBannerHolder;
import com.valsaro.minebex.bizview.holder.ItemLineHolder;
import com.valsaro.minebex.bizview.holder.PosterHolder;
import com.valsaro.minebex.bizview.holder.ProductViewHolder;
import com.valsaro.minebex.bizview.holder.ThreeBlockAdHolder;
import com.valsaro.minebex.bizview.holder.TitleHolder;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.ProductBizModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BizViewFactory {
    /**
     * Process-wide set that only grows, one entry per autumn view type handed out.
     */
    private static Set<Integer> autumnIds = new HashSet<>();

    public static <T> int getViewType(final T item) {
        // Product models are typed first, before any type-string checks.
        if (item instanceof ProductBizModel) {
            return 268435457;
        }

        if (item instanceof BizModel) {
            final String type = ((BizModel) item).type;
            if (type.equals("type_poster")) {
                return 268435458;
            } else if (type.equals("type_title")) {
                return 268435459;
            } else if (type.equals("type_bundle_line")) {
                return 268435460;
            } else if (type.equals("type_item_line")) {
                return 268435461;
            } else if (type.equals("type_hotspot_ad")) {
                return 268435462;
            } else if (type.equals("type_three_block_ad")) {
                return 268435463;
            } else if (type.equals("type_icon_ad")) {
                return 268435464;
            }  else if (type.equals("type_autumn")) {
                // autumn view types are derived from the card id and remembered for holder creation
                final int id = ((BizModel) item).autumnModel.mAdId + 20000;
                autumnIds.add(id);
                return id;
            } else if (type.equals("type_img_banner")) {
                return 268435465;
            }
        }

        // Items of no known kind get this type, which createViewHolder does not list, so they
        // render as a bundle line.
        return -268435456;
    }

    public static RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, final int type, Map<Class, Map<String, Object>> extras) {
        if (type == 268435457) {
            return ProductViewHolder.create(parent.getContext(), parent);
        } else if (type == 268435458) {
            return PosterHolder.create(parent.getContext(), parent);
        } else if (type == 268435460) {
            return BundleLineHolder.create(parent.getContext(), parent);
        } else if (type == 268435461){
            return ItemLineHolder.create(parent.getContext(), parent);
        } else if (type == 268435459){
            return TitleHolder.createHolder(parent.getContext(), parent);
        } else if (type == 268435462){
            return HotSpotAdHolder.create(parent.getContext(), parent);
        } else if (type == 268435463) {
            return ThreeBlockAdHolder.create(parent.getContext(), parent);
        } else if (type == 268435464) {
            // Only the icon and autumn holders receive extras, each getting the entry under its
            // own class; a null map passes null.
            return IconHolder.create(parent.getContext(), parent,extras == null ? null : extras.get(IconHolder.class));
        } else if (autumnIds.contains(type)) {
            return AutumnHolder.create(parent.getContext(), parent, extras == null ? null : extras.get(AutumnHolder.class));
        } else if (type == 268435465) {
            return ImageBannerHolder.create(parent.getContext(), parent);
        }

        // Fallback for unlisted types, including the unknown-item type from getViewType.
        return BundleLineHolder.create(parent.getContext(), parent);
    }

    public static <T> void bindViewHolder(final RecyclerView.ViewHolder vh, final T item) {
        // A mismatched holder or item is left unbound, with no error.
        if (!(vh instanceof BaseBizHolder)) {
            return;
        }

        if (!(item instanceof BizEntity)) {
            return;
        }

        ((BaseBizHolder) vh).bind((BizEntity) item);
    }
}
