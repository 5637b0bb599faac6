/*
 * Maps the numeric-string function codes used for device functions to Chinese display names, and
 * for a few functions translates between raw values and display labels in both directions. The
 * codes are String constants rather than an enum type, so callers pass plain strings and all three
 * lookups switch on them by equality. getFuncName has a case for each constant. getFuncValue turns
 * a raw value into a label only for mode, wind speed and wind direction, and echoes the value for
 * temperature and battery. getValueFunc reverses the three label tables back to integers.
 */
package com.normevex.ui.bean;

/**
 * 定义设备功能参数。
 * 功能值（func）说明：
 * 1-开关；
 * 2-色温；
 * 3-亮度；
 * 4-颜色；
 * 5-闪烁模式；
 * 6-模式（0-制冷 1-除湿 2-制热 3-送风）；
 * 7-风速（0-自动 1-低 2-中 3-高）；
 * 8-风向（0-左右 1-上下）；
 * 9-摆风；
 * 10-温度上移；
 * 11-温度下移；
 * 12-播放；
 * 13-下一曲；
 * 14-上一曲；
 * 15-随意贴；
 * 16-插排状态；
 * 17-开度；
 * 18-人体感应值；
 * 19-湿度;
 * 20-温度;
 * 21-PM2.5；
 * 22-VOC；
 * 23-滤网剩余天数；
 * 24-预设温度；
 * 25-警报温度；
 * 26-实时温度；
 * 27-关联节点；
 */
public class DeviceFunctionEnum {
    /**
     * Codes are decimal strings matched by String equality in the switches below, so "07" or " 7"
     * would not match WIND_SPEED even though it has the same number.
     */
    public static final String NONE = "0";//无动作
    public static final String POWER = "1";//开关
    public static final String COLOR_TEMPERATURE = "2";//色温
    public static final String COLOR_LIGHT = "3";//亮度
    public static final String COLOR_VALUE = "4";//颜色
    public static final String FLASH_MODE = "5";//闪烁模式
    public static final String MODE = "6";//模式
    public static final String WIND_SPEED = "7";//风速
    public static final String WIND_DIRECTION = "8";//风向
    public static final String SWING = "9";//摆风
    /**
     * Deprecated but still recognised: getFuncName gives both step codes the same name as
     * TEMPERATURE, while getFuncValue returns null for them and getValueFunc returns 0.
     */
    @Deprecated
    public static final String TEMPERATURE_UP = "10";//温度上移
    @Deprecated
    public static final String TEMPERATURE_DOWN = "11";//温度下移
    public static final String PLAY = "12";//播放
    public static final String NEXT = "13";//下一曲
    public static final String LAST = "14";//上一曲
    public static final String SWITCH = "15";//随意贴开关
    public static final String SOCKET_STATUS = "16";//插排状态
    public static final String CURTAIN_OPEN_RANGE = "17";//开度
    public static final String BODY_SENSOR = "18";//人体感应值
    public static final String HUMIDITY = "19";//湿度
    public static final String TEMPERATURE = "20";//温度
    public static final String PM = "21";//PM2.5
    public static final String VOC = "22";//VOC
    public static final String NEW_WIND_REMAINING = "23";//滤网剩余天数
    public static final String TEMPERATURE_PRESET = "24";//预设温度
    public static final String TEMPERATURE_WRANING = "25";//警报温度
    public static final String TEMPERATURE_REAL = "26";//实时温度
    public static final String LINKED_NODE = "27";//关联节点
    public static final String TEMPERATURE_CLOD = "28";//制冷温度
    public static final String TEMPERATURE_DRY = "29";//除湿温度
    public static final String TEMPERATURE_HOT = "30";//制热温度
    public static final String CURTAIN_ALIGN = "31";//窗帘校准
    public static final String GATE_MAGNETIC = "32";//门磁感应值
    public static final String RADER_DISTANCE = "33";//雷达感应等级
    public static final String VRV_MACHINE_NO = "34";//机号
    public static final String ALL_POWERFUL_REMOTE_BOARD_INDEX = "35";//操作的遥控器索引
    public static final String BATTERY = "36";//电池可用容量
    public static final String FACE_SENSOR = "37";//人脸门锁状态
    public static final String WHITE_BRITNESS = "38";//白光亮度
    public static final String OVER_VOL = "39";//空开过电压
    public static final String UNDER_VOL = "40";//空开欠电压
    public static final String ELECTRICITY_USAGE = "41";//电表用电量
    public static final String ELECTRICITY_PUSH_INTERVAL = "42";//电表电量上报间隔时间
    public static final String ELECTRICITY_PN = "43";//电表产品序列号
    public static final String SHUT_MODE = "44";//设备重启断电模式
    public static final String BRAGENESS = "45";//桥接SSID
    public static final String VOCVALUE = "46";//VOC数值
    public static final String TRAMSFORMER_TIMES = "47";//交感器倍数

