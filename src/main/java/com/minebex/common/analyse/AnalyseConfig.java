package com.minebex.common.analyse;

import com.minebex.common.analyse.filter.ReportFilter;
import com.minebex.common.analyse.listener.Enricher;
import com.minebex.common.analyse.listener.EventFilter;
import com.minebex.common.analyse.listener.EventListener;
import com.minebex.common.analyse.listener.Serializer;

import java.util.List;

/**
 * uploadEvents' result decides the report outcome: 200 is success, Integer.MAX_VALUE means rate
 * limited, anything else is failure.
 */
public interface AnalyseConfig {
    Serializer getSerializer();
    EventListener getHookProvider();
    List<Enricher> getEnrichers();
    List<EventFilter> getEventFilters();
    List<ReportFilter> getReportFilters();
    int uploadEvents(String data, String location);
}
