/*
 * Serves ad lists keyed by an integer ad id from an in-memory cache, then a disk cache, then a
 * batched network call, and reports each result through the storage handler's setCallback.
 * fetchAsync reads local data on a background executor. It delivers any usable data on the main
 * thread and puts the request in pendingRequests when a refresh is needed. flushTask hands the
 * whole queue to a ConfigFetchTask, which calls loadFromNetwork and delivers the fresh results.
 * loadFromNetwork looks up each ad id's value in the network JSON through typeKeys and stores what
 * it parses in memory, shared preferences and disk. Raw strings become lists or key-to-list maps
 * through parse, which resolves each array element with the storage handler.
 */
package com.valsaro.android.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.valsaro.android.ads.api.AdsHandler;
import com.valsaro.android.ads.api.AdsListProvider;
import com.valsaro.android.ads.api.AdsMarker;
import com.valsaro.android.ads.api.ExecutorProvider;
import com.valsaro.android.ads.api.StringTransformer;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that serves ad lists from memory, then disk, then a batched network call;
 * setHelperCreator must run before the first getInstance.
 */
public class AdsFetcher {

    /**
     * Read only by the private constructor, so replacing it after the first getInstance does not
     * affect the existing singleton.
     */
    private static AdsHelperCreator helperCreator;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    private volatile static AdsFetcher instance;

    /**
     * Stays null if opening fails in the constructor; later disk reads and writes then fail inside
     * their own catch blocks.
     */
    public AdsDiskCache diskCache;
    private Context context;
    AdsHandler storage;
    private AdsListProvider dataSource;
    /**
     * Optional; when null, strings go to and come from disk unchanged.
     */
    private StringTransformer cipher;
    private ExecutorProvider executorProvider;
    private AdsMarker networkFetcher;

    /**
     * The flush in fetchAsync is only posted while this is false, and flushTask resets it to
     * false.
     */
    private boolean scheduled = false;
    /**
     * Ad id to the millisecond time its data was last stored, or was last read back from shared
     * preferences; isExpired measures a ten-minute window from it.
     */
    public SparseArrayCompat<Long> updateTimes = new SparseArrayCompat<>();
    /**
     * Ad id to a parsed List or Map, filled by postAds and by disk hits in loadData.
     */
    public SparseArrayCompat<Object> cache = new SparseArrayCompat<>();
    /**
     * Ad id to the name under which loadFromNetwork finds that id's value in the network JSON;
     * filled once in the constructor.
     */
    public SparseArrayCompat<String> typeKeys = new SparseArrayCompat<>();

    /**
     * Requests waiting for the next flush; changed only in fetchAsync's onPostExecute and in
     * flushTask.
     */
    private List<AdsRequest> pendingRequests = new ArrayList<>();
    public final RequestInfo requestInfo = new RequestInfo();
    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton,
     * and flushTask runs on that thread.
     */
    private Handler handler = new Handler();

    private AdsFetcher() {
        // Construction needs the collaborators from setHelperCreator, so it fails at once without
        // them.
        if (helperCreator == null) {
            throw new RuntimeException("please invoke \"BaseAdsFetcher.setHelperCreator()\" first");
        }
        context = helperCreator.context;
        storage = helperCreator.getStorage();
        networkFetcher = helperCreator.getFetcher();
        dataSource = helperCreator.getDataSource();
        cipher = helperCreator.getConfig();
        executorProvider = helperCreator.getExecutorProvider();

        File cacheFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + "ads_disk_lru_cache");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        try {
            diskCache = AdsDiskCache.open(cacheFile, 2, 1, 1024 * 1024 * 2L);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null list leaves typeKeys empty, so every network lookup misses and each request falls
        // back to local data.
        List keys = dataSource.getItems();
        if (keys == null) {
            return;
        }

        // Only SparseArrayCompat items are read; a later duplicate id overwrites an earlier one,
        // and a non-String value throws out of the constructor.
        for (Object object : keys) {
            if (object instanceof SparseArrayCompat) {
                SparseArrayCompat sparseArray = (SparseArrayCompat) object;
                for (int i = 0; i < sparseArray.size(); i++) {
                    typeKeys.put(sparseArray.keyAt(i), (String) sparseArray.valueAt(i));
                }
            }
        }
    }

