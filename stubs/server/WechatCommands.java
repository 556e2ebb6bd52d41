/*
 * Stand-in school server (not the real one): the commands of home-school and staff messaging, contacts and groups.
 */
package server;

class WechatCommands {
    static void register(Store s) {
    }
}
