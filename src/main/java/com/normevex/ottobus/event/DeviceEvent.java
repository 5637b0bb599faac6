/*
 * Defines a mutable value object that reports the state of a device, gateway or related request,
 * such as in progress, failed or succeeded. It also carries whatever data that state produced. The
 * int code is fixed at construction and says which state is being reported. Every other field
 * starts null or false and is filled only through fluent setters, each of which returns this so
 * that one expression can build and fill an event. Receivers read the code first and then call
 * only the getters that the code's producer filled, so any getter whose setter was never called
 * returns null or false.
 */
package com.normevex.ottobus.event;

import android.text.TextUtils;

import com.normevex.db.table.DeviceCategoryTable;
import com.normevex.db.table.FunctionTable;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.HardUpdateTable;
import com.normevex.db.table.MusicTable;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.db.table.device.FaultDevice;
import com.normevex.db.table.device.FaultInfo;
import com.normevex.net.http.bean.DeviceAddErrorBean;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.net.http.bean.result.fw_version_get_res;
import com.normevex.net.http.bean.result.menber_data_res;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.net.http.bean.result.multi_types_res;
import com.normevex.net.http.bean.result.unlock_res;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;

import java.util.List;

/**
 * Every code constant in this class has a distinct value, so a receiver can branch on getCode
 * alone. A new code must not reuse any value already declared here, including the -1 and 0 used by
 * the gateway add group.
 */
