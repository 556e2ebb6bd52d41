/*
 * Shared table of values for talking to the server: a base address read once from the oa.server
 * system property, endpoint URLs built from it, and many string command names, flag markers and
 * integer packet codes that other code refers to by constant. The URLs are fixed when the class is
 * first initialized, so the property must be set before any member of this class is touched.
 * Nothing here performs a request; the class only holds values and one shared mutable list.
 */
package com.abc.xxzh.global;

import java.util.ArrayList;
import java.util.List;

public class CMDConstant {
    /** The one setting: where every server address that the code names points (the stand-in server here). */
    public static final String SERVER = System.getProperty("oa.server", "http://127.0.0.1:8060");

    /**
     * A compile-time constant: Java inlines its value into code that reads it, so changing it
     * means recompiling that code, not just this class.
     */
    public static final boolean isOpenDBT = true;// 是否打开数据库同步

    /**
     * Unlike most fields here, this and the next seven command names are not final, so any code
     * can reassign them at runtime and every later reader sees the new value.
     */
    public static String YE_CLASS_LIST = "get_ye_class_list";// 夜校 年级班及人员

    public static String YE_KAOQIN_ATTENCE = "get_ye_kaoqin_attence";// 夜校考勤

    /**
     * Holds the same text as CMD_20, so the two names match the same string unless this non-final
     * one is reassigned.
     */
    public static String USER_CLASS = "get_user_class";// 获取用户班级及权限

    /**
     * Holds the same text as CMD_17; because this field is not final and CMD_17 is, the two can
     * drift apart if this one is reassigned.
     */
    public static String STUDENT_ATTENDANCE_DETAIL = "get_student_attendance_detail";// 学生考勤

    public static String KAOQIN_BANJI_DETAIL = "get_ye_kaoqin_banji_detail";// 班级考勤详细

    public static String KAOQIN_SELF_DETAIL = "get_ye_kaoqin_self_detail";

    public static String TEACHER_KAOQIN_ATTENCE = "get_ye_teacher_kaoqin_attence";// 教师考勤

    public static String TEACHER_KAOQIN_ATTENCE_DETAIL = "get_ye_teacher_kaoqin_attence_detail";// 教师考勤详情

    /**
     * Same value as CMD_03_01_04, so code comparing against either name matches the same string.
     */
    public final static String STUDENT = "student";// 班主任对学生评价

    public final static String MSG_TYPE_01 = "class_to_parents";// 通知信息

    public final static String MSG_TYPE_02 = "teacher_to_teacher";// 讨论信息

    public final static String MSG_TYPE_03 = "qhd_table";// 风采展示信息


    /**
     * FLAG_1 and FLAG_0 are single non-ASCII characters, so the source must be compiled with the
     * encoding it was saved in for these literals to keep their exact characters, and matching
     * them against data needs that same character.
     */
    public final static String FLAG_1 = "※";// 风采展示信息未答表标记

    public final static String FLAG_0 = "卍";// 风采展示信息File记录

    /**
     * Login commands use the REQUEST_ prefix while API_01 to API_06 form another group; both are
     * plain strings with no link to a particular URL in this class.
     */
    public static final String REQUEST_01 = "mobile_login";// 登录

    public static final String REQUEST_02 = "api_login_inside";// 指纹登录

    public static final String REQUEST_03 = "phone_check";// 绑定手机短信验证码

    public static final String REQUEST_04 = "phone_bind";// 绑定手机

    public static final String API_01 = "get_api_url";// 获取API地址

    public static final String API_02 = "get_my_voting_user";// 获取我的投票 用户

    public static final String API_03 = "apply_voting";// 提交推荐的人员信息

    public static final String API_04 = "get_roll_call";// 获取学生签到

    public static final String API_05 = "save_roll_call";// 保存学生签到

    public static final String API_06 = "save_roll_call_serial";// 保存签到序列号

    /**
     * Not a compile-time constant, because SERVER comes from a method call: it is built at class
     * initialization as SERVER with /api_abc/api-s1.php appended, with no separator handling, so a
     * base ending in a slash yields a double slash.
     */
    public static final String API_S1_URL = SERVER + "/api_abc/api-s1.php";

