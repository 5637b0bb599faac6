/*
 * Keeps one shared instance, created by init and returned by getInstance, and offers mapCode,
 * which looks up a DeviceMapping row by its code column through DBFlow. Most of the class is a
 * catalog of String constants: two-letter family codes, five-character product codes that extend a
 * family with a three-digit suffix, and GW_ strings that pair a profile byte with a deviceType
 * byte. Call init before getInstance, since getInstance only returns the stored instance and
 * yields null until init has run.
 */
package com.normevex.manager;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.normevex.db.table.DeviceMapping;
import com.normevex.db.table.DeviceMapping_Table;
import com.normevex.ui.base.X2Application;
import com.normevex.util.Logger;

public class DeviceMappingManager {

    /**
     * Set by the first init call and never reassigned here.
     */
    private static DeviceMappingManager mIns;
    private X2Application mContext;

    private Logger logger = Logger.getLogger(DeviceMappingManager.class);

    /**
     * Public, so code can build extra instances that init and getInstance will not return; the
     * context is stored but mapCode does not read it.
     */
    public DeviceMappingManager(X2Application context) {
        mContext = context;
    }

    /**
     * Only the first call creates the instance; later calls ignore their context argument and
     * return the one already stored.
     */
    public static DeviceMappingManager init(X2Application context){
        if (mIns == null)
            mIns = new DeviceMappingManager(context);
        return mIns;
    }

    public static DeviceMappingManager getInstance(){
        return mIns;
    }

    /**
     *  对应Protobuf 的device.type
     */
    public static final String _智能电表 = "AQ";
    /**
     * Two-letter values here name device families; every five-character code in this class except
     * the AU001 pair begins with one of them, e.g. ZB回路盒 "AB001" starts with _回路盒 "AB". Names with
     * a leading underscore hold family values, with _电子猫眼 the one exception carrying a full code.
     */
    public static final String _模型照明板 = "BA";
    public static final String _Yu驱动灯 = "AY";
    public static final String _网关 = "AA";
    public static final String _回路盒 = "AB";
    public static final String ZB回路盒 = "AB001";

    public static final String Yu回路盒 = "AB002";
    /**
     * The AB run continues with 回路盒_电检版 "AB004" further down; AB001 to AB003 carry names that
     * differ only by their ZB, Yu or WiFi prefix.
     */
    public static final String WiFi回路盒 = "AB003";

    public static final String _配电箱 = "BC";
    public static final String Yu配电箱 = "BC001";
    public static final String _断路器 = "BB";
    public static final String _遥控 = "AN";
    public static final String _智能传感器 = "AK";
    public static final String _私人玩具 = "AL";
    /**
     * Holds the same value as Yu猫眼_摄像头 further down, so a code equal to one equals the other; no
     * two-letter AU family constant exists.
     */
    public static final String _电子猫眼 = "AU001";
    public static final String _智能锁 = "AJ";
    public static final String _1_7模块 = "BE";
    public static final String _智能窗帘 = "AR";
    /**
     * _配电箱 "BC" and _智能配电箱 "BD" are separate families: Yu配电箱 is BC001, while 智能配电箱, 智能配电箱_网关 and
     * 户内型配电箱 take BD001 to BD003.
     */
    public static final String _智能配电箱 = "BD";

    public static final String _插座 = "AS";
    public static final String _灯泡 = "AD";
    public static final String _筒灯 = "AE";
    public static final String _射灯 = "AF";
    public static final String _条形灯 = "AG";
    public static final String _路灯 = "AH";
    public static final String _灯带 = "AV";
    public static final String _灯珠 = "AX";
    public static final String _投光灯 = "AW";


    public static final String _控制器 = "AM";

    public static final String _PAD控制面板 = "AP";
    public static final String _空调 = "AZ";
    /**
     * VRV空调 lives under _空调 "AZ", while 美的VRV空调网关 further down uses the _控制器 family as AM007.
     */
    public static final String VRV空调 = "AZ001";
    public static final String _随意贴 = "AC";
    public static final String ZB单开 = "AC001";
    public static final String ZB双开 = "AC002";
    public static final String Yu单开 = "AC003";
    public static final String Yu双开 = "AC004";

    public static final String WiFi单开 = "AC005";
    public static final String WiFi双开 = "AC006";

    /**
     * Suffixes are not grouped by prefix: Yu三开 takes AC007, after the WiFi pair at AC005 and
     * AC006, and AC008 to AC014 go to the other panels.
     */
    public static final String Yu三开 = "AC007";

    public static final String 四开情景面板 = "AC008";

    public static final String 触控面板_5键 = "AC009";
    public static final String 触控面板_16键 = "AC010";

