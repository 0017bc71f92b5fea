/*
 * Reroutes analytics events by setting each event's location from a server-configured status map
 * and the id-to-name table in EventNameMap. accept hands every event to migrateEvent, which edits
 * the event in place, and then returns false. An event whose kv JSON holds e_name is matched by
 * name. One holding only nz_id is matched by id and also gets e_name written into its kv. Anything
 * else, or any kv that fails to parse, passes through unchanged.
 */
package com.valsaro.minebex.analyse.events;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.listener.EventFilter;
import com.valsaro.minebex.config.ConfigManager2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventMigrator implements EventFilter {

    private EventBuffer eventBuffer;
    private EventSession eventSession;
    private EventCounter eventCounter;

    public EventMigrator() {
        eventBuffer = new EventBuffer();
        eventSession = new EventSession();
        eventCounter = new EventCounter();
    }

    @Override
    public final boolean accept(final Event event) {
        // The returned event is the same object that was passed in, so discarding the return value
        // loses nothing.
        migrateEvent(event);

        return false;
    }

    private static Event migrateEvent(Event event) {
        ConfigManager2 configManager = ConfigManager2.getInstance();
        Map<String, Integer> eventConfigs;
        // With no config or no migration map, an empty map is used, so every matched event keeps
        // the default status 1.
        if (configManager.config != null && configManager.config.nezheEventMigration != null) {
            eventConfigs = configManager.config.nezheEventMigration;
        } else {
            eventConfigs = new HashMap<>();
        }
        try {
            JSONObject kvJson = new JSONObject(event.getKv());
            // When kv has both keys, only this e_name branch runs and nz_id is ignored.
            if (kvJson.has("e_name")) {
                String eName = kvJson.optString("e_name");
                int status = 1;
                // This is a reverse lookup: the loop takes the first id, in HashMap order, whose
                // name equals eName. For example, table {k1=login} with config {k1=3} gives
                // location loc_discard.
                if (!TextUtils.isEmpty(eName) && EventNameMap.getEventNames()
                                                             .containsValue(eName)) {
                    for (Map.Entry<String, String> entry : EventNameMap.getEventNames()
                                                                       .entrySet()) {
                        if (TextUtils.equals(entry.getValue(), eName)) {
                            String eventId = entry.getKey();
                            if (eventConfigs.containsKey(eventId)) {
                                status = eventConfigs.get(eventId);
                            }
                            if (status == 2) {
                                event.setLocation("big_data_2");
                            } else if (status == 3) {
                                event.setLocation("loc_discard");
                            } else {
                                // 如果分流不存在,或者为1,使用默认位置
                                event.setLocation("");
                            }

                            return event;
                        }
                    }
                }
            } else if (kvJson.has("nz_id")) {
                String nzId = kvJson.optString("nz_id");
                int status = 1;
                if (!TextUtils.isEmpty(nzId) && EventNameMap.getEventNames()
                                                            .containsKey(nzId)) {
                    if (eventConfigs.containsKey(nzId)) {
                        status = eventConfigs.get(nzId);
                    }

                    String eName = EventNameMap.getEventNames()
                                               .get(nzId);
                    if (!TextUtils.isEmpty(eName)) {
                        kvJson.put("e_name", eName);
                    }
                    event.setKv(kvJson.toString());

                    // This branch maps statuses the other way round: with no config, status 1
                    // gives big_data_2, while 2 or 3 clear the location.
                    if (status == 2 || status == 3) {
                        event.setLocation("");
                    } else {
                        event.setLocation("big_data_2");
                    }
                    return event;
                }
            }
        } catch (JSONException e) {
            // A kv that is not valid JSON is printed and the event is returned with its location
            // and kv unchanged.
            e.printStackTrace();
        }

        return event;
    }
}
