/*
 * Holds a user info reply: the base reply fields plus a UserData block, which
 * LocalAccountInfo.fromUserInfo copies into a local account record.
 */
package app.model;

import app.api.TextBuilder;

public class UserInfoResult extends BaseResult {
    public UserData userData;

    @Override
    public String toString() {
        // userData goes through append(Object), so a null value prints as null; base fields follow
        // it rather than super.toString().
        return TextBuilder.of("UserInfoResult{userData=")
                .append(this.userData)
                .append(", code=").append(super.code)
                .append(", tips=").append(super.tips)
                .append(", protocol=").append(super.protocol)
                .append(", msg='").append(super.msg).append('\'')
                .append('}').toString();
    }

    public static class UserData {
        /**
         * userId and touristFlag are ints, so an instance that never sets them holds 0, which
         * fromUserInfo turns into "0".
         */
        public int userId;
        public int touristFlag;
        public String openId;
        public String sign;
        public String account;
        public String pwd;

        /**
         * Every field is printed, including pwd and sign, with the string fields in single quotes.
         */
        public String toString() {
            return TextBuilder.of("UserData{userId=").append(this.userId)
                    .append(", touristFlag=").append(this.touristFlag)
                    .append(", openId='").append(this.openId).append('\'')
                    .append(", sign='").append(this.sign).append('\'')
                    .append(", account='").append(this.account).append('\'')
                    .append(", pwd='").append(this.pwd).append('\'')
                    .append('}').toString();
        }
    }
}
