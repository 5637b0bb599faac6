/*
 * Carries one function's name, state value and DeviceStatus, and is kept in memory inside
 * DeviceMotionTable's motions list.
 */
package com.normevex.db.table;

import com.normevex.ui.bean.DeviceStatus;

import java.io.Serializable;

public class DeviceMotions implements Serializable {

    // 功能名称
    public String function;

    // 状态值
    public String value;

    // 状态类型
    public DeviceStatus status;
}