    public static final String 随意贴_新双开 = "AC011";
    public static final String 随意贴_新四开 = "AC012";
    public static final String 随意贴_新六开 = "AC013";
    public static final String 随意贴_新六开2 = "AC014";


    public static final String _二级网关 = "AT";

    /**
     * 开关和灯光产品编码
     */
    public static final String ZB智能锁 = "AJ001";
    public static final String Yu智能锁 = "AJ002";
    public static final String WiFi智能锁 = "AJ003";
    public static final String 智能锁_人脸_指纹_蓝牙_NFC = "AJ004";

    public static final String ZB灯泡_彩 = "AD001";
    public static final String ZB灯泡_RGBW = "AD002";
    public static final String ZB灯泡_WY = "AD003";

    public static final String Yu灯泡_彩 = "AD005";
    public static final String Yu灯泡_RGBW = "AD006";
    public static final String Yu灯泡_WY = "AD007";
    /**
     * Yu灯泡_RGB takes AD013, after the WiFi run at AD009 to AD011, so a family's Yu codes are not
     * one contiguous range; the same holds for AE013, AG013, AH013 and AF014 below.
     */
    public static final String Yu灯泡_RGB = "AD013";

    public static final String WiFi灯泡_彩 = "AD009";
    public static final String WiFi灯泡_RGBW = "AD010";
    public static final String WiFi灯泡_WY = "AD011";

    //    AE   筒灯
    public static final String ZB筒灯_彩 = "AE001";
    public static final String ZB筒灯_RGBW = "AE002";
    public static final String ZB筒灯_WY = "AE003";

    public static final String Yu筒灯_彩 = "AE005";
    public static final String Yu筒灯_RGBW = "AE006";
    public static final String Yu筒灯_WY = "AE007";
    public static final String Yu筒灯_RGB = "AE013";

    public static final String WiFi筒灯_彩 = "AE009";
    public static final String WiFi筒灯_RGBW = "AE010";
    public static final String WiFi筒灯_WY = "AE011";

    //    AF   射灯
    public  static final String ZB射灯_彩 = "AF001";
    public  static final String ZB射灯_RGBW = "AF002";
    public  static final String ZB射灯_WY = "AF003";
    public  static final String ZB沃尔玛射灯_RGB = "AF004";
    /**
     * From AF005 on, each AF suffix sits one above its AE counterpart because ZB沃尔玛射灯_RGB holds
     * AF004: Yu射灯_彩 is AF006 where Yu筒灯_彩 is AE005, so suffixes cannot be copied between families.
     */
    public  static final String Yu射灯_彩 = "AF006";
    public  static final String Yu射灯_RGBW = "AF007";
    public  static final String Yu射灯_WY = "AF008";
    public  static final String Yu射灯_RGB = "AF014";

    public  static final String WiFi射灯_彩 = "AF010";
    public  static final String WiFi射灯_RGBW = "AF011";
    public  static final String WiFi射灯_WY = "AF012";

    //    AG  条形灯
    public static final String ZB条形灯_彩 = "AG001";
    public static final String ZB条形灯_RGBW = "AG002";
    public static final String ZB条形灯_WY = "AG003";
    public static final String Yu条形灯_彩 = "AG005";
    public static final String Yu条形灯_RGBW = "AG006";
    public static final String Yu条形灯_WY = "AG007";
    public static final String Yu条形灯_RGB = "AG013";
    public static final String WiFi条形灯_彩 = "AG009";
    public static final String WiFi条形灯_RGBW = "AG010";
    public static final String WiFi条形灯_WY = "AG011";

    //    AH  路灯
    public static final String ZB路灯_彩 = "AH001";
    public static final String ZB路灯_RGBW = "AH002";
    public static final String ZB路灯_WY = "AH003";
    public static final String Yu路灯_彩 = "AH005";
    public static final String Yu路灯_RGBW = "AH006";
    public static final String Yu路灯_WY = "AH007";
    public static final String Yu路灯_RGB = "AH013";
    public static final String WiFi路灯_彩 = "AH009";
    public static final String WiFi路灯_RGBW = "AH010";
    public static final String WiFi路灯_WY = "AH011";

    //  AV 灯带
    public static final String Yu灯带_单色 = "AV001";
    /**
     * AV, AX and AW hold only Yu codes and use one suffix scheme, 001 for _单色 through 005 for
     * _RGBWY, so equal suffixes carry equal name endings across the three families.
     */
    public static final String Yu灯带_WY = "AV002";
    public static final String Yu灯带_RGB = "AV003";
    public static final String Yu灯带_RGBW = "AV004";
    public static final String Yu灯带_RGBWY = "AV005";

