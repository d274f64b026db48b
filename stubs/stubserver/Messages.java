package stubserver;

/**
 * Part of the server stand-in (see StubServer): conversations and chat over HTTP, customer service, notifications, tasks and orders.
 */
public class Messages {

    Messages(StubServer server) {
    }
}
