/*
 * Holds string keys that name app pages and the actions on them, as constants in the nested
 * KeyNames interface. The first group pairs each learning page with its test page. The second
 * covers account, identity, complaint, order-grab and duty-list steps, where getting, beginning
 * and ending a duty list each have a separate success key. PageTitles gives display titles for
 * many of the same pages, but the two share no code, so adding a key here adds no title there.
 */
package com.zalteria.xcleaner.utils.pages;

/**
 * Used only as a namespace: it declares no methods, so nothing gains behaviour by implementing it.
 */
public interface PageKeys {

    /**
     * Fields in an interface are implicitly public, static and final, so every key is a
     * compile-time constant even without final, and this nested interface is implicitly public and
     * static.
     */
    interface KeyNames{

        /**排行榜**/
        public static String RANK = "rank";

        /**保险**/
        public static String INSURANCE = "insurance";

        /**技能学习**/
        public static String SKILL_LEARNING = "skill_learning";

        /**技能考试**/
        public static String SKILL_TEST = "skill_test";

        /**平台规则学习**/
        public static String RULES_LEARNING = "rules_learning";

        /**平台规则考试**/
        public static String RULES_TEST = "rules_test";

        /**对话客服学习**/
        public static String DIALOG_LEARNING = "dialog_learning";

        /**对话客服考试**/
        public static String DIALOG_TEST = "dialog_test";

        /**星级技能学习**/
        public static String BETTER_LEARNING = "better_learning";

        /**星级技能考试**/
        public static String BETTER_TEST = "better_test";



        /**页面pagekeys**/

        /**保存账户信息**/
        public static String INFORMATION = "information";

        /**身份验证**/
        public static String ID_CERTIFICATE = "id_certificate";

        /**扫脸**/
        public static String ID_FACE_SCAN = "id_fase_Scan";

        /**账单页申诉**/
        public static String BILL_COMPLAIN = "bill_complain";

        /**详情页申诉**/
        public static String DETAIL_COMPLAIN = "detail_complain";

        /**提交申诉**/
        public static String SUBMIT_COMPLAIN ="submit_complain";

        /**抢单**/
        public static String GET_ORDER = "get_order";

        /**抢单页购买保险**/
        public static String BUY_INSURANCE = "buy_insurance";

        /**清洁结束页：确定**/
        public static String CONFIRM_END = "confirm_end";

        /**获取列表**/
        public static String GET_DUTY_LIST = "get_duty_list";

        /**获取列表成功**/
        public static String GET_DUTY_LIST_SUCCESS = "get_duty_list_success";

        /**班次**/
        public static String CHECK_DUTY_LIST ="check_duty_list";

        /**开始班次成功**/
        public static String BEGIN_DUTY_LIST_SUCCESS = "begin_duty_list_success";

        /**开始班次**/
        public static String BEGIN_DUTY_LIST = "begin_duty_list";

        /**结束班次**/
        public static String END_DUTY_LIST = "end_duty_list";

        /**结束班次成功**/
        public static String END_DUTY_LIST_SUCCESS = "end_duty_list_success";
    }

}
