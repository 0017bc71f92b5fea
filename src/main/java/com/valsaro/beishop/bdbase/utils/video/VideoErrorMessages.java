package com.valsaro.beishop.bdbase.utils.video;

/**
 * Text for the error codes VideoEditor and FFmpegTask report.
 */
public final class VideoErrorMessages {

    public static String getErrorMessage(int code) {
        switch (code) {
            case 10010:
                return "没有存储权限";
            case 10011:
                return "存储空间不足";
            // 10012 and 10013 share one message, as do 10016 and 10017.
            case 10012:
            case 10013:
                return "视频文件不存在";
            case 10014:
                return "配乐文件不存在";
            case 10015:
                return "没有视频轨道";
            case 10016:
            case 10017:
                return "无法读取视频信息";
            case 10021:
                return "视频时长过短";
            // Any code not listed, including new ones, shows the generic processing failure.
            default:
                return "视频处理失败";
        }
    }
}