    /**
     * Built the same way as API_S1_URL, appending /api_abc/api-center.php to SERVER.
     */
    public static final String API_URL = SERVER + "/api_abc/api-center.php";//新版APIurl

    /**
     * CMD, COND and REQUEST_HEADER are key names rather than commands; REQUEST_HEADER already
     * carries its '=' so appending a value to it yields a key=value pair.
     */
    public static final String CMD = "cmd";

    public static final String COND = "cond";

    public static final String REQUEST_HEADER = "request=";

    public static final String ParamName = "name";

    public static final String CMD_01 = "get_school_list";// 选择学校

    public static final String CMD_02 = "get_dept_list_ex";// 获取用户部门

    public static final String CMD_03_00 = "appendData";// 插入记录

    public static final String CMD_03_00_01 = "del_Eva_Data_m";
    public static final String CMD_03_00_02 = "upload_fsi_messages";// 点赞，留言，新增

    //保存风采展示的附件名称
    public static final String CMD_03_00_03 = "upload_eva_data_m";

    public static final String CMD_03_01 = "getData";// 重新获取数据

    public static final String CMD_03_01_01 = "jiaxiao_login";// 登录

    public static final String CMD_03_01_02 = "get_eva_detail";// 班主任对学生评价

    public static final String CMD_03_01_04 = "student";// 班主任学生列表

    public static final String CMD_03_01_05 = "student_inside";// 班主任学生列表

    public static final String CMD_03_01_06 = "teacher_class_list";// 班主任风采展示班级

    public static final String CMD_03_01_07 = "get_fsi_messages";// 风采展示留言

    public static final String CMD_03_01_08 = "get_user_function";// 获取用户权限

    public static final String CMD_03_01_09 = "class";

    public static final String CMD_03_01_10 = "get_stu_sanlv";// 学生 安全日志 升旗卫生 签到

    /**
     * A plain word rather than a get_ name, and the same value as BANJIDIANDAO_GRADE.
     */
    public static final String CMD_03_01_11 = "grade";

    public static final String CMD_03_01_12 = "get_bangui";// 获取榜规学生信息

    public static final String CMD_03_01_13 = "get_bangui_detail";// 获取学生评价信息

    public static final String CMD_03_01_14 = "get_exam_invigilator_layout";// 获取可以排为监考老师的老师列表

    public static final String CMD_03_01_15 = "get_exam_time_list";// 获得考试时间段列表

    public static final String CMD_03_01_16 = "get_seat_layout_kaoshi_stu";// 获得学生座位安排

    public static final String CMD_03_01_17 = "get_exam_invigilate_list";// 获得监考列表

    public static final String CMD_03_01_18 = "get_eva_gather_item";// 获得内评模板

    public static final String CMD_03_01_19 = "get_eva_gather";// 内评信息

    public static final String CMD_03_01_20 = "get_stu_exams";// 获得时间段考试记录

    public static final String CMD_03_01_21 = "get_stu_scores";// 原始考试分数

    public static final String CMD_03_01_22 = "get_meeting_list";// 获取时间段会议列表和签到信息

    public static final String CMD_03_01_23 = "get_module_exam_list";// 课内模块10/20/30分制考试列表与分数信息

    public static final String CMD_03_01_24 = "get_BiXiu_XuanXiu1_module_score";
    
    public static final String CMD_03_01_25 = "get_XuanXiu2_module_score";

    public static final String CMD_04 = "get_dept_user_list";// 获取部门用户

    public static final String CMD_04_01 = "get_appModule";// 获取模块

    public static final String CMD_05 = "get_voting_list_h";// 新老师对风采大奖新人评选

    public static final String CMD_06 = "get_user_course";// 根据userID获取所教授的课程

    public static final String CMD_07 = "get_stu_exam_course";// 根据studentID 默认teacherID 获取学生考试课程

    public static final String CMD_08 = "get_stu_ability_score_crosstab";// 三率评价话贯标 根据studentID

    public static final String CMD_09 = "teacher_salary";// 根据userID 获取教师考核

    public static final String CMD_10 = "get_teacher_performance";// 三率评价话贯标
    // 根据teacherID
    // 默认teacherClassId

