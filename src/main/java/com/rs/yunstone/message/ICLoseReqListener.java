package com.rs.yunstone.message;

/**
 * Told on the main thread when the server closes a customer-service session (frame type 12).
 */
public interface ICLoseReqListener {
    void onCloseReqHandler();
}
