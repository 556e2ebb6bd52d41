/*
 * Stand-in school server (not the real one): the commands of the com.abc.oa screens.
 */
package server;

class OaCommands {
    static void register(Store s) {
    }
}
