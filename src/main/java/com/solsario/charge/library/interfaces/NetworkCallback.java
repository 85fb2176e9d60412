package com.solsario.charge.library.interfaces;

import com.solsario.charge.library.models.Error;

import org.json.JSONObject;

/**
 * Receives the answer of one library request on the main thread: the server's JSON with its HTTP
 * status, or an Error.
 */
public interface NetworkCallback {
    void onSuccess(int respCode, JSONObject data);

    void onFailure(Error err);
}
