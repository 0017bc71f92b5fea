/*
 * Reports Weex load and JS execution errors to the logger and forwards performance data to
 * analytics. collectException picks a log tag, which is WeexConfig2.sharedValue when it is
 * non-empty and otherwise the default tag. logReport then drops input it will not report and
 * builds a JSON record with getErrorMessage, which it logs at error level. The last reported
 * instance/message pair lives in static fields that all callers share. collectInfo is a separate
 * path that hands non-empty maps to AnalyseManager2.
 */
package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.utils.WeexConfig2;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 加载weex的异常信息上报，错误码主要分为两种：
 * 1 hybrid-skynet 的异常 code=100
 * 2 JS 代码执行的错误 code=-2013
 */
public class WeexAnalyser {
    public static final String DEFAULT_MODULE_NAME = "WeexInfo";
    public static final String ERROR_CODE_OF_HYBRID_SKYNET = "100";
    // JS执行 错误
    public static final String ERROR_CODE_OF_JS_ERROR = "-2013";

    /**
     * Only the immediately previous report is remembered, so the sequence A, B, A logs A twice
     * while A, A logs it once.
     */
    private static String lastInstance;
    private static String lastMessage;
    public static final String DIVIDER_OF_TEMPLATE_1 = "getTemplateInfo";
    public static final String DIVIDER_OF_TEMPLATE_2 = "template";
    /**
     * Title length cap: with code -2013 and a 300-char prefix, the title is "-2013:" plus the
     * first 256 chars, 262 in total.
     */
    public static final int DEFAULT_LENGTH_OF_TITLE = 256;

    public static void collectException(String rawInstance, String rawMessage, String rawErrorCode) {
        if (!TextUtils.isEmpty(WeexConfig2.sharedValue)) {
            collectException(rawInstance, rawMessage, rawErrorCode, WeexConfig2.sharedValue);
            return;
        }
        collectException(rawInstance, rawMessage, rawErrorCode, DEFAULT_MODULE_NAME);
    }

    public static void collectException(String rawInstance, String rawMessage, String rawErrorCode, String rawLogTag) {
        logReport(rawInstance, rawMessage, rawErrorCode, rawLogTag);
    }

    // 日志上报，上报weex的日志信息
    private static void logReport(String rawInstance, String rawMessage, String rawErrorCode, String rawLogTag) {
        // 参数检查
        if (TextUtils.isEmpty(rawMessage) || TextUtils.isEmpty(rawErrorCode)) {
            return;
        }

        // 框架 receiveTasks 失败的消息，不上报
        if (rawMessage.contains(REJECT_MSG_OF_UPLOAD)) {
            return;
        }

        // 连续/重复 上报为同一个，不上报
        if (TextUtils.equals(rawInstance, lastInstance) && TextUtils.equals(rawMessage, lastMessage)) {
            return;
        }
        // 更新上一次上报的信息内容
        lastInstance = rawInstance;
        // The pair is stored before the logger check, so a message that arrives while logging is
        // off still suppresses an identical next one.
        lastMessage = rawMessage;

        if (MinebexLogger.isEnabled()) {
            String data = getErrorMessage(rawInstance, rawMessage, rawErrorCode);
            MinebexLogger.getLogger(rawLogTag).e(data);
        }
    }


    private static final String REJECT_MSG_OF_UPLOAD = "[JS Framework] Failed to receiveTasks";

    /**
     * 封装数据
     *
     * @param rawInstance 标记当前是哪个 weex 实例
     * @param rawMessage  异常内容
     * @param rawErrorCode   异常类型，100 代表 hybrid-skynet, -2013 代表 js 执行失败
     * @return 上报的日志内容
     */
    private static String getErrorMessage(String rawInstance, String rawMessage, String rawErrorCode) {
        if (TextUtils.isEmpty(rawMessage)) {
            return "";
        }

        if (TextUtils.isEmpty(rawErrorCode)) {
            rawErrorCode = ERROR_CODE_OF_JS_ERROR;
        }

        // 1. 获取到模版js地址
        String instance = rawInstance;
        String dividerOfTemplate = "";
        // If both dividers appear, getTemplateInfo wins. The dividers contain no regex
        // metacharacters, so split treats them literally.
        if (rawMessage.contains(DIVIDER_OF_TEMPLATE_1)) {
            dividerOfTemplate = DIVIDER_OF_TEMPLATE_1;
        } else if (rawMessage.contains(DIVIDER_OF_TEMPLATE_2)) {
            dividerOfTemplate = DIVIDER_OF_TEMPLATE_2;
        }
        // The title is built from the message text, never from the instance id.
        instance = rawMessage;
        if (!TextUtils.isEmpty(dividerOfTemplate)) {
            String[] tempArray = rawMessage.split(dividerOfTemplate);
            if (tempArray.length > 0) {
                // The text before the first divider becomes the title source: "load failed
                // template x.js" gives "load failed ". If the message is only the divider, split
                // returns an empty array and the whole message is kept.
                instance = tempArray[0];
            }
        }

        // 2. 抓取title
        String title = rawErrorCode + ":";
        if (instance.length() > DEFAULT_LENGTH_OF_TITLE) {
            title += instance.substring(0, DEFAULT_LENGTH_OF_TITLE);
        } else {
            title += instance;
        }

        // 3. 抓取打印内容
        if (!TextUtils.isEmpty(rawInstance) && WXSDKManager.getInstance() != null) {
            // For an instance the SDK still knows, JS code details are appended to the message,
            // and the url field becomes the script URL instead of the instance id.
            WXSDKInstance wxsdkInstance = WXSDKManager.getInstance().getSDKInstance(rawInstance);
            if (wxsdkInstance != null && wxsdkInstance.mWXJsCodeInfo != null) {
                rawMessage += "\n" + "; jsLength:" + wxsdkInstance.mWXJsCodeInfo.jsLength +
                        "; jsMD5:" + wxsdkInstance.mWXJsCodeInfo.jsMD5 +
                        "; jsHeader:" + wxsdkInstance.mWXJsCodeInfo.jsHeader;
                rawInstance = wxsdkInstance.mWXJsCodeInfo.jsUrl;
            }
        }

        // -2013 或 100 时 source 为 1，其余为 2
        int type = (TextUtils.equals(ERROR_CODE_OF_JS_ERROR, rawErrorCode)
                || TextUtils.equals(ERROR_CODE_OF_HYBRID_SKYNET, rawErrorCode)) ? 1 : 2;

        // 4. 封装数据
        JSONObject object = new JSONObject();
        try {
            object.put("url", rawInstance);
            object.put("message", rawMessage);
            object.put("title", title);
            // Source is 1 for -2013 and 100; any other code, such as "500", gives 2.
            object.put("source", type != 1 ? 2 : 1);
        } catch (Exception e) {
            // If put fails, the partially filled object is still returned as a string.
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 收集性能信息
     */
    public static void collectInfo(Map<String, Object> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Reported under the event name "perf_weex_performance" with a null location.
        AnalyseManager2.getInstance().onEventWithLocation("perf_weex_performance", data, null);
    }
}
