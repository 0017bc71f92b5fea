/*
 * Runs one file upload off the main thread in two steps: the subclass's prepare() builds the
 * upload parameters, then upload() sends the file, with one more attempt if the first call throws.
 * doUpload packs the outcome into a CommonData holding a success flag or a message. onPostExecute
 * then passes it on the main thread to whichever listener the constructor stored, and closes the
 * loading dialog that the Context constructor shows.
 */
package com.valsaro.minebex.utils.imgupload;

import android.content.Context;
import android.os.AsyncTask;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.views.LoadingDialog;

/**
 * 上传操作.
 * 
 */
public abstract class UploadTask<T> extends AsyncTask {

	protected String filePath, remoteUrl, remoteKey;
	protected String folder;
	/**
	 * Set from prepare() on the background thread. If it is still null in onPostExecute,
	 * preparation failed, so onSuccess is skipped and only the message is reported.
	 */
	protected T result;
	private String fileName;
	protected int maxWidth;
	protected int maxHeight;
	private ImageUploader.UploadListener successCallback;
	private ImageUploader.UploadCallback finishCallback;
	private LoadingDialog progressDialog;
	/**
	 * Set only by the constructor taking an UploadCallback, and passed back so the caller can tell
	 * which item finished.
	 */
	private int position;

	public UploadTask(String filePath, int maxWidth, int maxHeight, String folder,
					  String fileName, ImageUploader.UploadListener callback) {
		this.filePath = filePath;
		this.folder = folder;
		this.fileName = fileName;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.successCallback = callback;
	}

	public UploadTask(Context context, String filePath, int maxWidth, int maxHeight, String folder,
			String fileName, ImageUploader.UploadListener callback) {
		this.filePath = filePath;
		this.folder = folder;
		this.fileName = fileName;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.successCallback = callback;
		// The dialog is shown during construction, so this constructor has to be called on the
		// main thread; it stays up until onPostExecute dismisses it.
		this.progressDialog = new LoadingDialog(context, R.style.LoadingDialogTheme, "正在上传中");
		if (this.progressDialog != null)
			this.progressDialog.show();
	}

	public UploadTask(String filePath, int maxWidth, int maxHeight, String folder,
					  String fileName, int position, ImageUploader.UploadCallback callback) {
		this.filePath = filePath;
		this.folder = folder;
		this.fileName = fileName;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.position = position;
		this.finishCallback = callback;
	}

	@Override
	protected CommonData doInBackground(Object[] params) {
		return doUpload();
	}

	@Override
	protected void onPostExecute(Object o) {
		CommonData result = (CommonData) o;
		// A cancelled task notifies no listener and does not close the dialog.
		if (isCancelled()) {
			return;
		}
		if (this.result == null) {
			if (successCallback != null) {
				successCallback.showMessage(result.message);
			}
			if (finishCallback != null) {
				finishCallback.onUploadDone();
			}
			dismissDialog();
			return;
		}
		onSuccess();
		if (successCallback != null) {
			if (result.success) {
				successCallback.onUploadSuccess(remoteUrl, remoteKey);
			} else {
				successCallback.showMessage(result.message);
			}
			// Each callback is cleared after use, so one task delivers at most one result to it.
			successCallback = null;
		}
		if(finishCallback != null) {
			if (result.success) {
				finishCallback.onUploadError(remoteKey, position);
			} else {
				finishCallback.onUploadDone();
			}
			finishCallback = null;
		}
		dismissDialog();
		progressDialog = null;
	}

	private void dismissDialog(){
		// Any exception thrown while dismissing is swallowed, so closing the dialog never breaks
		// result delivery.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {

		}
	}

	private CommonData doUpload() {
		CommonData result = new CommonData();
		Object params;
		try {
			params = prepare();
			if (params == null) {
				result.message = "获取上传参数失败";
				return result;
			}
			this.result = (T) params;
		} catch (Exception e) {
			e.printStackTrace();
			result.message = "获取上传参数失败";
			return result;
		}
		// Cancellation is checked only between the two steps; an upload that is already running is
		// not interrupted.
		if (isCancelled()) {
			result.message = "任务被取消";
			return result;
		}
		try {
			// A false return fails at once; only a thrown exception leads to the second attempt
			// below.
			if (!upload(fileName, (T)params)) {
				result.message = errorMessage();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// retry one more time.
			try {
				if (!upload(fileName, (T)params)) {
					result.message = errorMessage();
					return result;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				result.message = errorMessage();
				return result;
			}
		}
		result.success = true;
		return result;
	}

	private String errorMessage(){
		String name = fileName;
		// Chosen by the file extension: "a.mp4" gives the video message, "a.txt" the text message,
		// and anything else the image message.
		if (name.endsWith(".mp4")){
			return "上传视频失败,请重试";
		}else if(name.endsWith(".txt")){
			return "上传文本失败,请重试";
		}else {
			return "上传图片失败,请重试";
		}
	}

	/**
	 * 获取上传参数, 这个方法在子线程中执行.
	 * 
	 * @return 上传参数.
	 */
	protected abstract T prepare();

	/**
	 * 上传文件, 这个方法在子线程中执行.
	 * 
	 * @param fileName
	 *            文件名.
	 * @param uploadParams
	 *            上传参数.
	 * @return 上传是否成功.
	 * @throws Exception 上传文件异常.
	 */
	protected abstract boolean upload(String fileName, T uploadParams) throws Exception;

	/**
	 * 获取到上传参数后, 在主线程中执行.
	 */
	protected abstract void onSuccess();
	
}
