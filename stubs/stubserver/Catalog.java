package stubserver;

/**
 * Part of the server stand-in (see StubServer): the catalogue: home feed, search, cases, projects, combos, the cart and the other lists.
 */
public class Catalog {

    Catalog(StubServer server) {
    }
}
