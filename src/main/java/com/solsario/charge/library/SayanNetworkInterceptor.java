/*
 * Adds the given token and user id as "token" and "userId" headers to every request passing
 * through an OkHttp client this interceptor is installed on.
 */
package com.solsario.charge.library;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SayanNetworkInterceptor implements Interceptor {
    private String token;
    private String userId;
    public SayanNetworkInterceptor(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a request already carrying these headers ends
        // up with two values.
        Request manipulatedRequest = originalRequest.newBuilder().addHeader("token", token)
                .addHeader("userId", userId).build();
        return chain.proceed(manipulatedRequest);
    }
}
