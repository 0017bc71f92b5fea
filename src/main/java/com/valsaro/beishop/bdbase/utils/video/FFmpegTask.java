/*
 * Runs one video edit off the main thread: onPreExecute signals the start, doInBackground
 * validates the editor's input and then either copies the file or builds a single ffmpeg command
 * string for a trim (editType 0) or a music mix (editType 1), and onPostExecute hides the loading
 * dialog and reports the outcome. All shared state lives on the editor. This task reads its
 * settings and also rewrites some of them (paths, start time, volumes) while building the command.
 * The integer result is 0 on success or an error code, and a failed run that returns a code
 * deletes whatever was written at outputPath.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welnorel.utils.FFmpegCMD;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

final class FFmpegTask extends AsyncTask<Void, Integer, Integer> {
    private VideoEditor editor;
    private VideoEditCallback callback;

    FFmpegTask(VideoEditor editor, VideoEditCallback callback) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return processVideo();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the dialog shown in startEdit's onGranted is dismissed
        // before either callback fires.
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
        // 0 means success; other values come from validateInput, the copy (10019), an empty
        // command (10020), the ffmpeg runner, or an exception (10018).
        if (result == 0) {
            callback.onSuccess(editor.outputPath);
        } else {
            callback.onError(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the task comes from VideoEditor.startEdit, editor.callback and the constructor's
        // callback are the same object, because startEdit stores it before creating the task.
        editor.callback.onStart();
    }

    private Integer processVideo() {
        try {
            // Validation must come first: it fills hasAudio, width, height, needsTranscode and
            // useRemux and clamps trimEndTime, and the command below depends on all of these.
            int result = editor.validateInput();
            if (result != 0) {
                return result;
            }
            String cmd = null;
            // useRemux means the output would match the input (a near full-length trim at normal
            // speed without transcoding, or a mix with no music), so a plain file copy replaces
            // ffmpeg.
            if (editor.useRemux) {
                result = BeidianUtils.copyFile(editor.inputPath, editor.outputPath, true)
                        ? 0 : 10019;
            } else {
                // 路径中的空格替换为占位符
                if (editor.inputPath.contains(" ")) {
                    // The command is one space-joined string, so spaces inside paths are swapped
                    // for this placeholder token before concatenation; the editor's fields keep
                    // the replaced value afterwards.
                    editor.inputPath = editor.inputPath.replace(" ", "[yeb-spacing-yeb]");
                }
                if (!TextUtils.isEmpty(editor.audioPath) && editor.audioPath.contains(" ")) {
                    editor.audioPath = editor.audioPath.replace(" ", "[yeb-spacing-yeb]");
                }
                if (editor.editType == 0) {
                    // 时间需要格式化为HH:mm:ss.SSS
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                    // Millisecond counts are formatted as if they were dates, and UTC keeps the
                    // local offset from adding hours, so 5000 becomes 00:00:05.000.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    // 快速寻址时从20毫秒处开始
                    if (editor.trimStartTime == 0 && editor.fastSeek) {
                        editor.trimStartTime = 20;
                    }
                    // A start beyond one second is split into a fast input seek to one second
                    // early (before -i) plus an exact output seek of one second. For example, 5000
                    // gives -ss 00:00:04.000 -i ... -ss 00:00:01, while 800 gives only -i ... -ss
                    // 00:00:00.800.
                    int isSkipping = editor.trimStartTime - 1000 > 0 ? 1 : 0;
                    String startTime = " -ss " + dateFormat.format(isSkipping != 0 ? editor.trimStartTime - 1000 : editor.trimStartTime);
                    // 裁剪多少时间
                    String trimDuration = " -t " + dateFormat.format((editor.trimEndTime - editor.trimStartTime) / editor.speed);
                    //变速
                    String speedCommand = "";
                    // The -t length is in output time, so it is divided by speed: a 2000–10000 ms
                    // range at speed 2 gives 4000 ms, and DateFormat.format truncates the float to
                    // whole milliseconds. setpts scales timestamps by 1/speed and atempo by speed,
                    // so speed 2 yields setpts=0.5*PTS and atempo=2.0. Without an audio track only
                    // the video filter is used.
                    if (editor.speed != 1.0f) {
                        if (editor.hasAudio) {
                            speedCommand = " -filter_complex [0:v]setpts=" + 1 / editor.speed + "*PTS[v];[0:a]atempo=" + editor.speed + "[a] -map [v] -map [a] ";
                        } else {
                            speedCommand = " -filter:v setpts=" + 1 / editor.speed + "*PTS ";
                        }
                    }
                    // 最后的ffmpeg命令
                    if (!editor.needsTranscode) {
                        // At normal speed the streams are copied; a speed change needs filtering,
                        // so -c copy is dropped and ffmpeg re-encodes with its default encoders.
                        // The output rate is set to 30 fps.
                        cmd = "ffmpeg " + (isSkipping != 0 ? startTime : "") +
                                " -i " + editor.inputPath +
                                (isSkipping != 0 ? " -ss 00:00:01" : startTime) +
                                trimDuration +
                                speedCommand +
                                (editor.speed == 1.0f ? " -c copy " : "") +
                                " -movflags +faststart -r 30 -y " + editor.outputPath;
                    } else {
                        // The shorter side becomes 540 and the longer side keeps the aspect ratio,
                        // rounded up to even because libx264 needs even dimensions. For example,
                        // 1920x1080 gives 960x540, 720x1280 gives 540x960, and 1279x720 gives 959,
                        // which is bumped to 960.
                        int s_w;
                        int s_h;
                        // 默认缩放到540p分辨率
                        if (editor.videoWidth > editor.videoHeight) {
                            s_h = 540;
                            s_w = editor.videoWidth * 540 / editor.videoHeight;
                            if (s_w % 2 != 0) {
                                s_w += 1;
                            }
                        } else {
                            s_w = 540;
                            s_h = editor.videoHeight * 540 / editor.videoWidth;
                            if (s_h % 2 != 0) {
                                s_h += 1;
                            }
                        }
                        String SScale = " -s " + s_w + "x" + s_h + " ";
                        // Re-encodes with libx264 at CRF 22 with scene-cut detection off and a
                        // fixed 30-frame keyframe interval, which is one keyframe per second at
                        // the 30 fps output. The AAC audio codec is named only at normal speed.
                        cmd = "ffmpeg " + (isSkipping != 0 ? startTime : "") +
                                " -i " + editor.inputPath +
                                (isSkipping != 0 ? " -ss 00:00:01" : startTime) +
                                trimDuration + SScale +
                                speedCommand +
                                (editor.speed == 1.0f ? "  -c:a aac " : " ") +
                                // 画质的取值范围是 0 - 51 , 0 代表无损, 数值越大, 画面越差,生成的文件却越小
                                "-c:v libx264 -x264opts keyint=30:min-keyint=30:scenecut=-1 -crf 22 -preset ultrafast -max_muxing_queue_size 9999 " +
                                // 使ffmpeg提前获取文件的Metadata，有利于视频的加载
                                " -movflags +faststart -r 30 -y " + editor.outputPath;
                    }
                } else if (editor.editType == 1) {
                    if (editor.fastSeek && TextUtils.isEmpty(editor.audioPath)) {
                        cmd = "ffmpeg -ss 00:00:00.010 -i " + editor.inputPath + " -c copy -y " + editor.outputPath;
                    } else {
                        // Volumes of 0.5 or less are doubled (0.4 becomes 0.8) and larger ones
                        // stay as set; the doubled value is written back into the editor.
                        if (editor.videoVolume * 2.0f <= 1.0f) {
                            editor.videoVolume *= 2.0f;
                        }
                        if (editor.audioVolume * 2.0f <= 1.0f) {
                            editor.audioVolume *= 2.0f;
                        }
                        // The music file is concatenated four times so it can outlast the video.
                        // Both tracks are resampled to 44.1 kHz stereo float, scaled by their
                        // volumes and mixed; duration=first ends the mix with the video's own
                        // audio, and the video is stream-copied.
                        if (editor.hasAudio) {
                            cmd = "ffmpeg " + (editor.fastSeek ? "-ss 00:00:00.010" : "")+ " -i " + editor.inputPath +
                                    " -i concat:" + editor.audioPath + "|" + editor.audioPath + "|" + editor.audioPath + "|" + editor.audioPath +
                                    "  -filter_complex [0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + editor.videoVolume + "[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + editor.audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[aout] -map [aout] -ac 2 -c:v copy -map 0:v:0 -max_muxing_queue_size 9999 -movflags +faststart -r 30 -y " + editor.outputPath;
                        } else {
                            // Without an original track, the music becomes the only audio, encoded
                            // to AAC with -vol set to audioVolume times 100 (0.5 gives 50).
                            // -shortest ends the output at the shorter of the video and the
                            // repeated music.
                            cmd = "ffmpeg " + (editor.fastSeek ? "-ss 00:00:00.010" : "") + " -i " + editor.inputPath +
                                    " -i concat:" + editor.audioPath + "|" + editor.audioPath + "|" + editor.audioPath + "|" + editor.audioPath + " -c:v copy -c:a aac -map 0:v:0 -map 1:a:0 -vol " + ((int) (editor.audioVolume * 100)) + " -shortest -max_muxing_queue_size 9999 -movflags +faststart -y " + editor.outputPath;
                        }
                    }
                }
                // cmd stays null when editType is neither 0 nor 1, and that case reports 10020.
                if (TextUtils.isEmpty(cmd)) {
                    result = 10020;
                } else {
                    // The runner's return value becomes the result, progress goes to
                    // ProgressCallback, and the runner is released once the command returns.
                    FFmpegCMD ffmpegCMD = new FFmpegCMD();
                    result = ffmpegCMD.runFFmpegCmd(cmd, new ProgressCallback(editor));
                    ffmpegCMD.release();
                }
            }
            //当result!=0时删除失败的文件
            if (result != 0 && !TextUtils.isEmpty(editor.outputPath)) {
                File file = new File(editor.outputPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 10018;
        }
    }

}
