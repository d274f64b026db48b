package com.rs.yunstone.message;

/**
 * Keeps the chat connection alive: while alive, it queues a heartbeat frame (type 3, body "{}")
 * on the writer whenever nothing has been written for HEARTBEAT_INTERVAL ms. The server answers
 * with type 4, which ReadTask ignores. A failed write reaches SocketManager through WriteTask.
 */
class HeartbeatTask implements Runnable {
    static final byte TYPE_HEARTBEAT = 3;
    private static final long HEARTBEAT_INTERVAL = 30 * 1000;

    private WriteTask writeTask;
    private volatile boolean alive;

    HeartbeatTask(WriteTask writeTask) {
        this.writeTask = writeTask;
    }

    void alive() {
        alive = true;
    }

    void release() {
        alive = false;
        writeTask = null;
    }

    @Override
    public void run() {
        while (alive) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            WriteTask task = writeTask;
            if (alive && task != null && System.currentTimeMillis() - task.sendTime >= HEARTBEAT_INTERVAL) {
                // Stamped here so the frame is queued once while it waits in the queue.
                task.sendTime = System.currentTimeMillis();
                task.addB(new BodyWithType(TYPE_HEARTBEAT, "{}"));
            }
        }
    }
}
