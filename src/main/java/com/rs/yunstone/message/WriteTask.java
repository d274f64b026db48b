/*
 * Sends queued message bodies over a socket from its own thread. Callers enqueue with addB, and
 * run takes the items one at a time. sendData frames each item as a type byte, a four-byte length
 * and the UTF-8 text, then writes the frame to the socket's output stream. setSocket must come
 * before sending. release clears the queue, closes the stream and ends the loop, and a write
 * failure is reported back to SocketManager.
 */
package com.rs.yunstone.message;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class WriteTask implements Runnable {
    OutputStream outputStream;
    SocketManager mSocketManager;
    LinkedBlockingQueue<BodyWithType> queue;
    long sendTime;
    Socket socket;
    /**
     * Volatile so that a release on another thread stops the run loop at its next check.
     */
    private volatile boolean dead;

    public WriteTask(SocketManager mSocketManager) {
        this.mSocketManager = mSocketManager;
        queue = new LinkedBlockingQueue<>();
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
        try {
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing the flag lets the same task be run again with a new socket after release.
        dead = false;
    }

    @Override
    public void run() {
        while (queue != null && !dead) {

            BodyWithType type = null;
            try {
                // The 60-second timeout wakes the loop even when the queue is empty, so a release
                // is noticed within a minute. An interrupt is only logged and the loop goes on.
                type = queue.poll(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (type != null) {
                sendData(type.type, type.body.toString());
            }
        }
    }

    public void addB(BodyWithType bodyWithType) {
        if (queue != null) {
            // The queue is unbounded, so add never blocks the caller.
            queue.add(bodyWithType);
        }
    }

    private void sendData(byte type, String msg) {
        // Locks on the task so that concurrent calls cannot interleave frame bytes on the stream.
        synchronized (this) {
            byte[] sendBytes = null;
            try {
                sendBytes = msg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (sendBytes != null) {
                // 1 字节类型 + 4 字节长度 + 内容
                ByteBuffer buffer = ByteBuffer.allocate(sendBytes.length + 1 + 4);
                buffer.order();
                buffer.put(type);
                // ByteBuffer defaults to big-endian order. For the text "hi", the 7-byte frame is
                // the type byte, then 00 00 00 02, then the two bytes of "hi".
                buffer.putInt(sendBytes.length);
                buffer.put(sendBytes);
                try {
                    // A frame is dropped without error when the stream or socket is missing,
                    // closed or shut down for output.
                    if (outputStream != null && socket != null && !socket.isClosed() && !socket.isOutputShutdown()) {
                        outputStream.write(buffer.array());
                        outputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mSocketManager != null) {
                        mSocketManager.handlerSocketException();
                    }
                }
                // Updated after every encoded message, whether or not the write happened or
                // succeeded.
                sendTime = System.currentTimeMillis();
            }
        }
    }

    public void release() {
        if (queue != null) {
            queue.clear();
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        // With the manager cleared, later write failures are no longer reported.
        mSocketManager = null;
        socket = null;
        dead = true;
    }

}
