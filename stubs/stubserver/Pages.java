package stubserver;

/**
 * Part of the server stand-in (see StubServer): web windows (preloaded pages and the pages they load), scan results, feedback, images, upgrade.
 */
public class Pages {

    Pages(StubServer server) {
    }
}
