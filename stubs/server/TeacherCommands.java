/*
 * Stand-in school server (not the real one): the commands of teacher management, address book and staff notices.
 */
package server;

class TeacherCommands {
    static void register(Store s) {
    }
}
