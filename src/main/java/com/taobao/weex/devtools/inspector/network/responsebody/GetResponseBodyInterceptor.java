package com.taobao.weex.devtools.inspector.network.responsebody;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import org.msgpack.core.MessagePack;

/**
 * an OkHttp network interceptor for Inspector.<br>
 *
 */
public class GetResponseBodyInterceptor implements Interceptor {

  private static final int DEFAULT_BYTE_COUNT = 64;

  /**
   * How many characters to read to determine whether a buffer is plain text.
   */
  private static final int PLAIN_TEXT_CHECK = 16;

  @Override
  public Response intercept(Chain chain) throws IOException {
    final Request request = chain.request();
    Response response;
    try {
      response = chain.proceed(request);
    }catch (Exception e){
      throw e;
    }

    ResponseBody body = response.body();
    long contentLength = body.contentLength();

    // 没有响应体
    if (!HttpHeaders.hasBody(response)) {
      return response;
    }
    // Bodies with any Content-Encoding other than identity or gzip are passed through untouched.
    if (bodyHasUnknownEncoding(response.headers())) {
      return response;
    }

    BufferedSource source = body.source();
    // Reads the whole body into the source's buffer without consuming it, so the caller still
    // receives every byte.
    source.request(Long.MAX_VALUE); // Buffer the entire body.

    Buffer buffer = source.buffer();
    Charset charset = MessagePack.UTF8;
    MediaType contentType = body.contentType();
    if (contentType != null) {
      charset = contentType.charset(MessagePack.UTF8);
    }

    if (!isPlaintext(buffer)) {
      return response;
    }

    // contentLength is -1 when unknown, which still passes; only an explicit zero length is
    // skipped.
    if (contentLength != 0) {
      // Reads from a clone so the shared buffer keeps its bytes for whoever consumes the response.
      String bodyString = buffer.clone().readString(charset);
      if (!TextUtils.isEmpty(bodyString)) {
        final String url = request.url().toString();
        final String contentTypeString = response.header("Content-Type", null);
        GetResponseBodyEvent event = new GetResponseBodyEvent(url, bodyString, contentTypeString);
        EventBus.getDefault().post(event);
      }
    }

    return response;
  }

  /**
   * Returns true if the body in question probably contains human readable text. Uses a small sample
   * of code points to detect unicode control characters commonly used in binary file signatures.
   */
  private boolean isPlaintext(Buffer buffer) {
    try {
      Buffer prefix = new Buffer();
      // Samples at most the first 64 bytes, e.g. all 10 bytes of a 10-byte body, and decodes at
      // most 16 code points of them.
      long byteCount = buffer.size() < DEFAULT_BYTE_COUNT ? buffer.size() : DEFAULT_BYTE_COUNT;
      buffer.copyTo(prefix, 0, byteCount);
      for (int i = 0; i < PLAIN_TEXT_CHECK; i++) {
        if (prefix.exhausted()) {
          break;
        }
        int codePoint = prefix.readUtf8CodePoint();
        // Tab, newline and carriage return are control characters but also whitespace, so they do
        // not mark the body as binary.
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
          return false;
        }
      }
      return true;
    } catch (EOFException e) {
      return false; // Truncated UTF-8 sequence.
    }
  }

  /**
   * Returns true if the response headers contain a Content-Encoding value that we don't know how to
   * decode.
   */
  private boolean bodyHasUnknownEncoding(Headers headers) {
    String contentEncoding = headers.get("Content-Encoding");
    return contentEncoding != null
        && !contentEncoding.equalsIgnoreCase("identity")
        && !contentEncoding.equalsIgnoreCase("gzip");

  }
}
