package com.valsaro.minebex.core;

import android.net.Uri;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The beibeiaction:// bus runs every handler bundle.json lists for a URI, and only for that URI. */
@RunWith(RobolectricTestRunner.class)
public class RouteRegistryTest {

    @Test
    public void everyHandlerOfTheExactUriRuns() {
        // five parts map their ad slots under one URI
        List<Object> tables = UriRouter.routeAll("beibeiaction://minebex/ads_mapping");
        assertEquals(5, tables.size());
        assertTrue(UriRouter.routeAll("beibeiaction://minebex/ads_mapping_v2").isEmpty());
        assertNull(UriRouter.routeFirst("beibeiaction://minebex/home_frame_fragment/more"));
        assertTrue(UriRouter.routeAll("beibeiaction://no/such/action").isEmpty());
    }

    @Test
    public void anEntryWithoutExactUriLeavesTheOthersRouting() throws Exception {
        try {
            RouteRegistry.parseRoutes(new JSONArray("[{\"name\": \"Nothing\", \"package\": \"com.example\"},"
                    + " {\"name\": \"Nothing\", \"package\": \"com.example\", \"exact_uri\": \"beibeiaction://minebex/nothing\"}]"));
            assertEquals(1, RouteRegistry.findRoutes(Uri.parse("beibeiaction://minebex/nothing")).size());
        } finally {
            RouteRegistry.load(null);
        }
    }
}
