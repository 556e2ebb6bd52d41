/*
 * Stand-in school server (not the real one): the commands of scores, exams and student records.
 */
package server;

class ChengjiCommands {
    static void register(Store s) {
    }
}
