package com.rs.yunstone.message.bodys;

import com.rs.yunstone.util.GsonUtil;

/**
 * Common part of every socket body. sendTime is the creation time in epoch ms unless the JSON
 * carries one; toString gives the JSON that is written to the socket.
 */
public class BaseBody {
    public long sendTime = System.currentTimeMillis();

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }
}
