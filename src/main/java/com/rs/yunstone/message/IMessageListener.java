package com.rs.yunstone.message;

import com.rs.yunstone.message.models.LsMessage;

/**
 * Receives chat messages read from the socket, on the main thread.
 */
public interface IMessageListener {
    void onP2PMessageReceived(LsMessage lsMessage);
}
