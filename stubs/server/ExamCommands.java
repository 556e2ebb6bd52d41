/*
 * Stand-in school server (not the real one): the commands of evaluations, attendance, exam duties, scores, moral education and homework.
 */
package server;

class ExamCommands {
    static void register(Store s) {
    }
}