    public static final String CMD_11 = "get_all_voting_user_h";// 新老师对风采大奖新人评选候选人

    public static final String CMD_12 = "get_user_vote_photo_h";// 新老师对风采大奖新人评选 投票 保存

    public static final String CMD_13 = "get_school_calendar";// 校历

    public static final String CMD_14 = "get_teacher_id";// 判断是否是教师否者返回班级编号

    public static final String CMD_15 = "get_user_role";// 获取老师权限

    public static final String CMD_16 = "get_teacher_teach_course";// 教师授课信息

    /**
     * Same value as STUDENT_ATTENDANCE_DETAIL, which is not final; this one stays fixed even if
     * that field is reassigned.
     */
    public static final String CMD_17 = "get_student_attendance_detail";// 考勤考勤

    public static final String CMD_18 = "user_change_pwd";// 修改登录密码

    public static final String CMD_19 = "get_courses_schedule";// 课表

    public static final String CMD_20 = "get_user_class";// 获取用户班级和权限

    public static final String CMD_21 = "get_student_guardian_tel";// 获取家长电话

    public static final String CMD_22 = "teaching_evaluation_list";// 获得老师课内模块三十分制整体评分（区间，天，周，月）

    public static final String CMD_23 = "get_stu_schoolGate_attend_detail";// 校门卡考勤

    public static final String CMD_24 = "teaching_evaluation_objective";// 本堂课客观评分

    public static final String CMD_25 = "get_teacher_student_homework";// 老师获取作业
    public static final String CMD_26 = "get_student_homework_time_list";// 学生获取时间段的作业列表
    public static final String CMD_27 = "add_student_homework_detail";// 学生增加作业信息
    public static final String CMD_28 = "teaching_evaluation_class";// 获得行政班三十分制各班平均分表格
    public static final String CMD_29 = "save_dy_file";// 风采展示附件
    public static final String CMD_30 = "get_stu_classroom_punch_card_summary";// 获得学生教室打卡信息总览
    public static final String CMD_31 = "set_notice";// 发送通知
    public static final String CMD_32 = "set_growing";// 评价亮点
    public static final String CMD_33 = "get_notice";// 通知列表
    public static final String CMD_34 = "get_growing";// 评价亮点列表
    public static final String CMD_35 = "get_public_room_use";// 获得教师办公室使用情况
    public static final String CMD_36 = "get_public_room_all";// 获得所有教师办公室
    public static final String CMD_37 = "teacher_is_point";// 判断是否为教学点
    public static final String CMD_38 = "point_teacher_meeting";// 教学点开会

    public static final String CMD_39 = "add_teacher_elegant";// 修改优雅度
    public static final String CMD_40 = "get_teacher_elegant";// 获取优雅度
    public static final String CMD_41 = "get_roll_call_count";// 评论点名次数
    public static final String CMD_42 = "get_student_class_attend_summary";// 三率考勤汇总
    public static final String CMD_43 = "get_student_class_attend_detail";// 三率历史上课考勤
    public static final String CMD_44 = "get_stu_classroom_punch_card_detail";// 获得学生教室打卡历史记录
    public static final String CMD_45 = "get_stu_schoolGate_attend_summary";// 获得校门卡考勤汇总

    public static final String CMD_46 = "save_mac";// 保存mac地址
    public static final String CMD_47 = "un_evaluation_stu_list";// 获取未评论学生列表
    public static final String CMD_48 = "get_user_account_id";// 根据穿天头获取相关信息，老师、班级、学生信息
    public static final String CMD_49 = "get_class_selection";// 获取班级课程选修信息
    public static final String CMD_50 = "get_student_info";// 获得学生信息
    public static final String CMD_51 = "save_student_info";// 保存学生信息
    public static final String CMD_52 = "upload_register_photo";// 上传学生照片
    public static final String CMD_53 = "get_notice_family";// 家长查看班级通知列表
    public static final String CMD_54 = "set_notice_family";
    public static final String CMD_55 = "get_app_tab";// 获得学生模块
    public static final String CMD_56 = "get_app_module";// 获得子模块信息

    public static final String CMD_57 = "get_week_calender";// 获得节假日

