package stubserver;

/** What the server's back office would set (an account's type or shop, a stored file), for tests. */
public final class BackOffice {
    private BackOffice() {
    }

    public static void set(Accounts.Account account, String key, Object value) {
        account.info.addProperty(key, String.valueOf(value));
    }

    /** A file the server serves (as one uploaded earlier): its URL. */
    public static String file(StubServer server, String name, byte[] content) {
        server.files.put(name, content);
        return server.baseUrl() + "files/" + name;
    }
}