public class DeviceEvent {
    //-1,正在添加网关1，添加成功0，添加失败
    public static final int GATEWAY_ADD_ING = -1;
    /**
     * Unlike most groups, the gateway add triple does not run in ascending order. In progress is
     * -1, success is 1 and fail is 0, so comparisons against these must use the names and not a
     * numeric range.
     */
    public static final int GATEWAY_ADD_SUCCESS = 1;
    public static final int GATEWAY_ADD_FAIL = 0;
    //2,正在添加设备3，添加设备失败,4添加设备成功
    public static final int DEVICE_ADD_ING = 2;
    public static final int DEVICE_ADD_FAIL = 3;
    public static final int DEVICE_ADD_SUCCESS = 4;
    //5删除设备中,6删除设备失败,7删除成功
    public static final int DEVICE_DELETE_ING = 5;
    public static final int DEVICE_DELETE_FAIL = 6;
    public static final int DEVICE_DELETE_SUCCESS = 7;
    //8设备修改中,9修改失败,10修改成功
    public static final int DEVICE_CHANGE_ING = 8;
    public static final int DEVICE_CHANGE_FAIL = 9;
    public static final int DEVICE_CHANGE_SUCCESS = 10;
    //11分类获取中,12获取失败，13获取成功
    public static final int CATEGORY_GET_ING = 11;
    public static final int CATEGORY_GET_FAIL = 12;
    public static final int CATEGORY_GET_SUCCESS = 13;
    //14,设备获取中，15获取失败，16获取成功
    public static final int DEVICE_GET_ING = 14;
    public static final int DEVICE_GET_FAIL = 15;
    public static final int DEVICE_GET_SUCCESS = 16;
    //17获取中，18获取失败，19获取成功
    public static final int DEVICE_LIST_AREA_GET_ING = 17;
    public static final int DEVICE_LIST_AREA_GET_FAIL = 18;
    public static final int DEVICE_LIST_AREA_GET_SUCCESS = 19;
    //20获取中，21获取失败，22获取成功
    public static final int DEVICE_LIST_GROUP_GET_ING = 20;
    public static final int DEVICE_LIST_GROUP_GET_FAIL = 21;
    public static final int DEVICE_LIST_GROUP_GET_SUCCESS = 22;
    //23获取中，24获取失败，25获取成功
    public static final int GATEWAY_LIST_GET_ING = 23;
    public static final int GATEWAY_LIST_GET_FAIL = 24;
    public static final int GATEWAY_LIST_GET_SUCCESS = 25;
    //26获取中，27获取失败，28获取成功
    public static final int GATEWAY_INFO_GET_ING = 26;
    public static final int GATEWAY_INFO_GET_FAIL = 27;
    public static final int GATEWAY_INFO_GET_SUCCESS = 28;
    //29获取中，30获取失败，31获取成功
    public static final int GATEWAY_NETWORK_ING = 29;
    public static final int GATEWAY_NETWORK_FAIL = 30;
    public static final int GATEWAY_NETWORK_SUCCESS = 31;
    //32控制中，33控制失败，34控制成功
    public static final int DEVICE_CONTROL_ING = 32;
    public static final int DEVICE_CONTROL_FAIL = 33;
    public static final int DEVICE_CONTROL_SUCCESS = 34;
    //35改变分组中，36失败,37成功
    public static final int DEVICE_CHANGE_GROUP_ING = 35;
    public static final int DEVICE_CHANGE_GROUP_FAIL = 36;
    public static final int DEVICE_CHANGE_GROUP_SUCCESS = 37;
    //38，网关删除中,39,网关删除失败,40,网关删除成功
    public static final int GATEWAY_DELETE_ING = 38;
    public static final int GATEWAY_DELETE_FAIL = 39;
    public static final int GATEWAY_DELETE_SUCCESS = 40;
    //41获取模式中，42失败，43成功
    public static final int SWITCH_MODE_GET_ING = 41;
    public static final int SWITCH_MODE_GET_FAIL = 42;
    public static final int SWITCH_MODE_GET_SUCCESS = 43;
    //44，模式绑定中,45,模式绑定失败,46,模式绑定成功
    public static final int SWITCH_MODE_BIND_ING = 44;
    public static final int SWITCH_MODE_BIND_FAIL = 45;
    public static final int SWITCH_MODE_BIND_SUCCESS = 46;
    //47获取中，48获取失败，49获取成功
    public static final int DEVICE_LIST_RESULT_GET_ING = 47;
    public static final int DEVICE_LIST_RESULT_GET_FAIL = 48;
    public static final int DEVICE_LIST_RESULT_GET_SUCCESS = 49;
    //50窗帘校准中，51校准失败，52校准成功
    public static final int CURTAIN_ALIGN_ING = 50;
    public static final int CURTAIN_ALIGN_FAIL = 51;
    public static final int CURTAIN_ALIGN_SUCCESS = 52;
    //53修改网关信息中，54修改失败，55修改成功
    public static final int GATEWAY_CHANGE_ING = 53;
    public static final int GATEWAY_CHANGE_FAIL = 54;
    public static final int GATEWAY_CHANGE_SUCCESS = 55;
    //56获取中，57获取失败，58获取成功
    public static final int DEVICE_VRV_NODE_LIST_ING = 56;
    public static final int DEVICE_VRV_NODE_LIST_FAIL = 57;
    public static final int DEVICE_VRV_NODE_LIST_SUCCESS = 58;

    //59获取中，60获取失败，61获取成功
    public static final int DEVICE_VRV_NODE_INFO_ING = 59;
    public static final int DEVICE_VRV_NODE_INFO_FAIL = 60;
    public static final int DEVICE_VRV_NODE_INFO_SUCCESS = 61;

    //62绑定中，63绑定失败，64绑定成功
    public static final int DEVICE_VRV_NODE_BIND_ING = 62;
    public static final int DEVICE_VRV_NODE_BIND_FAIL = 63;
    public static final int DEVICE_VRV_NODE_BIND_SUCCESS = 64;

    //65获取中，66获取失败，67获取成功
    public static final int FUNCTIONS_GET_ING = 65;
    public static final int FUNCTIONS_GET_FAIL = 66;
    public static final int FUNCTIONS_GET_SUCCESS = 67;

    //68获取中，69获取失败，70获取成功
    public static final int ELECTRIC_GET_ING = 68;
    public static final int ELECTRIC_GET_FAIL = 69;
    public static final int ELECTRIC_GET_SUCCESS = 70;

    //71更新中，72更新失败，73更新成功
    public static final int DEVICE_UPDATE_GROUP_ING = 71;
    public static final int DEVICE_UPDATE_GROUP_FAIL = 72;
    public static final int DEVICE_UPDATE_GROUP_SUCCESS = 73;