    /**
     * Numbering is irregular here: CMD_571 follows CMD_57 and the visitor commands use CMD_62_1
     * and CMD_62_2, so a new command cannot be placed by number order alone.
     */
    public static final String CMD_571 = "add_school_calendar";// 保存校历

    public static final String CMD_58 = "get_print_manage";// 查看打印机信息
    public static final String CMD_59 = "get_teacher_self_file";// 获得教师个人文件
    public static final String CMD_60 = "get_teacher_public_file";// 获得教师公共文件

    public static final String CMD_61 = "get_visitor";// 获得来访记录

    public static final String CMD_62 = "save_visitor";// 保存来访记录

    public static final String CMD_62_1 = "del_visitor";// 删除来访记录

    public static final String CMD_62_2 = "save_reception_teacher";// 保存接待老师

    public static final String CMD_63 = "get_class_cadres";// 获得班级干部列表

    public static final String CMD_64 = "unlink_mobile_phone";// 解绑家长

    public static final String CMD_65 = "get_school_app_config";// 获得学校设置

    public static final String CMD_66 = "reset_family_info";// 重置家长密码
    public static final String CMD_67 = "get_pk_list";// 教师好帮手用户评价
    public static final String CMD_68 = "save_pk_teacher";// 教师好帮手用密码投票
    public static final String CMD_69 = "get_teacher_to_teacher_rule";// 获得教师好帮手设计
    public static final String CMD_70 = "get_teacher_to_teacher_info";// 获得教师好帮手设计的信息
    public static final String CMD_71 = "point_teacher_to_teacher";// 老师评价老师

    public final static String SPARE_CARD = "get_spare_card";// 获得空卡信息

    public final static String SPARE_CARD_USERED = "post_spare_card_usered";// 提交空卡信息

    public final static String GETBEIKETASK = "getBeikeTask";// 获取备课任务列表

    public final static String REQUESTCODE = "setMeetingQrcodeSign";// 会议签到

    public final static String GETCLASSID = "check_class_teacher";// 判断是否为班主任

    public final static String REQUESTCODETIME = "get_serverTime";// 获取服务器当前时间

    public static final String CMD_get_roll_call_class = "get_roll_call_class";// 判断是否是班主任，返回班级编号

    /**
     * Like the API URLs, built once from SERVER at class initialization, but under the /abcserver
     * path rather than /api_abc.
     */
    public static final String CMD_TEST_URL = SERVER + "/abcserver/sms";

    /**
     * Ends with a slash, so appending a file name to it gives the base followed by /abcserver/apk/
     * and that name with no extra separator.
     */
    public static final String MK_SERUTL = SERVER + "/abcserver/apk/";

    public static final String BANJIDIANDAO_GRADE = "grade";

    /**
     * KAOQIN_RULE, SET_KAOQIN_RULE and DEL_KAOQIN_RULE are the get, set and delete names for the
     * same rule data, differing only in the verb prefix.
     */
    public static final String KAOQIN_RULE = "get_ye_kaoqin_rule";// 获取考勤规则

    public static final String SET_KAOQIN_RULE = "set_ye_kaoqin_rule";// 设置考勤规则

    public static final String DEL_KAOQIN_RULE = "del_ye_kaoqin_rule"; // 删除考勤

    /**
     * Shared mutable list: final fixes only the reference, it starts empty, and ArrayList is not
     * synchronized, so adds from several threads need outside locking.
     */
    public static final List<String> noMsg = new ArrayList<String>();

    /**
     * Integer packet codes written in hex: 0x0D is 13 and 0x13 is 19, so those two are different
     * codes despite looking alike; all eight values are distinct.
     */
    public static final int UPDATA_BAIDU_PKG = 0x01;

    public static final int ADD_FRIEND_PKG = 0x03;

    public static final int USER_DATA = 0x04;

    public static final int ADD_QUN_PKG = 0x05;

    public static final int SEND_QUN_MSG_PKG = 0x07;

    public static final int SEND_USER_MSG_PKG = 0x09;

    public static final int DATA_PKG = 0x13;

    public static final int SMS_STATE = 0x0D; // 短信发送状态

}
