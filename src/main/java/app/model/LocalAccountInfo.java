/*
 * Models one locally kept account record. fromUserInfo fills it from a UserInfoResult, copying
 * only the user fields that reply carries, while indexNum, isAuto, vipLevel, thrUserName,
 * upgradedAccount, status and phoneNum keep their Java defaults of 0 or null. toString prints
 * every field, relabelling password as psd, vipLevel as vip_level and status as bStatus.
 */
package app.model;

import app.api.TextBuilder;

/**
 * @Description 账号信息
 */
public class LocalAccountInfo {
    //序号
    public int indexNum;
    //帐号
    public String account;
    //密码
    public String password;
    //是否自动登录
    public int isAuto;
    //vip等级
    public String vipLevel;
    //用户Id
    public String userId;
    //OpenId
    public String openId;
    //是否需要升级
    public String needUpgrade;
    //签名
    public String sign;
    //第三方的账号名
    public String thrUserName;
    //被升级账号
    public String upgradedAccount;
    //帐号状态
    public String status;
    //绑定手机号
    public String phoneNum;

    /**
     * Always returns a record; when userData is null every field stays null or 0. userInfoResult
     * itself must not be null, since its userData is read first.
     */
    public static LocalAccountInfo fromUserInfo(UserInfoResult userInfoResult) {
        LocalAccountInfo localAccountInfo = new LocalAccountInfo();
        UserInfoResult.UserData userData = userInfoResult.userData;
        if (userData != null) {
            // String.valueOf turns ints into digits and a null String into the text "null", so
            // userId 42 gives "42" and a missing openId becomes "null", not null.
            localAccountInfo.userId = String.valueOf(userData.userId);
            localAccountInfo.openId = String.valueOf(userInfoResult.userData.openId);
            localAccountInfo.sign = String.valueOf(userInfoResult.userData.sign);
            localAccountInfo.account = String.valueOf(userInfoResult.userData.account);
            localAccountInfo.password = String.valueOf(userInfoResult.userData.pwd);
            // needUpgrade takes touristFlag as text, e.g. touristFlag 1 gives "1".
            localAccountInfo.needUpgrade = String.valueOf(userInfoResult.userData.touristFlag);
        }
        return localAccountInfo;
    }

    public String toString() {
        return TextBuilder.of("LocalAccountInfo{indexNum=").append(this.indexNum)
                .append(", account='").append(this.account).append('\'')
                .append(", psd='").append(this.password).append('\'')
                .append(", isAuto=").append(this.isAuto)
                .append(", vip_level='").append(this.vipLevel).append('\'')
                .append(", userId='").append(this.userId).append('\'')
                .append(", openId='").append(this.openId).append('\'')
                .append(", needUpgrade='").append(this.needUpgrade).append('\'')
                .append(", upgradedAccount='").append(this.upgradedAccount).append('\'')
                .append(", sign='").append(this.sign).append('\'')
                .append(", thrUserName='").append(this.thrUserName).append('\'')
                .append(", bStatus='").append(this.status).append('\'')
                .append(", phoneNum='").append(this.phoneNum).append('\'')
                .append('}').toString();
    }
}
