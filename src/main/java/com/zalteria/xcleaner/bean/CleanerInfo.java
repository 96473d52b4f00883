package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * Serializable holder for a cleaner's profile: identity and card images, bank details, location,
 * deposit, ratings, monthly order stats and authentication flags. Most members are plain getters
 * and setters. isAuthFlg, isAuthOld and isOriginalAuth instead read the auth fields three
 * different ways: isAuthFlg needs both the face recognition string and isAuth, isAuthOld looks at
 * isAuth alone, and isOriginalAuth returns isAuth raw. Because the class is Serializable, any
 * field added later must also be serializable, or serializing an instance fails.
 */
public class CleanerInfo implements Serializable {

    private String cardId;
    private boolean accept;
    private String authFailReason;
    private String bankBranchName;
    private String bankName;
    private String bankNo;
    private String cardBackImg;
    private String cardFrontImg;
    private String city;
    private int deposit;
    private String district;
    private double evaluateAverageScore;
    private int evaluateNum;
    private int faceRecognitionTimes;
    private String faceRecognitionImg;
    private String iconImg;
    private int isAgree;
    private int isAuth;
    private int isDuty;
    /**
     * The only field with an initializer: it starts as the string "0" rather than null, so a new
     * instance reads as not face recognized until setIsFaceRecognized replaces it.
     */
    private String isFaceRecognized="0";
    private int monthOrdersCount;
    private int monthOrdersMoney;
    private String province;
    private String recognitionFailReason;
    private String userName;
    private String role;

    public String getAuthFailReason() {
        return authFailReason;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getCardBackImg() {
        return cardBackImg;
    }

    public String getCardFrontImg() {
        return cardFrontImg;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCity() {
        return city;
    }

    public int getDeposit() {
        return deposit;
    }

    public String getDistrict() {
        return district;
    }

    public double getEvaluateAverageScore() {
        return evaluateAverageScore;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public String getFaceRecognitionImg() {
        return faceRecognitionImg;
    }

    public int getFaceRecognitionTimes() {
        return faceRecognitionTimes;
    }

    public String getIconImg() {
        return iconImg;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getIsDuty() {
        return isDuty;
    }

    public String getIsFaceRecognized() {
        return isFaceRecognized;
    }

    public int getMonthOrdersCount() {
        return monthOrdersCount;
    }

    public int getMonthOrdersMoney() {
        return monthOrdersMoney;
    }

    public String getProvince() {
        return province;
    }

    public String getRecognitionFailReason() {
        return recognitionFailReason;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAccept() {
        return accept;
    }

    /**
     * 获取当前人脸识别认证状态
     */
    public boolean isAuthFlg() {
        // True only when isFaceRecognized equals "2" and isAuth equals 1. Calling equals on the
        // literal "2" lets a null isFaceRecognized give false instead of throwing. For example,
        // ("2", 1) gives true, while ("2", 0), ("0", 1) and (null, 1) all give false.
        return "2".equals(isFaceRecognized) && Integer.valueOf(isAuth) == 1 ? true : false;
    }

    /**
     * Checks isAuth alone and ignores face recognition, so ("0", 1) is true here but false in
     * isAuthFlg.
     */
    public boolean isAuthOld() {
        return 1 == isAuth ? true : false;
    }

    /**
     * Returns isAuth unchanged; boxing through Integer.valueOf and unboxing back to int leaves the
     * value the same, including values other than 0 and 1.
     */
    public int isOriginalAuth() {
        return Integer.valueOf(isAuth);
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setAuthFailReason(String authFailReason) {
        this.authFailReason = authFailReason;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCardBackImg(String cardBackImg) {
        this.cardBackImg = cardBackImg;
    }

    public void setCardFrontImg(String cardFrontImg) {
        this.cardFrontImg = cardFrontImg;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEvaluateAverageScore(double evaluateAverageScore) {
        this.evaluateAverageScore = evaluateAverageScore;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public void setFaceRecognitionImg(String faceRecognitionImg) {
        this.faceRecognitionImg = faceRecognitionImg;
    }

    public void setFaceRecognitionTimes(int faceRecognitionTimes) {
        this.faceRecognitionTimes = faceRecognitionTimes;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsDuty(int isDuty) {
        this.isDuty = isDuty;
    }

    public void setIsFaceRecognized(String isFaceRecognized) {
        this.isFaceRecognized = isFaceRecognized;
    }

    public void setMonthOrdersCount(int monthOrdersCount) {
        this.monthOrdersCount = monthOrdersCount;
    }

    public void setMonthOrdersMoney(int monthOrdersMoney) {
        this.monthOrdersMoney = monthOrdersMoney;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRecognitionFailReason(String recognitionFailReason) {
        this.recognitionFailReason = recognitionFailReason;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
