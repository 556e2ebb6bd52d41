/*
 * Stand-in school server (not the real one): the commands of repairs, venue booking, printing and class posts.
 */
package server;

class RepairCommands {
    static void register(Store s) {
    }
}
