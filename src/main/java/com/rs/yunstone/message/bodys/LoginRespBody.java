package com.rs.yunstone.message.bodys;

import com.rs.yunstone.message.models.LsMessage;

import java.util.List;

/**
 * Frame type 2, the answer to the login frame: {"offlineMessages": [LsMessage...]} holds the
 * messages that arrived while the user was offline.
 */
public class LoginRespBody extends BaseBody {
    public List<LsMessage> offlineMessages;

    public List<LsMessage> getOfflineMessages() {
        return offlineMessages;
    }
}
