/*
 * Moves request results onto a Handler's thread: each deliver overload wraps request, response and
 * error in a DeliveryRunnable and posts it. The runnable reads the body in its constructor, on the
 * posting thread. Then, on the Handler, it passes the error and/or body to the request and
 * finishes it, skipping requests already finished.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Response;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public final class ResponseDelivery {
    /** Used for posting responses, typically to the main thread. */
    private final Executor executor;

    /**
     * Each command becomes handler.post, so runnables run in post order on that Handler's looper.
     */
    public ResponseDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public final void deliver(final NetRequest request, final Response response, final Exception error){
        executor.execute(new DeliveryRunnable(request, response, error));
    }

    public final void deliver(final NetRequest request, final Response response){
        executor.execute(new DeliveryRunnable(request, response, null));
    }

    public final void deliver(final NetRequest request, final Exception e){
        executor.execute(new DeliveryRunnable(request, null, e));
    }


    /**
     * A Runnable used for delivering network responses to a listener on the
     * main thread.
     */
    final class DeliveryRunnable implements Runnable {

        private final NetRequest request;
        private final Response response;
        private final Exception error;
        private String body;

        public DeliveryRunnable(NetRequest request, Response response, Exception error) {
            super();
            this.request = request;
            this.response = response;
            // The body is read here, once; receivers get it as text through body rather than
            // rereading the response.
            if(response != null) {
                try {
                    if (request.useMsgPack) {
                        // A msgpack body is turned into its JSON text before delivery.
                        MessageUnpacker unpacker
                                = MessagePack.newDefaultUnpacker(response.body().byteStream());
                        body = unpacker.unpackValue().toJson();
                        unpacker.close();
                    } else {
                        body = this.response.body().string();
                        // Only this branch calls keepBody; a msgpack reply stores nothing.
                        request.keepBody(body);
                    }
                } catch (IOException e) {
                    // A read failure leaves body null without setting an error, so the request
                    // gets deliverResponse with a null body.
                    e.printStackTrace();
                }catch (OutOfMemoryError e){
                    System.gc();
                    // This error makes run() deliver both: first the error, then the response with
                    // a null body.
                    error = new ErrorTipException("您的手机内存不够啦，正在努力回收中...", e);
                }
            }
            this.error = error;
        }

        @Override
        public void run() {
            // If this request has finished, don't deliver.
            if (request.isFinish()) {
                return;
            }

            if(error != null){
                request.deliverError(error);

                if(response != null){
                    request.deliverResponse(response, body);
                }
            }else if(response != null){
                request.deliverResponse(response, body);
            }

            // Marking it finished makes any later runnable for the same request return early.
            request.finish();
        }
    }
}
