/*
 * Plain data holder for one device category and the list of device types it contains.
 */
package com.normevex.ui.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceCategoryBean extends BaseEntity {
    public String category;
    public String category_name;
    public List<DeviceTypeBean> types;

    /**
     * A non-static inner class, so each DeviceTypeBean instance needs an enclosing
     * DeviceCategoryBean instance.
     */
    public class DeviceTypeBean implements Serializable {
        public String code;
        public String type;
        public String type_name;
        public String remarks;
    }
}
