// Stand-in for Glide 4's HttpException (com.github.bumptech.glide).
package com.bumptech.glide.load;

import java.io.IOException;

public final class HttpException extends IOException {
    public HttpException(String message, int statusCode) {
        super(message + ", status code: " + statusCode);
    }
}