    /**
     * Returns the Chinese display name for a function code by direct case lookup. Example:
     * getFuncName("7") returns 风速 and getFuncName("20") returns 温度. A null code throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getFuncName(String func) {
        switch (func) {
            case NONE:
                return "无动作";
            case POWER:
                return "开关";
            case COLOR_TEMPERATURE:
                return "色温";
            case COLOR_LIGHT:
                return "亮度";
            case COLOR_VALUE:
                return "颜色";
            case FLASH_MODE:
                return "闪烁模式";
            case MODE:
                return "模式";
            case WIND_SPEED:
                return "风速";
            case WIND_DIRECTION:
                return "风向";
            case SWING:
                return "摆风";
            // Both temperature step codes fall through to one shared name, so the returned name
            // alone does not say which direction was meant.
            case TEMPERATURE_UP:
            case TEMPERATURE_DOWN:
                return "温度";
            case PLAY:
                return "播放";
            case NEXT:
                return "下一曲";
            case LAST:
                return "上一曲";
            case SWITCH:
                return "随意贴";
            case SOCKET_STATUS:
                return "插排状态";
            case CURTAIN_OPEN_RANGE:
                return "开度";
            case BODY_SENSOR:
                return "人体感应值";
            case HUMIDITY:
                return "湿度";
            case TEMPERATURE:
                return "温度";
            case PM:
                return "PM2.5";
            case VOC:
                return "VOC";
            case NEW_WIND_REMAINING:
                return "滤网剩余天数";
            case TEMPERATURE_PRESET:
                return "预设温度";
            case TEMPERATURE_WRANING:
                return "警报温度";
            case TEMPERATURE_REAL:
                return "实时温度";
            case LINKED_NODE:
                return "关联节点";
            case TEMPERATURE_CLOD:
                return "制冷温度";
            case TEMPERATURE_DRY:
                return "除湿温度";
            case TEMPERATURE_HOT:
                return "制热温度";
            case CURTAIN_ALIGN:
                return "窗帘校准";
            case GATE_MAGNETIC:
                return "门磁感应值";
            case RADER_DISTANCE:
                return "雷达感应等级";
            case VRV_MACHINE_NO:
                return "机号";
            case ALL_POWERFUL_REMOTE_BOARD_INDEX:
                return "操作的遥控器索引";
            case BATTERY:
                return "电池可用电量";
            case FACE_SENSOR:
                return "人脸门锁状态";
            case WHITE_BRITNESS:
                return "白光亮度";
            case OVER_VOL:
                return "空开过电压";
            case UNDER_VOL:
                return "空开欠电压";
            case ELECTRICITY_USAGE:
                return "电表用电量";
            case ELECTRICITY_PUSH_INTERVAL:
                return "电表电量上报间隔时间";
            case ELECTRICITY_PN:
                return "电表产品序列号";
            case SHUT_MODE:
                return "设备重启断电模式";
            case BRAGENESS:
                return "桥接SSID";
            case VOCVALUE:
                return "VOC数值";
            case TRAMSFORMER_TIMES:
                return "交感器倍数";
            // Any string matching no constant yields null, so callers that display the result must
            // handle a missing name.
            default:
                return null;
        }
    }

    /**
     * Translates a raw value into a display label, using the nested value tables that match the
     * ranges in the class documentation. Example: getFuncValue("6", "2") returns 制热, and
     * getFuncValue("6", "5") returns null because mode only defines 0 to 3. For the three labelled
     * functions both func and value must be non-null, since each level switches on a String.
     */
    public static String getFuncValue(String func, String value) {
        switch (func) {
            case MODE:
                switch (value) {
                    case "0":
                        return "制冷";
                    case "1":
                        return "除湿";
                    case "2":
                        return "制热";
                    case "3":
                        return "送风";
                    default:
                        return null;
                }
            case WIND_SPEED:
                switch (value) {
                    case "0":
                        return "自动";
                    case "1":
                        return "低";
                    case "2":
                        return "中";
                    case "3":
                        return "高";
                    default:
                        return null;
                }
            case WIND_DIRECTION:
                switch (value) {
                    case "0":
                        return "左右";
                    case "1":
                        return "上下";
                    default:
                        return null;
                }
            // Temperature and battery readings have no label table, so the raw value is returned
            // unchanged; for example ("36", "80") gives "80".
            case TEMPERATURE:
            case BATTERY:
                return value;
            // Every other function, including power and brightness, also yields null, so a null
            // result does not show whether the code was unknown or simply has no labels.
            default:
                return null;
        }
    }

    /**
     * Inverse of getFuncValue for the three labelled functions: maps a display label back to its
     * integer value. Example: getValueFunc("7", "高") returns 3 and getValueFunc("8", "上下") returns
     * 1.
     */
    public static int getValueFunc(String func, String value) {
        switch (func) {
            case MODE:
                switch (value) {
                    case "制冷":
                        return 0;
                    case "除湿":
                        return 1;
                    case "制热":
                        return 2;
                    case "送风":
                        return 3;
                    // An unrecognised label falls back to 0, the same value as the first real
                    // label 制冷, so the result alone does not show whether the label matched.
                    default:
                        return 0;
                }
            case WIND_SPEED:
                switch (value) {
                    case "自动":
                        return 0;
                    case "低":
                        return 1;
                    case "中":
                        return 2;
                    case "高":
                        return 3;
                    default:
                        return 0;
                }
            case WIND_DIRECTION:
                switch (value) {
                    case "左右":
                        return 0;
                    case "上下":
                        return 1;
                    default:
                        return 0;
                }
            // Functions without a label table, TEMPERATURE included, also return 0 and never parse
            // the value string.
            default:
                return 0;
        }
    }
}