    //74替换中，75替换失败，76替换成功
    public static final int GATEWAY_REPLACE_ING = 74;
    public static final int GATEWAY_REPLACE_FAIL = 75;
    public static final int GATEWAY_REPLACE_SUCCESS = 76;

    //77替换中，78替换失败，79替换成功
    public static final int DEVICE_REPLACE_ING = 77;
    public static final int DEVICE_REPLACE_FAIL = 78;
    public static final int DEVICE_REPLACE_SUCCESS = 79;

    /**
     * Unlock history codes 80, 81 and 82 follow the same order as their neighbours: in progress,
     * fail, success.
     */
    public static final int UNLOCK_HISTORY_ING = 80;
    public static final int UNLOCK_HISTORY_FAIL = 81;
    public static final int UNLOCK_HISTORY_SUCCESS = 82;

    //83硬件版本获取成功,84硬件版本获取失败,85硬件更新成功,86硬件更新失败
    public static final int HARD_VERSION_OK = 83;
    public static final int HARD_VERSION_FAIL = 84;
    public static final int HARD_UPDATE_OK = 85;
    public static final int HARD_UPDATE_FAIL = 86;
    //找到外挂，绑定请求中87,绑定成功88,绑定失败89
    public static final int TOUCH_AIR_BINDING_ING = 87;
    /**
     * Fail is 89 and success is 88, which is the reverse of the declaration order. Code that
     * assumes fail is always one below success would mix up these two results.
     */
    public static final int TOUCH_AIR_BINDING_FAIL = 89;
    public static final int TOUCH_AIR_BINDING_SUCCESS = 88;
    //点击绑定请求中90,绑定成功91,绑定失败92
    public static final int TOUCH_AIR_BIND_ING = 90;
    /**
     * Fail is 92 and success is 91, so the same swapped order applies to this triple as to the
     * binding-found triple above.
     */
    public static final int TOUCH_AIR_BIND_FAIL = 92;
    public static final int TOUCH_AIR_BIND_SUCCESS = 91;
    //电量设备请求中93,失败94,成功95
    public static final int ELECTRIC_DEVICE_ING = 93;
    public static final int ELECTRIC_DEVICE_FAIL = 94;
    public static final int ELECTRIC_DEVICE_SUCCESS = 95;
    //修改vrv节点请求中96,修改失败97,修改成功98
    public static final int DEVICE_VRV_NODE_CHANGE_ING = 96;
    public static final int DEVICE_VRV_NODE_CHANGE_FAIL = 97;
    public static final int DEVICE_VRV_NODE_CHANGE_SUCCESS = 98;
    //绑定情景音乐请求中99,绑定失败100,绑定成功101
    public static final int BIND_SCENE_MUSIC_ING = 99;
    public static final int BIND_SCENE_MUSIC_FAIL = 100;
    public static final int BIND_SCENE_MUSIC_SUCCESS = 101;
    //获取绑定列表请求中102,获取失败103,获取成功104
    public static final int GET_BINDING_MUSIC_LIST_ING = 102;
    public static final int GET_BINDING_MUSIC_LIST_FAIL = 103;
    public static final int GET_BINDING_MUSIC_LIST_SUCCESS = 104;
    //获取所有音乐请求中105,失败106,成功107
    public static final int GET_ALL_MUSIC_LIST_ING = 105;
    public static final int GET_ALL_MUSIC_LIST_FAIL = 106;
    public static final int GET_ALL_MUSIC_LIST_SUCCESS = 107;
    //获取多联机列表请求中108,失败109,成功110
    public static final int GET_MULTI_LIST_ING = 108;
    public static final int GET_MULTI_LIST_FAIL = 109;
    public static final int GET_MULTI_LIST_SUCCESS = 110;
    //获取多联机信息请求中111,失败112,成功113
    public static final int GET_MULTI_INFO_ING = 111;
    public static final int GET_MULTI_INFO_FAIL = 112;
    public static final int GET_MULTI_INFO_SUCCESS = 113;
    //一键呼叫有人请求中114,失败115,成功116
    public static final int ONE_KEY_ING = 114;
    public static final int ONE_KEY_FAIL = 115;
    public static final int ONE_KEY_SUCCESS = 116;
    //获取故障信息列表请求中117,失败118,成功119
    public static final int FAUlT_LIST_ING = 117;
    public static final int FAUlT_LIST_FAIL = 118;
    public static final int FAUlT_LIST_SUCCESS = 119;
    //获取故障设备列表请求中120,失败121,成功122
    public static final int FAUlT_DEVICE_ING = 120;
    public static final int FAUlT_DEVICE_FAIL = 121;
    public static final int FAUlT_DEVICE_SUCCESS = 122;
    //标记故障请求中123,失败124,成功125
    public static final int FAUlT_MARK_ING = 123;
    public static final int FAUlT_MARK_FAIL = 124;
    public static final int FAUlT_MARK_SUCCESS = 125;
    //提交故障请求中126,失败127,成功128
    public static final int FAUlT_SUBMIT_ING = 126;
    public static final int FAUlT_SUBMIT_FAIL = 127;
    public static final int FAUlT_SUBMIT_SUCCESS = 128;

