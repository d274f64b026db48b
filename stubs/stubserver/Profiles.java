package stubserver;

/**
 * Part of the server stand-in (see StubServer): the personal centre, profile, enterprise, business card, addresses, contacts and collections.
 */
public class Profiles {

    Profiles(StubServer server) {
    }
}