    /**
     * Double-checked locking builds the instance once, even when several threads call at the same
     * time.
     */
    public static AdsFetcher getInstance() {
        if (instance == null) {
            synchronized (AdsFetcher.class) {
                if (instance == null) {
                    instance = new AdsFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before the first getInstance or submit, or the constructor throws.
     */
    public static void setHelperCreator(AdsHelperCreator adsHelperCreator) {
        helperCreator = adsHelperCreator;
    }

    /**
     * The last batch sent to the network, kept so it can be sent again.
     */
    public static final class RequestInfo {
        public List<AdsRequest> params;
    }

    /**
     * Carries fetchAsync's background outcome to onPostExecute; data stays null when nothing local
     * was found.
     */
    static final class TaskResult {
        public Object data;
        public boolean needsRefresh = true;//本地数据不足，拉取网络

        private TaskResult() {
        }
    }

    public final void fetchAsync(final AdsRequest request) {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                TaskResult taskResult = new TaskResult();
                Object memoryData = loadData(request, false);
                // A localOnly request returns with data null and needsRefresh still true, so no
                // callback fires here but the request still joins the network queue.
                if (request.localOnly) {
                    return taskResult;
                }

                // With checkExpiry, data less than ten minutes old is delivered and no refresh is
                // queued; otherwise stale data or fallback data is delivered and a refresh is
                // queued.
                if (request.checkExpiry) {
                    Object tempData = loadData(request, true);
                    if (tempData != null) {
                        taskResult.data = tempData;
                        taskResult.needsRefresh = false;
                    } else {
                        if (memoryData != null) {
                            taskResult.data = memoryData;
                        } else if (!TextUtils.isEmpty(request.fallbackKey)) {
                            // The fallbackKey text itself is parsed as JSON content.
                            Object fallbackData = parseForRequest(request, request.fallbackKey);
                            if (fallbackData != null) {
                                taskResult.data = fallbackData;
                            }
                        }
                        taskResult.needsRefresh = true;
                    }
                } else {
                    // Without checkExpiry a refresh is always queued, even when memory already
                    // holds data.
                    taskResult.needsRefresh = true;
                    if (memoryData != null) {
                        taskResult.data = memoryData;
                    } else {
                        if (taskResult.data == null && !TextUtils.isEmpty(request.fallbackKey)) {
                            Object fallbackData = parseForRequest(request, request.fallbackKey);
                            if (fallbackData != null) {
                                taskResult.data = fallbackData;
                            }
                        }
                    }
                }

                return taskResult;
            }

            @Override
            protected final void onPostExecute(Object o) {
                TaskResult taskResult = (TaskResult) o;
                super.onPostExecute(taskResult);

                // EmptyAdsResult results are held back from the callback.
                if (taskResult.data != null && !(taskResult.data instanceof EmptyAdsResult)) {
                    // A Map is a key-to-list result: grouped requests get the whole map, others
                    // only the list under their dataKey.
                    if (taskResult.data instanceof Map) {
                        if (request.groupedResponse) {
                            storage.setCallback(new AdsResult(request.adId, null, null, (Map) taskResult.data));
                        } else {
                            storage.setCallback(new AdsResult(request.adId, (List) ((Map) taskResult.data).get(request.dataKey), request.dataKey));
                        }
                    } else if (taskResult.data instanceof List) {
                        storage.setCallback(new AdsResult(request.adId, (List) taskResult.data, null));
                    }
                }

                // Example: with {id 5, key "a"} pending, a new {5, "b"} is added without a new
                // flush and rides the one already posted for id 5; {5, "a"} is dropped; {7} is
                // added and restarts the flush timer.
                if (taskResult.needsRefresh) {
                    boolean isRequested = false;
                    boolean isContained = false;
                    for (AdsRequest pendingRequest : pendingRequests) {
                        if (pendingRequest.adId == request.adId) {
                            if (request.groupedResponse && pendingRequest.groupedResponse) {
                                isRequested = true;
                                isContained = true;
                                break;
                            } else {
                                isRequested = true;
                                if (!TextUtils.isEmpty(pendingRequest.dataKey) && TextUtils.equals(pendingRequest.dataKey, request.dataKey)) {
                                    isContained = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isRequested && !isContained) {
                        pendingRequests.add(request);
                    }

                    if (!isRequested) {
                        pendingRequests.add(request);
                        if (!scheduled) {
                            // Removing the pending callback first restarts the 20 ms window, so
                            // new ids arriving less than 20 ms apart go out in one batch.
                            handler.removeCallbacks(flushTask);
                            handler.postDelayed(flushTask, 20);
                        }
                    }
                }
            }
        }.executeOnExecutor(getExecutor());
    }

    /**
     * Runs on the executor for one batch and returns a Map from each request to its parsed data;
     * failures fall back to memory, disk or fallbackKey data.
     */
    Object loadFromNetwork(List<AdsRequest> requests) {
        Map<AdsRequest, Object> result = new HashMap<>();
        if (requests == null || requests.isEmpty()) {
            return fillFallback(result, requests);
        }

        int[] keys = collectIds(requests);
        // The storage handler turns the id array into the response JSON text; an empty response
        // sends every request to fillFallback.
        String json = storage.toKey(keys);
        if (TextUtils.isEmpty(json)) {
            return fillFallback(result, requests);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            for (AdsRequest request : requests) {
                // An adId with no entry in typeKeys gives a null name, which optString treats as
                // missing.
                String value = jsonObject.optString(typeKeys.get(request.adId));
                if (!TextUtils.isEmpty(value)) {
                    Object parsed = parseForRequest(request, value);
                    // The parsed value is stored even when it is null.
                    result.put(request, parsed);

                    if (parsed != null && !request.localOnly) {
                        // Fresh data is written to memory, then its time to shared preferences
                        // under the id's decimal string, then to disk.
                        saveData(request, parsed);
                        if (!TextUtils.isEmpty(value)) {
                            long now = System.currentTimeMillis();
                            context.getSharedPreferences("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE)
                                    .edit().putLong(String.valueOf(request.adId), now).apply();

                            try {
                                if (cipher != null) {
                                    // forward is applied before writing; readDiskEntry applies
                                    // backward after reading.
                                    value = cipher.forward(value);
                                }

                                // The value is written as one serialized String under the id's
                                // decimal key and flushed right after commit.
                                AdsDiskCache.Editor editor = diskCache.edit(String.valueOf(request.adId), -1);
                                ObjectOutputStream fileOut = new ObjectOutputStream(editor.newOutputStream(0));
                                fileOut.writeObject(value);
                                fileOut.close();
                                editor.commit();
                                diskCache.flush();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Skips the fallback path below, which is only for ids with no value in the
                    // response.
                    continue;
                }

                if (!request.localOnly) {
                    Object fallback = null;
                    if (request.localOnly) {
                        fallback = null;
                    } else {
                        // Memory or disk data is used unless it is null or empty; then the
                        // fallbackKey text is parsed instead, and a request with neither gets no
                        // entry.
                        Object data = loadData(request, false);
                        fallback = data;

                        if ((data == null
                                || data instanceof List && ((List) data).isEmpty()
                                || data instanceof Map && ((Map) data).isEmpty())
                                && request.fallbackKey != null) {
                            fallback = parseForRequest(request, request.fallbackKey);
                        }
                    }
                    if (fallback != null) {
                        result.put(request, fallback);
                    }
                }
            }

        } catch (JSONException e) {
            // Entries already added stay in result, and fillFallback adds its own to the same map,
            // which is then returned.
            fillFallback(result, requests);
            e.printStackTrace();
        }
        if (jsonObject != null) {
            long configTime = jsonObject.optLong("latest_config_time");
        }

        return result;
    }

    /**
     * Only a non-empty List or Map from memory or disk counts; otherwise the fallbackKey text is
     * parsed and stored even if that gives null. localOnly requests get no entry.
     */
    private Map fillFallback(Map result, List<AdsRequest> requests) {
        for (AdsRequest request : requests) {
            if (!request.localOnly) {
                Object data = loadData(request, false);
                if (data != null
                        && (data instanceof List && !((List) data).isEmpty()
                        || data instanceof Map && !((Map) data).isEmpty())) {
                    result.put(request, data);
                    continue;
                }

                if (request.fallbackKey != null) {
                    result.put(request, parseForRequest(request, request.fallbackKey));
                }
            }
        }

        return result;
    }

    /**
     * Ids keep the order of the requests, duplicates included.
     */
    private static int[] collectIds(List<AdsRequest> adsRequests) {
        int[] keys = new int[adsRequests.size()];
        for (int i = 0; i < adsRequests.size(); i++) {
            AdsRequest adsRequest = adsRequests.get(i);
            keys[i] = adsRequest.adId;
        }
        return keys;
    }

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Both copies are taken before clear, so clearing the queue does not change the batch
            // already handed to the task.
            requestInfo.params = new ArrayList<>(pendingRequests);
            ConfigFetchTask configFetchTask = new ConfigFetchTask(AdsFetcher.this, new ArrayList(pendingRequests));
            configFetchTask.executeOnExecutor(getExecutor());
            pendingRequests.clear();

            scheduled = false;
            handler.removeCallbacks(flushTask);
        }
    };

    /**
     * The shape follows isRequestable, so a request with a dataKey expects a JSON object even when
     * groupedResponse is false.
     */
    private Object parseForRequest(AdsRequest adsRequest, String value) {
        return parse(adsRequest.isRequestable(), value);
    }

    /**
     * Example: '{"a":["x"],"b":[]}' gives a map with only "a" (if "x" resolves), and '["x"]' gives
     * a one-item list; any exception gives null.
     */
    public final Object parse(boolean groupedResponse, String value) {
        Object result = null;
        try {
            if (groupedResponse) {
                result = new HashMap<String, List>();
                JSONObject jsonObject = new JSONObject(value);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String dataKey = keys.next();
                    List<Object> items = parseJsonArray(jsonObject.optString(dataKey));
                    if (items != null && !items.isEmpty()) {
                        ((Map) result).put(dataKey, items);
                    }
                }
            } else {
                result = parseJsonArray(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Each element is read as a string and passed to storage.resolve; null results are dropped,
     * and any exception discards the whole list and returns null.
     */
    private List parseJsonArray(String json) {
        List result = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String item = jsonArray.getString(i);
                Object data = storage.resolve(item);
                if (data != null) {
                    result.add(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * A disk hit is promoted to memory; its timestamp is kept, so isExpired reads the saved time.
     */
    Object loadData(AdsRequest adsRequest, boolean isNeedCheckExpired) {
        // Expiry is checked before memory is read, so with the check on, stale data is never
        // returned.
        if (isNeedCheckExpired && isExpired(adsRequest)) {
            return null;
        }
        Object data = getFromMemory(adsRequest);
        if (data == null) {
            data = loadFromDisk(adsRequest);
            if (data != null) {
                synchronized (this) {
                    cache.put(adsRequest.adId, data);
                }
            }
        }

        return data;
    }

    private void saveData(AdsRequest request, Object data) {
        postAds(request.adId, data);
    }

    /**
     * 缓存到内存中
     */
    public final synchronized void postAds(int key, Object object) {
        // A null value is never cached and its time is not stamped.
        if (object == null) {
            return;
        }
        cache.put(key, object);
        updateTimes.put(key, System.currentTimeMillis());
    }

    /**
     * 从内存中获取
     */
    private Object getFromMemory(AdsRequest request) {
        return cache.get(request.adId);
    }

    /**
     * 从文件中获取
     */
    private Object loadFromDisk(AdsRequest request) {
        String result = readDiskEntry(request.adId);
        return TextUtils.isEmpty(result) ? null : parseForRequest(request, result);
    }

    /**
     * 600000 ms is ten minutes. With no saved time the default is now minus 1,200,000, so the data
     * counts as 20 minutes old and expired. A time read from preferences is cached in updateTimes,
     * and any exception counts as expired.
     */
    private boolean isExpired(AdsRequest adsRequest) {
        try {
            long now = System.currentTimeMillis();
            if (updateTimes.get(adsRequest.adId) != null) {
                return now - updateTimes.get(adsRequest.adId) > 600000L;
            }
            long time = context.getSharedPreferences("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE)
                    .getLong(String.valueOf(adsRequest.adId), now - 2 * 600000L);
            try {
                synchronized (updateTimes) {
                    updateTimes.put(adsRequest.adId, time);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            now = System.currentTimeMillis();
            return now - time > 600000L;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the decoded String, or null on a miss, an empty entry or any failure.
     */
    private String readDiskEntry(int key) {
        try {
            AdsDiskCache.Snapshot snapshot = diskCache.get(String.valueOf(key));
            if (snapshot == null) {
                return null;
            }

            ObjectInputStream objectInputStream = new ObjectInputStream(snapshot.streams[0]);
            String entry = (String) objectInputStream.readObject();
            objectInputStream.close();
            if (!TextUtils.isEmpty(entry)) {
                if (cipher != null) {
                    entry = cipher.backward(entry);
                }
                return entry;
            } else {
                snapshot.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ExecutorService executor;

    /**
     * Created once, on first use. Without a provider executor it builds a pool with zero core
     * threads and an unbounded queue, so it never grows past one worker thread.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            if (executorProvider != null && executorProvider.getExecutor() != null) {
                executor = executorProvider.getExecutor();
            } else {
                executor = new ThreadPoolExecutor(0, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
        }
        return executor;
    }
}
