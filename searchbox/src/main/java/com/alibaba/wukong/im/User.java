package com.alibaba.wukong.im;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户类
 *
 */
public interface User extends Serializable {
    /**
     * 返回用户id
     *
     * @return
     */
    long openId();

    /**
     * 返回用户的国际区号
     *
     * @return
     */
    String countryCode();

    /**
     * 返回用户昵称<br>
     *
     * @return 用户昵称
     */
    String nickname();

    /**
     * 返回用户头像<br>
     *
     * @return 用户头像
     */
    String avatar();

    /**
     * 返回用户备注名
     *
     * @return
     */
    String remark();

    /**
     * 返回用户别名
     * @return
     */
    String alias();

    /**
     * 返回扩展属性指定key的value<br>
     *
     * @param key
     * @return
     */
    public String extension(String key);

    /**
     * 返回扩展属性map<br>
     *
     * @return
     */
    public Map<String, String> extension();

    /**
     * 返回用户性别: 1 男,2 女
     *
     * @return
     */
    public int gender();

    /**
     * 返回获取用户生日
     *
     * @return
     */
    public long birthday();

    /**
     * 返回获取用户城市
     *
     * @return
     */
    public String city();

    /**
     * 返回昵称拼音
     */
    public String nicknamePinyin();

    /**
     * 返回别名拼音
     *
     * @return
     */
    public String aliasPinyin();

    /**
     * 返回备注语音<br>
     *
     * @return 备注语音
     */
    public String remarkSound();

    /**
     * 返回给自己的备注 扩展信息<br>
     *
     * @return Map<String, String> <br>
     */
    public Map<String, String> remarkExtension();

    /**
     * 返回给自己的备注 扩展信息中指定key的value<br>
     *
     * @return String <br>
     */
    public String remarkExtension(String key);

    /**
     * 返回该用户版本 <br>
     *
     * @return long <br>
     */
    public long version();

    /**
     * 返回该用户是否有效<br>
     *
     * @return boolean <br>
     */
    public boolean isActive();

    /**
     * 返回手机号
     *
     * @return
     */
    public String mobile();

    /**
     * The codes match User.gender(): 1 is male and 2 is female.
     */
    public enum Gender {
        /**
         * -1 未知
         */
        UNKNOWN(-1),
        /**
         * 1 男
         */
        MALE(1),
        /**
         * 2 女
         */
        FEMALE(2);

        private int type;

        Gender(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * 0, or any other unlisted code, gives UNKNOWN rather than throwing.
         */
        public static Gender fromValue(int typeValue) {

            for (Gender type : Gender.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
}
