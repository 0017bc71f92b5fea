package com.valsaro.minebex.core;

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
        // A URI that only shares a prefix runs nothing, because matching is exact.
        assertTrue(UriRouter.routeAll("beibeiaction://minebex/ads_mapping_v2").isEmpty());
        // A URI with no handler gives routeFirst null rather than failing.
        assertNull(UriRouter.routeFirst("beibeiaction://minebex/home_frame_fragment/more"));
        assertTrue(UriRouter.routeAll("beibeiaction://no/such/action").isEmpty());
    }
}
