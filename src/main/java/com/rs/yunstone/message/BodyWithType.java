package com.rs.yunstone.message;

/**
 * One queued outgoing frame: the type byte and the JSON body that WriteTask writes after it.
 */
class BodyWithType {
    byte type;
    String body;

    BodyWithType(byte type, String body) {
        this.type = type;
        this.body = body;
    }
}
