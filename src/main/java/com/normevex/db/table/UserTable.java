/*
 * DBFlow model for user records keyed by userId. Each field marked @Column becomes a table column,
 * and BaseModel supplies the save, update and delete calls. Fields without @Column stay on the
 * object only. toString puts most fields into one string for display.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserTable extends BaseModel implements Serializable {

    /**
     * 公共字段
     */
    @Column @PrimaryKey public String userId; // 用户ID
    @Column public String domain; //所属域名
    @Column public String nick;
    @Column public String password; //用户密码
    @Column public String salt; // 加密字符串
    @Column public String phone; //手机
    @Column public String email; // 邮箱
    @Column public String avatar; // 用户头像图片ID
    @Column public String avatarThumb; // 用户头像缩略图
    @Column public String qrcodeCard; // 用户二维码名片
    @Column public String isAliBind; // 阿里电话绑定相关信息
    /**
     * Boxed Integer and Long fields can hold null, unlike int, so an unset value stays distinct
     * from 0.
     */
    @Column public Integer clientType; // 客户端类型
    @Column public Integer isMailboxPush; // 是否开启邮箱推送
    @Column public Integer bindGroupModeMax; // 绑定群组模式
    @Column public Integer userType; // 用户类型
    @Column public Integer status; //状态
    @Column public String inAreaId; // 管理区域
    @Column public Integer roleId; // 角色ID

    @Column public Integer sex; //性别

    @Column public Long created; //创建时间
    @Column public Long updated; // 更新时间
    @Column public Integer pushShieldStatus; //推送屏蔽状态
    @Column public String signInfo;
    @Column public String deviceToken;
    @Column public String name; //姓名
    @Column public Long lastLoginTime; // 最后登陆时间
    //第三方登陆绑定信息
    @Column public String bindedWexin;
    @Column public String bindedQQ;
    @Column public String bindedWeibo;

    public int type;
    public int w;
    public int h;
    public String imei;

    /**
     * Writes each value in brackets after its name, printing "null" for unset fields;
     * bindGroupModeMax and the four unstored fields are left out.
     */
    @Override
    public String toString() {
        return "userId[" + userId + "]"
                + "sex[" + sex + "]"
                + "name[" + name + "]"
                + "domain[" + domain + "]"
                + "nick[" + nick + "]"
                + "password[" + password + "]"
                + "salt[" + salt + "]"
                + "phone[" + phone + "]"
                + "email[" + email + "]"
                + "avatar[" + avatar + "]"
                + "avatarThumb[" + avatarThumb + "]"
                + "qrcodeCard[" + qrcodeCard + "]"
                + "userType[" + userType + "]"
                + "status[" + status + "]"
                + "inAreaId[" + inAreaId + "]"
                + "roleId[" + roleId + "]"
                + "created[" + created + "]" + "updated[" + updated + "]" + "pushShieldStatus[" + pushShieldStatus + "]" + "signInfo[" + signInfo + "]" + "deviceToken[" + deviceToken + "]"
                + "clientType[" + clientType + "]"  + "isAliBind[" + isAliBind + "]"+ "isMailboxPush[" + isMailboxPush + "]"+ "lastLoginTime[" + lastLoginTime + "]"

                + "bindedWexin[" + bindedWexin + "]"+ "bindedQQ[" + bindedQQ + "]"+ "bindedWeibo[" + bindedWeibo + "]";
    }
}
