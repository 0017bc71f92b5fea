package com.torvilia.obm.adsconfig;

import android.app.Application;

import androidx.collection.SparseArrayCompat;

import com.valsaro.android.ads.AdsHelperCreator;
import com.valsaro.android.ads.AdsResult;
import com.valsaro.android.ads.api.AdsHandler;
import com.valsaro.android.ads.api.AdsListProvider;
import com.valsaro.android.ads.api.AdsMarker;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsPageList;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GetNewAdsRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads cache collaborators: ad slots keyed by their type names, loaded in one call from the ads host
 * and handed out on the event bus.
 */
public final class AdsProvider extends AdsHelperCreator {

    /**
     * Each ad type id maps to one name; the data source below supplies that table and the modules'
     * own tables.
     */
    public AdsProvider(Application application) {
        super(application);
    }

    @Override
    public AdsHandler getStorage() {
        return new AdsHandler() {
            @Override
            public Object resolve(String arg) {
                // Each cached string is parsed as one Ads object.
                return JsonUtils.fromJson(arg, Ads.class);
            }

            @Override
            public void setCallback(AdsResult callback) {
                // The result is not returned here; it goes out on the default EventBus wrapped in
                // an AdsPageList, so only subscribers to that event receive it.
                EventBus.getDefault().post(new AdsPageList(callback));
            }

            // One request for all ids: {"<type name>": [ads...], ...}
            @Override
            public String toKey(int[] ids) {
                // the request that GetNewAdsRequest makes, with the user tag it sends
                GetNewAdsRequest request = new GetNewAdsRequest();
                for (int id : ids) {
                    // Every id becomes one ad type id of the same request; an empty array sends
                    // the request with no ids.
                    request.adTypeIds.add(id);
                }
                return new StringRequest(request.getRestUrl()).execute();
            }
        };
    }

    @Override
    public AdsMarker getFetcher() {
        return null;
    }

    @Override
    public AdsListProvider getDataSource() {
        return new AdsListProvider() {
            @Override
            public List<Object> getItems() {
                SparseArrayCompat<String> names = new SparseArrayCompat<>();
                for (MineBexAdsManager.AdsType type : MineBexAdsManager.AdsType.values()) {
                    // All and MartShowIndexPageAds get no entry, so ids of those two types have no
                    // type name in this table.
                    if (type != MineBexAdsManager.AdsType.All && type != MineBexAdsManager.AdsType.MartShowIndexPageAds) {
                        names.put(type.getId(), type.name());
                    }
                }
                // The modules' own slot tables come from their ads_mapping actions; they come last, so
                // their names win over the type names for the same id.
                List<Object> items = new ArrayList<>();
                items.add(names);
                items.addAll(UriRouter.routeAll("beibeiaction://minebex/ads_mapping"));
                return items;
            }
        };
    }
}
