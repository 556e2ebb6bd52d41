/*
 * Stand-in school server (not the real one): the one table that registers each part's commands.
 */
package server;

class Commands {
    static void register(Store s) {
        CoreCommands.register(s);
        OaCommands.register(s);
        NoticeCommands.register(s);
        ChengjiCommands.register(s);
        TeacherCommands.register(s);
        WechatCommands.register(s);
        RepairCommands.register(s);
        ExamCommands.register(s);
        EduCommands.register(s);
    }
}
