/*
 * Stand-in school server (not the real one): the commands of the start, login, the main screen and settings.
 */
package server;

class CoreCommands {
    static void register(Store s) {
    }
}
