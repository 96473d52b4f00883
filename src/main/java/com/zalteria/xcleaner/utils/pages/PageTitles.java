/*
 * Gives fixed Chinese display titles for pages that PageKeys names. Each static getter returns a
 * string literal, so every call yields the same text and nothing is stored or computed.
 */
package com.zalteria.xcleaner.utils.pages;

/**
 * All members are static, so callers use the getters without creating an instance.
 */
public class PageTitles {
    public static String getRankTitle(){
        return "排行榜";
    }

    public static String getInsuranceTitle(){
        return "我的保险";
    }

    public static String getSkillLearningTitle(){
        return "技能学习";
    }

    public static String getSkillTestTitle(){
        return "技能考试";
    }

    public static String getRulesLearningTitle(){
        return "平台规则学习";
    }

    public static String getRulesTestTitle(){
        return "平台规则考试";
    }

    public static String getDialogLearningTitle(){
        return "对话客术学习";
    }

    public static String getDialogTestTitle(){
        return "对话客术考试";
    }

    public static String getBetterLearningTitle(){
        return "星级技能学习";
    }

    public static String getBetterTestTitle(){
        return "星级技能考试";
    }

    public static String getSavedAccountInfoTitle() {
        return "保存账户信息";
    }

    public static String getIdentityVerifyTitle() {
        return "身份验证";
    }

    public static String getBillComplainTitle(){
        return "账单页申诉";
    }

    public static String getDetailComplainTitle(){
        return "详情页申诉";
    }

    public static String getSubmitComplainTitle(){
        return "提交申诉";
    }

    /**
     * Titles are plain text and are not looked up by key; a caller pairs a key with its title by
     * choosing the matching getter.
     */
    public static String getGrabOrderTitle() {
        return "抢单";
    }

    public static String getGrabOrderBuyInsuranceTitle(){
        return "抢单页购买保险";
    }

    public static String getCleanEndConfirmTitle(){
        return "清洁结束页确定";
    }

}