    //软件更新检测！
    public static final int FW_VERSION_ING = 506;
    /**
     * Software update check codes jump to 506, 507 and 508, directly after the gateway reboot and
     * timing codes 500 to 505.
     */
    public static final int FW_VERSION_FAIL = 507;
    public static final int FW_VERSION_SUCCESS = 508;

    //删除网关
    public static final int GATEWAY_DELETE_SUCCESS_NOTIFY = 400;
    //发现新的网关
    public static final int GATEWAY_UPDATE_NEW_NOTIFY = 401;
    //网关更新成功
    public static final int GATEWAY_UPDATE_SUCCESS_NOTIFY = 402;
    //网关更新失败
    public static final int GATEWAY_UPDATE_FAIL_NOTIFY = 403;
    //设备轮询上线通知
    public static final int GATEWAY_BRIDGE_SUCCESS = 404;

    //网关重启
    public static final int GATEWAY_REBOOT_ING = 500;
    /**
     * Gateway reboot results use 500 to 502. This range lies apart from the 400 to 404 notify
     * codes and from the 1 to 128 request codes.
     */
    public static final int GATEWAY_REBOOT_FAIL = 501;
    public static final int GATEWAY_REBOOT_SUCCESS = 502;

    //定时任务
    public static final int GATEWAY_REBOOT_TIMING_ING = 503;
    /**
     * Timing task codes 503 to 505 continue the reboot range, which is why the firmware version
     * codes start at 506.
     */
    public static final int GATEWAY_REBOOT_TIMING_FAIL = 504;
    public static final int GATEWAY_REBOOT_TIMING_SUCCESS = 505;

    //======================vrv-================>
    public static final int DEVICE_VRV_AQ_LIST_SUCCESS = 9058;
    //删除Vrv
    public static final int DEVICE_VRV_DELETE_ING = 9005;
    /**
     * VRV delete uses 9005 to 9007. The AQ list success code 9058 above has no in-progress or fail
     * partner declared in this class.
     */
    public static final int DEVICE_VRV_DELETE_FAIL = 9006;
    public static final int DEVICE_VRV_DELETE_SUCCESS = 9007;

