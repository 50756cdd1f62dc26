package com.belvenia.drugcare;

import com.belvenia.drugcare.bean.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class Api {
    private static Api instance;

    private static String pro_url = System.getProperty("drugcare.api", "http://api.medapp.example");

    public static String url(String url) {
        return pro_url + url;
    }

    public static Api ins() {
        if (instance == null) instance = new Api();
        return instance;
    }

    private String token;
    private UserInfo user;

    public boolean isLogin() {
        return user != null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * 上传图
     *
     * @param filePath filePath
     * @return call
     */
    public RequestCall uploadImage(String filePath) {
        String fileName = System.currentTimeMillis() + ".jpg";

        return OkHttpUtils.post()
                .url(url("/upload/picture"))
                .addFile("pic", fileName, new File(filePath))
                .build();
    }


    /**
     * 用户登录
     *
     * @param userName 用户名
     * @param password 密码
     * @return call
     */
    public RequestCall login(String userName, String password) {
        return OkHttpUtils.post()
                .url(url("/app/login"))
                .addParams("userName", userName)
                .addParams("password", password)
                .build();
    }

    /**
     * 注册
     *
     * @param userName   用户名
     * @param password   密码
     * @param provinceId 省Id
     * @param cityId     市Id
     * @param areaId     县Id
     * @param roleType   roleType
     * @return call
     */
    public RequestCall registe(String userName, String password, int provinceId, int cityId, int areaId, int roleType) {
        return OkHttpUtils.post()
                .url(url("/app/reg"))
                .addParams("userName", userName)
                .addParams("password", password)
                .addParams("provinceId", provinceId + "")
                .addParams("cityId", cityId + "")
                .addParams("areaId", areaId + "")
                .addParams("roleType", roleType + "")
                .build();
    }

    /**
     * 退出登录
     *
     * @return call
     */
    public RequestCall loginOut() {
        return OkHttpUtils.post()
                .url(url("/app/logout"))
                .addParams("token", token)
                .build();
    }

    /**
     * 获取省列表
     *
     * @return call
     */
    public RequestCall provinceList() {
        return OkHttpUtils.post()
                .url(url("/app/province"))
                .build();
    }

    /**
     * 获取市列表
     *
     * @param provinceId provinceId
     * @return call
     */
    public RequestCall cityList(int provinceId) {
        return OkHttpUtils.post()
                .url(url("/app/city"))
                .addParams("provinceId", provinceId + "")
                .build();
    }

    /**
     * 获取县列表
     *
     * @param cityId cityId
     * @return call
     */
    public RequestCall areaList(int cityId) {
        return OkHttpUtils.post()
                .url(url("/app/area"))
                .addParams("cityId", cityId + "")
                .build();
    }

    /**
     * 获取协议内容
     *
     * @param key key
     * @return call
     */
    public RequestCall configInfo(String key) {
        return OkHttpUtils.post()
                .url(url("/app/info"))
                .addParams("key", key)
                .build();
    }

    /**
     * 获取版本信息
     *
     * @return call
     */
    public RequestCall version() {
        return OkHttpUtils.post()
                .url(url("/app/lastVersion"))
                .build();
    }

    /**
     * 获取广告信息
     *
     * @return call
     */
    public RequestCall adInfo() {
        return OkHttpUtils.post()
                .url(url("/app/ad"))
                .build();
    }

    /**
     * 获取药详情
     *
     * @param medicationId medicationId
     * @return call
     */
    public RequestCall drugDetail(int medicationId) {
        return OkHttpUtils.post()
                .url(url("/medication/medicationDetail"))
                .addParams("medicationId", medicationId + "")
                .build();
    }

    /**
     * 获取所有药物
     *
     * @param title    title
     * @param page     page
     * @param pageSize pageSize
     * @return call
     */
    public RequestCall drugList(String title, int page, int pageSize) {
        return OkHttpUtils.post()
                .url(url("/medication/medicationList"))
                .addParams("title", title)
                .addParams("page", page + "")
                .addParams("pageSize", pageSize + "")
                .build();
    }

    /**
     * 获取个人所有药物
     *
     * @param title    title
     * @param page     page
     * @param pageSize pageSize
     * @return call
     */
    public RequestCall drugListByUser(String title, int page, int pageSize) {
        return OkHttpUtils.post()
                .url(url("/medication/medicationListByUser"))
                .addParams("token", token)
                .addParams("title", title)
                .addParams("page", page + "")
                .addParams("pageSize", pageSize + "")
                .build();
    }

    /**
     * 获取关键字列表
     *
     * @param title title
     * @return call
     */
    public RequestCall keywordList(String title) {
        return OkHttpUtils.post()
                .url(url("/medication/KewordsList"))
                .addParams("title", title)
                .build();
    }

    /**
     * 查看药信息可以参加的考试来源
     *
     * @param medicationId medicationId
     * @return call
     */
    public RequestCall sourceList(int medicationId) {
        return OkHttpUtils.post()
                .url(url("/medication/checkExamSource"))
                .addParams("token", token)
                .addParams("medicationId", medicationId + "")
                .build();
    }

    /**
     * 考试列表
     *
     * @param medicationId medicationId
     * @param source       source
     * @param sourceId     sourceId
     * @return call
     */
    public RequestCall testList(int medicationId, int source, int sourceId) {
        return OkHttpUtils.post()
                .url(url("/medication/examList"))
                .addParams("medicationId", medicationId + "")
                .addParams("source", source + "")
                .addParams("sourceId", sourceId + "")
                .addParams("token", token)
                .build();
    }

    /**
     * 考卷提交答案
     *
     * @param examinationId     examinationId
     * @param userExaminationId userExaminationId
     * @param question          question
     * @param answer            answer
     * @return call
     */
    public RequestCall commitAnswer(int examinationId, int userExaminationId, int question, int answer) {
        return OkHttpUtils.post()
                .url(url("/medication/commitAnswer"))
                .addParams("examinationId", examinationId + "")
                .addParams("userExaminationId", userExaminationId + "")
                .addParams("question", question + "")
                .addParams("answer", answer + "")
                .addParams("token", token)
                .build();
    }

    /**
     * 考试结果
     *
     * @param userExaminationId userExaminationId
     * @return call
     */
    public RequestCall testResult(int userExaminationId) {
        return OkHttpUtils.post()
                .url(url("/medication/userExemRes"))
                .addParams("token", token)
                .addParams("userExaminationId", userExaminationId + "")
                .build();
    }

    /**
     * 参与者考试结果列表
     *
     * @param medicationId medicationId
     * @param source       source
     * @param sourceId     sourceId
     * @param page         page
     * @return call
     */
    public RequestCall userTestResultList(int medicationId, int source, int sourceId, int page) {
        return OkHttpUtils.post()
                .url(url("/medication/userExemList"))
                .addParams("medicationId", medicationId + "")
                .addParams("source", source + "")
                .addParams("sourceId", sourceId + "")
                .addParams("token", token)
                .addParams("page", page + "")
                .build();
    }

    /**
     * 考试答案查看
     *
     * @param userExaminationId userExaminationId
     * @return call
     */
    public RequestCall userTestAnswerList(int userExaminationId) {
        return OkHttpUtils.post()
                .url(url("/medication/userExemAnswerList"))
                .addParams("token", token)
                .addParams("userExaminationId", userExaminationId + "")
                .build();
    }

    /**
     * 修改密码
     *
     * @param password    最新密码
     * @param oldPassword 原先密码
     * @return call
     */
    public RequestCall changePassword(String password, String oldPassword) {
        return OkHttpUtils.post()
                .url(url("/user/changePassword"))
                .addParams("password", password)
                .addParams("oldPassword", oldPassword)
                .addParams("token", token)
                .build();
    }

    /**
     * 我的提问
     *
     * @param replyStatus 回复情况 -1-未回复,1已回复  的参数为0 只返回p_count的值
     * @param page        page
     * @return call
     */
    public RequestCall myQuestionList(int replyStatus, int page) {
        return OkHttpUtils.post()
                .url(url("/user/myQuestionList"))
                .addParams("token", token)
                .addParams("replyStatus", replyStatus + "")
                .addParams("page", page + "")
                .build();
    }

    /**
     * 修改用户信息
     *
     * @param portrait   头像
     * @param nick       nick
     * @param mobile     mobile
     * @param name       name
     * @param provinceId 省级
     * @param cityId     市级
     * @param areaId     县级
     * @param roleType   roleType
     * @return call
     */
    public RequestCall updateUserInfo(String portrait, String nick, String mobile, String name, int provinceId, int cityId, int areaId, int roleType) {
        return OkHttpUtils.post()
                .url(url("/user/updateInfo"))
                .addParams("token", token)
                .addParams("nick", nick)
                .addParams("mobile", mobile)
                .addParams("name", name)
                .addParams("provinceId", provinceId + "")
                .addParams("cityId", cityId + "")
                .addParams("areaId", areaId + "")
                .addParams("roleType", roleType + "")
                .addParams("portrait", portrait)
                .build();
    }

    /**
     * 获取用户信息
     *
     * @return call
     */
    public RequestCall userInfo() {
        return OkHttpUtils.post()
                .url(url("/user/info"))
                .addParams("token", token)
                .build();
    }

    /**
     * 删除问题
     *
     * @param questionId questionId
     * @return call
     */
    public RequestCall delQuestion(int questionId) {
        return OkHttpUtils.post()
                .url(url("/user/delQuestion"))
                .addParams("token", token)
                .addParams("questionId", questionId + "")
                .build();
    }

    /**
     * 获取我的积分
     *
     * @return call
     */
    public RequestCall myScoreList(int page) {
        return OkHttpUtils.post()
                .url(url("/user/myScoreList"))
                .addParams("page", page + "")
                .addParams("token", token)
                .build();
    }

    /**
     * delUser
     *
     * @return call
     */
    public RequestCall delUser() {
        return OkHttpUtils.post()
                .url(url("/user/delUser"))
                .addParams("token", token)
                .build();
    }

    /**
     * checkCertificate
     *
     * @return call
     */
    public RequestCall checkCertificate() {
        return OkHttpUtils.post()
                .url(url("/user/checkCertificate"))
                .addParams("token", token)
                .build();
    }

    /**
     * myCertificate
     *
     * @return call
     */
    public RequestCall myCertificate() {
        return OkHttpUtils.post()
                .url(url("/user/myCertificate"))
                .addParams("token", token)
                .build();
    }

    /**
     * myAccessMedicationList
     *
     * @return call
     */
    public RequestCall myAccessMedicationList(int access, int page) {
        return OkHttpUtils.post()
                .url(url("/user/myAccessMedicationList"))
                .addParams("token", token)
                .addParams("access", access + "")
                .addParams("page", page + "")
                .addParams("pageSize", "15")
                .build();
    }

    /**
     * 问答模块问题列表
     *
     * @param targetId targetId
     * @param page     page
     * @return call
     */
    public RequestCall questionList(int targetId, int page) {
        return OkHttpUtils.post()
                .url(url("/question/questionList"))
                .addParams("token", token == null ? "" : token)
                .addParams("page", page + "")
                .addParams("targetId", targetId + "")
                .build();
    }

    /**
     * 用户/医生/ 提交 问题
     *
     * @param targetId targetId
     * @param title    title
     * @param desc     desc
     * @param imgUrls  imgUrls
     * @return call
     */
    public RequestCall commitQuestion(int targetId, String title, String desc, String imgUrls) {
        return OkHttpUtils.post()
                .url(url("/question/commitQuestion"))
                .addParams("token", token)
                .addParams("targetId", targetId + "")
                .addParams("title", title)
                .addParams("desc", desc)
                .addParams("imgUrls", imgUrls)
                .build();
    }

    /**
     * 获取问题详情
     *
     * @param questionId questionId
     * @return call
     */
    public RequestCall questionDetail(int questionId) {
        return OkHttpUtils.post()
                .url(url("/question/questionDetail"))
                .addParams("token", token == null ? "" : token)
                .addParams("questionId", questionId + "")
                .build();
    }


}
