/*
 * Stand-in school server (not the real one): the commands of moral-education query, kindergarten life, albums, timetables and doodle.
 */
package server;

class EduCommands {
    static void register(Store s) {
    }
}
