/*
 * Builds a key from a calling method's name plus joined parameters, and runs a settings check
 * against the foreground activity.
 */
package com.normevex.manager;

import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.X2Application;

public class BaseManager {

    /**
     * 构造方法名
     * @param params 参数列表
     */
    public String getMethodName(String[] params){
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < params.length; i++) {
            builder.append(params[i]);
        }

        // Takes the name from stack frame 3; parameters join unseparated, so {"a","b"} and {"ab"}
        // give equal keys.
        return Thread.currentThread().getStackTrace()[3].getMethodName()+builder.toString();
    }

    /**
     * 数据验证
     */
    public boolean verifySocket(){
        return SettingManager.getManager().verify(((BaseActivity)X2Application.getApp().getFontActivity()), 0x02, null);
    }
}