    /**
     * The -1 initializer never survives, because the only constructor always overwrites it with
     * its argument.
     */
    private int code = -1;
    private DeviceTable deviceInfo;
    private String gatewayId;
    private GatewayTable gatewayInfo;
    private List<GatewayTable> gatewayList;
    private List<DeviceCategoryTable> categoryList;
    private String message;
    private String deviceId;
    private SwitchModeTable switchMode;
    private DeviceBean resultDevice;
    private List<DeviceAddErrorBean> deviceAddError;
    /**
     * Filled by setVrvNodeListPage and read back through getVrvNodeList.
     */
    private vrv_nodes_get_res.NodeList vrvNodeList;
    private VrvNodeTable vrvNode;
    private List<FunctionTable> functions;
    private electric_get_res.ElectricBean electric;
    private String label;
    /**
     * Boxed Integer, so it stays null until setIsYun is called with a value.
     */
    private Integer isYun;
    private unlock_res.UnlockList unlockHistory;
    private HardUpdateTable hardVersion;
    private fw_version_get_res.FwVersion fwVersion;
    /**
     * Field name as spelled; it is reached through setMemberLink and getMemberLink.
     */
    private menber_data_res.MemberBean mamberLink;
    private List<MusicTable> musicList;
    /**
     * Written by setMutilFunc and read by getMultisFunc; it defaults to false.
     */
    private boolean isMultisFunc;
    private List<multi_types_res.MultiType> mMultiList;
    private multi_info_res.MultiInfo mMultiInfo;
    private List<FaultInfo> faultInfos;
    private List<FaultDevice> faultDevices;
    private String gatewayMac;
    /**
     * The explicit null matches the default a String field would get anyway.
     */
    private String category = null;
    private String type = null;
    /**
     * Defaults to false until setIsHistory is called.
     */
    private boolean isHistory;
    private String areaId;
    private String deviceMac;

