/*
 * Runs a singleton that listens on a loopback TCP port, accepts one client and exchanges
 * newline-terminated text with it. A server thread accepts the connection and hands it to a reader
 * thread. When the peer sends "content_ack", the proxy replies "content_syn", marks itself
 * connected and sends device details. Later lines holding a JSON object go to the listener.
 * Outgoing JSON is tagged with the device ID and a source field, and any I/O failure closes
 * everything and posts an error event.
 */
package com.taobao.weex.devtools.debug;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.taobao.weex.devtools.common.DeviceUtil;
import com.taobao.weex.devtools.event.AdbSocketErrorEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

public class AdbSocketClientProxy {
    private static final int MONITOR_PORT = 2235;//监听数据端口号
    private ServerSocket mWebSocket;// 用于监听数据
    private Socket mSocket;//socket对象
    private ClientThread mClientThread;//用于连接client的线程
    /**
     * Cleared by close so that the reader loop stops at its next check.
     */
    private boolean mFlag = true;//是否接收消息
    private OnReceiveListener mListener;//数据监听器
    private DataOutputStream mOutputStream;
    private boolean mConnect;// 连接可用
    /**
     * Once close clears this, sendMessage drops everything and initInstance replaces the instance.
     */
    private boolean mCanSendMessage = true;// 客户端可发送、接收消息
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static AdbSocketClientProxy mProxy;

    private AdbSocketClientProxy() {
        init();
    }

    public static void initInstance() {
        synchronized (AdbSocketClientProxy.class) {
            // Only a closed instance is discarded; a live one is kept, so a second server thread
            // is not started on the same port.
            if (mProxy != null && !mProxy.mCanSendMessage) {
                mProxy = null;
            }
        }
        getInstance();
    }

    /**
     * The first call builds the instance, which starts the server thread and binds the port.
     */
    public static AdbSocketClientProxy getInstance() {
        if (null == mProxy) {
            synchronized (AdbSocketClientProxy.class) {
                if (null == mProxy) {
                    mProxy = new AdbSocketClientProxy();
                }
            }
        }
        return mProxy;
    }

    /**
     * 初始化ServerSocket
     */
    private void init() {
        new ServerThread().start();
    }

    /**
     * 外部调用监听器进行监听
     */
    public void setSocketListener(OnReceiveListener listener) {
        mListener = listener;
    }

    /**
     * 发送数据
     */
    public synchronized void sendMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!mCanSendMessage) {
            return;
        }
        try {
            // Text that is not JSON, such as "content_close", fails to parse here and is sent
            // unchanged. For example, {"id":1} goes out with "udid" and "source":"socket" added.
            JSONObject json = new JSONObject(message);
            json.put("udid", DeviceUtil.getDeviceId(MinebexApp.context));
            json.put("source", "socket");
            message = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Until a client has been accepted, messages are silently dropped.
            if (mSocket != null) {
                if (mOutputStream == null) {
                    mOutputStream = new DataOutputStream(mSocket.getOutputStream());
                }
                // The peer reads line by line, so each message must end in a newline.
                message += "\n";
                mOutputStream.write(message.getBytes());
                mOutputStream.flush();
            }
        } catch (Exception e) {
            onError();
        }
    }

    /**
     * 判断是否连接，未连接时断开
     */
    public boolean connect() {
        // 断开socket
        if (!mConnect) {
            close();
        }
        return mConnect;
    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        sendMessage("content_close");
        // The close is posted to the calling thread's Looper, so that thread must have one; the
        // one-second delay lets "content_close" go out first.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 1000);
    }

    private void close() {
        try {
            mFlag = false;
            mCanSendMessage = false;
            if (mClientThread != null) {
                // An interrupt does not unblock a socket read; closing the socket below makes
                // readLine fail, and the reader thread then ends.
                mClientThread.interrupt();
            }
            if (mSocket != null) {
                mSocket.close();
            }

            if (mWebSocket != null) {
                mWebSocket.close();
            }

            if (mOutputStream != null) {
                mOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onError() {
        close();
        EventBus.getDefault().post(new AdbSocketErrorEvent());
    }

    /**
     * 监听数据的接口
     */
    public interface OnReceiveListener {
        void onReceive(String message);
    }

    class ServerThread extends Thread {
        @Override
        public void run() {
            try {
                //创建一个ServerSocket用于监听客户端Socket的连接请求
                mWebSocket = new ServerSocket(MONITOR_PORT, 50, InetAddress.getByName(null));
                //等待客户端的连接
                mSocket = mWebSocket.accept();
                mClientThread = new ClientThread();
                //后续通讯交给一个独立的线程完成（这里没有使用线程池）
                mClientThread.start();
            } catch (Exception e) {
                onError();
            }
        }
    }

    class ClientThread extends Thread {
        @Override
        public void run() {
            try {
                if (mSocket != null) {
                    // 获取socket输入流对象
                    BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                    String response = null;
                    while (mFlag) {
                        //读取输入流中的数据
                        response = in.readLine();
                        // A null line means the peer closed its end.
                        if (response == null) {
                            // 对方已关闭连接
                            onError();
                            break;
                        }
                        if (TextUtils.isEmpty(response)) {
                            continue;
                        }
                        // The handshake is matched by substring and handled only once; after that,
                        // "content_ack" lines fall through to the JSON check.
                        if (!mConnect && response.contains("content_ack")) {
                            // 对方连接成功
                            sendMessage("content_syn");
                            mConnect = true;
                            contentDevTools();
                            continue;
                        }
                        // Text before the first brace is cut off, so abc{"a":1} is delivered as
                        // {"a":1}. Lines with a brace are forwarded even before the handshake.
                        if (mListener != null && response.contains("{")) {
                            String json = response.substring(response.indexOf("{"));
                            mListener.onReceive(json);
                        }
                    }
                }
            } catch (Exception e) {
                onError();
            }
        }
    }

    private void contentDevTools() {
        // The debug state is updated on the main thread, and the socket write is moved to a
        // separate thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 更新调试状态
                WeexDevServerTool.updateDebugState(true);
                // 发送客户端信息给devtools
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            JSONObject deviceInfo = new JSONObject();
                            deviceInfo.put("deviceName", DeviceInfo.getDeviceModel());
                            deviceInfo.put("deviceID", DeviceUtil.getDeviceId(MinebexApp.context));
                            deviceInfo.put("path", "/catalyst/connect");
                            deviceInfo.put("method", "POST");
                            deviceInfo.put("deviceModel", Build.MODEL);
                            // Goes through sendMessage, so the device info also gets the "udid"
                            // and "source" fields.
                            sendMessage(deviceInfo.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }
}