    //  AX 灯珠
    public static final String Yu灯珠_单色 = "AX001";
    public static final String Yu灯珠_WY = "AX002";
    public static final String Yu灯珠_RGB = "AX003";
    public static final String Yu灯珠_RGBW = "AX004";
    public static final String Yu灯珠_RGBWY = "AX005";

    //  AW 投光灯
    public static final String Yu投光灯_单色 = "AW001";
    public static final String Yu投光灯_WY = "AW002";
    public static final String Yu投光灯_RGB = "AW003";
    public static final String Yu投光灯_RGBW = "AW004";
    public static final String Yu投光灯_RGBWY = "AW005";

    /**
     * 单色灯光编码
     */
    public static final String ZB单色灯_R_G_B_W_Y = "AD004";
    /**
     * These fill the fourth slot of each ZB, Yu and WiFi run that the colored variants leave open,
     * e.g. AD004, AD008 and AD012 complete AD001 to AD003, AD005 to AD007 and AD009 to AD011.
     */
    public static final String ZB单色筒灯_R_G_B_W_Y = "AE004";
    public static final String ZB单色射灯_R_G_B_W_Y = "AF005";
    public static final String ZB单色条形灯_R_G_B_W_Y = "AG004";
    public static final String ZB单色路灯_R_G_B_W_Y = "AH004";

    public static final String Yu单色灯泡_R_G_B_W_Y = "AD008";
    public static final String Yu单色筒灯_R_G_B_W_Y = "AE008";
    public static final String Yu单色射灯_R_G_B_W_Y = "AF009";
    public static final String Yu单色条形灯_R_G_B_W_Y = "AG008";
    public static final String Yu单色路灯_R_G_B_W_Y = "AH008";

    public static final String WiFi单色灯泡_R_G_B_W_Y = "AD012";
    public static final String WiFi单色筒灯_R_G_B_W_Y = "AE012";
    public static final String WiFi单色射灯_R_G_B_W_Y = "AF013";
    public static final String WiFi单色条形灯_R_G_B_W_Y = "AG012";
    public static final String WiFi单色路灯_R_G_B_W_Y = "AH012";

    /**
     * 窗帘及1-7模块编码
     */
    public static final String Yu智能窗帘 = "AR001";
    /**
     * Both curtain codes sit under _智能窗帘 "AR"; 窗帘控制器 further down is a separate code in the _控制器
     * family, AM006.
     */
    public static final String Yu智能窗帘_无校准版 = "AR002";

    public static final String 单色灯 = "BE001";

    public static final String 调光灯 = "BE002";

    public static final String 调色灯 = "BE003";

    public static final String 调光调色灯 = "BE004";

    public static final String RGB灯 = "BE005";
    public static final String RGBW灯 = "BE006";
    public static final String RGBY灯 = "BE007";
    public static final String RGBWY灯 = "BE008";

    /**
     *  回路盒
     */
    public static final String 回路盒_电检版 = "AB004";

    /**
     *  智能配电箱
     */
    public static final String 智能配电箱 = "BD001";
    public static final String 智能配电箱_网关 = "BD002";

    /**
     *  户内型配电箱
     */
    public static final String 户内型配电箱 = "BD003";

    /**
     * 本地应急控制器
     */
    public static final String 本地应急控制器 = "AM003";
    /**
     * 智能空开
     */
    public static final String Yu智能空开 = "BB001";
    /**
     * 新西兰模型照明面板
     */
    public static final String 新西兰面板 = "BA002";
    public static final String Yu模型照明板 = "BA001";

//     AU
    public static final String Yu猫眼_摄像头 = "AU001";

    /**
     *  智能传感器
     */
    //   AK 智能传感器
    public static final String Yu人体感应器_红外_雷达 = "AK003";
    /**
     * AK suffixes are not in declaration order: the Yu motion entries take AK001 to AK003 and
     * Yu雷达传感器 AK014, while the WiFi ones take AK004 to AK006.
     */
    public static final String Yu人体雷达传感器 = "AK002";
    public static final String Yu人体红外传感器 = "AK001";
    public static final String Yu雷达传感器 = "AK014";
    public static final String WiFi人体感应器_红外_雷达 = "AK006";
    public static final String WiFi雷达传感器 = "AK005";
    public static final String WiFi红外传感器 = "AK004";

    public static final String Yu可燃气体探测器 = "AK010";
    public static final String Yu烟雾明火报警器 = "AK009";
    public static final String Yu温湿度感应器 = "AK012";
    public static final String Yu风雨传感器 = "AK013";
    public static final String Yu光线感应器 = "AK011";
    public static final String Yu空气质量检测仪 = "AK008";
    public static final String Yu门磁传感器 = "AK007";
    public static final String Yu人脸识别器 = "AK015";