    /**
     * Sets only the code. Every payload field keeps its default, so callers chain the setters they
     * need onto this instance.
     */
    public DeviceEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    /**
     * Every setter in this class follows this pattern: it assigns the field and returns this for
     * chaining. A later call on the same field replaces the earlier value.
     */
    public DeviceEvent setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
        return this;
    }

    //id为空或为"0"时不设置id，mac为空时不设置mac
    public DeviceEvent setDeviceMacAndId(String deviceId, String mac) {
        // An id is stored only if it is non-empty and not the string "0". For example, ("0", "aa")
        // leaves deviceId unchanged but stores "aa" as the mac.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("0"))
            this.deviceId = deviceId;
        // An empty or null mac is skipped, so a deviceMac set by an earlier call survives.
        if (!TextUtils.isEmpty(mac))
            this.deviceMac = mac;
        return this;
    }

    /**
     * deviceMac has no setter of its own and is assigned only inside setDeviceMacAndId.
     */
    public String getDeviceMac() {
        return this.deviceMac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Unlike setDeviceMacAndId, this assigns unconditionally, so null, empty or "0" can be stored
     * here.
     */
    public DeviceEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceEvent setSwitchMode(SwitchModeTable switchMode) {
        this.switchMode = switchMode;
        return this;
    }

    public SwitchModeTable getSwitchMode() {
        return switchMode;
    }

    public DeviceEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public DeviceEvent setResultDevice(DeviceBean resultDevice) {
        this.resultDevice = resultDevice;
        return this;
    }

    public DeviceBean getResultDevice() {
        return resultDevice;
    }

    public DeviceEvent setCategoryList(List<DeviceCategoryTable> categoryList) {
        this.categoryList = categoryList;
        return this;
    }

    public List<DeviceCategoryTable> getCategoryList() {
        return categoryList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getGatewayList.
     */
    public DeviceEvent setGatewayList(List<GatewayTable> list) {
        this.gatewayList = list;
        return this;
    }

    public List<GatewayTable> getGatewayList() {
        return gatewayList;
    }

    public DeviceEvent setGatewayInfo(GatewayTable gateway) {
        this.gatewayInfo = gateway;
        return this;
    }

    public GatewayTable getGatewayInfo() {
        return gatewayInfo;
    }

    /**
     * Despite the parameter name, the value is stored as the device record and returned by
     * getDeviceInfo.
     */
    public DeviceEvent setDeviceInfo(DeviceTable gateway) {
        this.deviceInfo = gateway;
        return this;
    }

    public DeviceTable getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceEvent setDeviceAddErrors(List<DeviceAddErrorBean> list) {
        this.deviceAddError = list;
        return this;
    }

    public List<DeviceAddErrorBean> getDeviceAddError() {
        return deviceAddError;
    }

    /**
     * The setter name ends in Page while the getter is getVrvNodeList; both access the same
     * vrvNodeList field.
     */
    public DeviceEvent setVrvNodeListPage(vrv_nodes_get_res.NodeList nodeList) {
        this.vrvNodeList = nodeList;
        return this;
    }

    public vrv_nodes_get_res.NodeList getVrvNodeList() {
        return vrvNodeList;
    }

    public DeviceEvent setVrvNode(VrvNodeTable nodeList) {
        this.vrvNode = nodeList;
        return this;
    }

    public VrvNodeTable getVrvNode() {
        return vrvNode;
    }

    public DeviceEvent setFunctions(List<FunctionTable> data) {
        this.functions = data;
        return this;
    }

    public List<FunctionTable> getFunctions() {
        return functions;
    }

    public DeviceEvent setElectric(electric_get_res.ElectricBean data) {
        this.electric = data;
        return this;
    }

    public electric_get_res.ElectricBean getElectric() {
        return electric;
    }

    public DeviceEvent setLabel(String data) {
        this.label = data;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public DeviceEvent setIsYun(Integer data) {
        this.isYun = data;
        return this;
    }

    /**
     * Returns null when setIsYun was never called, so unboxing the result into an int throws a
     * NullPointerException.
     */
    public Integer getIsYun() {
        return isYun;
    }

    public DeviceEvent setUnlockHistory(unlock_res.UnlockList data) {
        this.unlockHistory = data;
        return this;
    }

    public unlock_res.UnlockList getUnlockHistory() {
        return unlockHistory;
    }

    public DeviceEvent setHardVersion(HardUpdateTable versionInfo) {
        this.hardVersion = versionInfo;
        return this;
    }

    public HardUpdateTable getHardVersion() {
        return hardVersion;
    }

    public DeviceEvent setFwVersion(fw_version_get_res.FwVersion fwVersion) {
        this.fwVersion = fwVersion;
        return this;
    }

    public fw_version_get_res.FwVersion getFwVersion() {
        return fwVersion;
    }

    /**
     * Stores into the mamberLink field, which getMemberLink returns.
     */
    public DeviceEvent setMemberLink(menber_data_res.MemberBean versionInfo) {
        this.mamberLink = versionInfo;
        return this;
    }

    public menber_data_res.MemberBean getMemberLink() {
        return mamberLink;
    }

    public DeviceEvent setMusicList(List<MusicTable> list) {
        this.musicList = list;
        return this;
    }

    public List<MusicTable> getMusicList() {
        return musicList;
    }

    /**
     * The setter name is spelled Mutil; the matching getter is getMultisFunc.
     */
    public DeviceEvent setMutilFunc(boolean isMultis) {
        this.isMultisFunc = isMultis;
        return this;
    }

    public boolean getMultisFunc() {
        return isMultisFunc;
    }

    public DeviceEvent setMultiList(List<multi_types_res.MultiType> list) {
        this.mMultiList = list;
        return this;
    }

    public List<multi_types_res.MultiType> getMultiList() {
        return mMultiList;
    }

    public DeviceEvent setMultiInfo(multi_info_res.MultiInfo multiInfo) {
        this.mMultiInfo = multiInfo;
        return this;
    }

    public multi_info_res.MultiInfo getMultiInfo() {
        return mMultiInfo;
    }

    public DeviceEvent setFaultList(List<FaultInfo> list) {
        this.faultInfos = list;
        return this;
    }

    public List<FaultInfo> getFaultList() {
        return faultInfos;
    }

    /**
     * Takes a whole list, despite the singular name, and holds it for getFaultDevice.
     */
    public DeviceEvent setFaultDevice(List<FaultDevice> list) {
        this.faultDevices = list;
        return this;
    }

    public List<FaultDevice> getFaultDevice() {
        return faultDevices;
    }

    public DeviceEvent setGatewayMac(String mac) {
        this.gatewayMac = mac;
        return this;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public String getCategory() {
        return category;
    }

    public DeviceEvent setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getType() {
        return type;
    }

    public DeviceEvent setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Paired with isHistory; an event built without this call reports false.
     */
    public DeviceEvent setIsHistory(boolean bool) {
        this.isHistory = bool;
        return this;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * Plain setter with no validation, so null or empty ids are stored as given.
     */
    public DeviceEvent setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }
}
