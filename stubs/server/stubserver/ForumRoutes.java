// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
package stubserver;

class ForumRoutes {
    static void register(StandInServer s) {
    }
}