    /**
     * 遥控器:
     */
    public static final String 红外遥控器 = "AN001";
    public static final String 遥控器433 = "AN002";
    /**
     * 遥控器模块 takes BE009, the next suffix after the eight light modules BE001 to BE008, rather than
     * a code under _遥控 "AN".
     */
    public static final String 遥控器模块 = "BE009";

    public static final String 场景控制面板 = "AM001";

    /**
     * 集中控制器:
     */
    public static final String 红外空调控制器 = "AM002";
    /**
     * 红外空调控制器, 红外空调感应控制器, 空调触控板 and 空调感应触控板 take AM002, AM005, AM010 and AM011, so this group is
     * not one contiguous run.
     */
    public static final String 红外空调感应控制器 = "AM005";
    public static final String 空调触控板 = "AM010";
    public static final String 空调感应触控板 = "AM011";

    public static final String 美的VRV空调网关 = "AM007";

    public static final String 新风控制器 = "AM004";
    public static final String 窗帘控制器 = "AM006";
    public static final String 红外万能控制器 = "AM008";
    public static final String 万能控制器_433 = "AM009";
    public static final String 壁炉控制器 = "AM013";

    /**
     * 智能插座及转换插头:
     */
    public static final String 插头网关 = "AA002";
    /**
     * 智能插座 carries AA001 under the _网关 family, not an AS code; only 智能转换插头_Yu and 智能插排_Yu use _插座
     * "AS".
     */
    public static final String 智能插座 = "AA001";
    public static final String 智能转换插头_Yu = "AS001";
    public static final String 智能插排_Yu = "AS002";

    public static final String 超级网关 = "AA005";

    public static final String 铁盒子网关 = "AA008";
    public static final String 铁盒子二级网关 = "AT010";
    /**
     * AT codes in this class are AT000, AT006, AT007, AT010, AT011 and AT012; no constant here
     * fills the gaps between those suffixes.
     */
    public static final String 插头二级网关 = "AT007";

    public static final String 灯控二级网关 = "AT006";
    public static final String 花灯二级网关1号 = "AT011";
    public static final String 花灯二级网关2号 = "AT012";

    public static final String 方盒子网关 = "AA009";

    public static final String Yu插头网关 = "AA003";
    public static final String Yu插座网关 = "AA004";

    public static final String Yu智能电表 = "AQ001";

    /**
     * The only code in this class with suffix 000.
     */
    public static final String 虚拟协调器 = "AT000";

    /**
     * PAD控制面板
     */
    public static final String Android附pad = "AP001";
    public static final String ipad咻享智能商用版 = "AP002";


    /**
     *  私人玩具
     */
    public static final String Yu飞机杯 = "AL001";
    public static final String Yu按摩棒 = "AL002";
    public static final String Yu振动器 = "AL003";

    public static final String WiFi飞机杯 = "AL004";
    public static final String WiFi按摩棒 = "AL005";
    public static final String WiFi振动器 = "AL006";


    public static final String B型板灯_WY = "AY001";
    public static final String C型板灯_RGBW = "AY002";

    /**
     * 按能力(profile)+deviceType 对应的板数据
     */
    public static final String GW_回路盒 = "0x0A,0x00";
    /**
     * Each value is text of two comma-separated hex bytes, the profile first and deviceType second
     * as the javadoc above states; GW_配电箱, GW_断路器 and GW_集线控制器 share profile 0x11 and differ only
     * in the second byte.
     */
    public static final String GW_窗帘 = "0x01,0xFF";
    public static final String GW_门锁 = "0x07,0xFF";
    public static final String GW_新风机 = "0x08,0xFF";
    public static final String GW_中央空调 = "0x12,0xFF";
    public static final String GW_VRV空调 = "0x13,0xFF";
    public static final String GW_红外空调遥控 = "0x15,0xFF";
    public static final String GW_配电箱 = "0x11,0x00";
    public static final String GW_集线控制器 = "0x11,0x20";
    public static final String GW_断路器 = "0x11,0x10";
    public static final String GW_B型板 = "0x00,0x00";
    public static final String GW_C型板 = "0x00,0x01";
    public static final String GW_黄白灯泡 = "0x00,0x03";
    public static final String GW_彩色灯泡 = "0x00,0x02";


    /**
     * Queries the DeviceMapping table for rows whose code column equals the argument and returns
     * the first, or null when none match; e.g. mapCode(ZB回路盒) searches for code "AB001". Each call
     * runs a fresh query, with no caching of earlier results.
     */
    public DeviceMapping mapCode(String code){
        return new Select().from(DeviceMapping.class).where(DeviceMapping_Table.code.is(code)).querySingle();
    }

}
