package com.normevex.ui.bean;

/**
 * A device category with its list of device types, as DeviceCategorysCallback delivers it; the
 * same data as DeviceCategoryBean.
 */
public class DeviceCategoryEntity extends DeviceCategoryBean {
}
