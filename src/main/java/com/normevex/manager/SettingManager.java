/*
 * Central app-wide helper, held as one instance that init creates from the application object. Its
 * constructor fills three in-memory tables: server error messages, selectable countries, and a
 * time-zone list with computed offsets. Device records are routed by category plus type, joined
 * into a five-character key such as "AM007", to pick a control screen, an icon or value ranges.
 * The verify method gates actions on login, socket, user-info, area and ownership checks in rising
 * order. Flags such as night mode, welcome, country and server index live in one private
 * preferences file named "setting", which whichever accessor runs first opens lazily.
 */
package com.normevex.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatDelegate;

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.normevex.R;
import com.normevex.db.table.AreaPlaceTable;
import com.normevex.db.table.AreaPlaceTable_Table;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.socket.SocketManager;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity.LoginActivity;
import com.normevex.ui.activity.SplashActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.bottom.BottomAirConTool;
import com.normevex.ui.activity.bottom.BottomAirTouchTool;
import com.normevex.ui.activity.bottom.BottomBodySensorTool;
import com.normevex.ui.activity.bottom.BottomControllerActivity;
import com.normevex.ui.activity.bottom.BottomCurtainTool;
import com.normevex.ui.activity.bottom.BottomEleAcbTool;
import com.normevex.ui.activity.bottom.BottomEleBoxTool;
import com.normevex.ui.activity.bottom.BottomEleBoxToolSmart;
import com.normevex.ui.activity.bottom.BottomEleMeterTool;
import com.normevex.ui.activity.bottom.BottomFirePlaceTool;
import com.normevex.ui.activity.bottom.BottomGateSensorTool;
import com.normevex.ui.activity.bottom.BottomLightTool;
import com.normevex.ui.activity.bottom.BottomNewWindTool;
import com.normevex.ui.activity.bottom.BottomSmartLockTool;
import com.normevex.ui.activity.bottom.BottomSwitchMoreTool;
import com.normevex.ui.activity.bottom.BottomSwitchN6Tool;
import com.normevex.ui.activity.bottom.BottomSwitchTool;
import com.normevex.ui.activity.bottom.BottomTemHumSensorTool;
import com.normevex.ui.activity.bottom.BottomVRVTool;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.bean.CountryEntity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class SettingManager extends BaseManager{
	/**
	 * Single shared instance. It stays null until init runs, so getManager returns null before
	 * that.
	 */
	private static SettingManager mIns;
	private X2Application mContext;
	private Logger logger = Logger.getLogger(SettingManager.class);

	/**
	 * Creates the instance only on the first call; later calls ignore their argument and return
	 * the existing one.
	 */
	public static SettingManager init(X2Application app){
		if(mIns == null)
			mIns = new SettingManager(app);
		return  mIns;
	}
	public static SettingManager getManager(){
		return mIns;
	}

	/**
	 * Fills the error, country and time-zone tables eagerly, so their getters return filled data
	 * right after construction.
	 */
	public SettingManager(X2Application app){
		mContext = app;
		initError();
		initContury();
		initTimeZones();
	}
	/**
	 * Returns two strings for a device kind. For category "AM" with type "007" the pair is "0|34"
	 * and "0|255". Any other "AM" type leaves both entries null, because the inner switch has no
	 * default. Every other category yields "0" and "0". The type argument is only the part after
	 * the two-letter category, since the key is built by concatenation.
	 */
	public static String[] getFunctions(String category, String type) {
		String[] memeth = new String[2];
		switch (category) {
			case "AM":
				String info =  category + type;
				switch (info){
					case "AM007":
						memeth[0] = "0|34";
						memeth[1] = "0|255";
						break;
				}
				break;
			default:
				memeth[0] = "0";
				memeth[1] = "0";
				break;
		}
		return memeth;
	}

	/**
	 * Drills down an area hierarchy according to which arguments are filled. With a city, rows
	 * matching both place and city are grouped by area, giving one row per area. With only a
	 * place, rows of that place are grouped by city. With neither, all rows are grouped by place.
	 * The city check comes first, so place still filters whenever a city is given.
	 */
	public List<AreaPlaceTable> readAreaPlaces(String place, String city){
		From<AreaPlaceTable> select = new Select().from(AreaPlaceTable.class);
		if(!TextUtils.isEmpty(city))
			return select.where(AreaPlaceTable_Table.place.is(place), AreaPlaceTable_Table.city.is(city)).groupBy(AreaPlaceTable_Table.area).queryList();
		if(!TextUtils.isEmpty(place))
			return select.where(AreaPlaceTable_Table.place.is(place)).groupBy(AreaPlaceTable_Table.city).queryList();
		return select.groupBy(AreaPlaceTable_Table.place).queryList();
	}
	/**
	 * Membership test on the concatenated key: category "BD" and type "002" give "BD002" and
	 * return true. The overload below repeats the same eight codes for another table type, so both
	 * lists must change together.
	 */
	public  boolean isVrvDevice(DeviceMotionTable deviceTable) {
		String type = deviceTable.deviceCategory + deviceTable.deviceType;
		switch (type){
			case "BB001":
			case "AM007":
			case "BA001":
			case "BA002":
			case "BC001":
			case "BD001":
			case "BD002":
			case "BD003":
				return true;
		}
		return false;
	}
	public  boolean isVrvDevice(DeviceTable deviceTable) {
		String type = deviceTable.deviceCategory + deviceTable.deviceType;
		switch (type){
			case "BB001":
			case "AM007":
			case "BA001":
			case "BA002":
			case "BC001":
			case "BD001":
			case "BD002":
			case "BD003":
				return true;
		}
		return false;
	}
	/**
	 * Shorthand that keeps the breaker fault check active.
	 */
	public  boolean convert2Control(BaseActivity activity, DeviceTable deviceTable) {
		return convert2Control(activity,deviceTable,false);
	}

	/**
	 * Opens the control screen for a device, chosen first by category and then by the full
	 * category-plus-type key. Returns false in only two cases: the device is offline (after a
	 * toast), or its category is "AB", which is toggled in place. Every other path returns true,
	 * even when nothing was opened, including categories and types that match no case.
	 */
	public  boolean convert2Control(BaseActivity activity, DeviceTable deviceTable, boolean noCheckElectric) {
		if (deviceTable.linkStatus == 0) {
			ToastUtil.getManager().showShort(activity.getString(R.string.public_offline_tip));
			return false;
		}
		String category = deviceTable.deviceCategory;
		// Passed unchanged to the screens that accept a function id.
		int functionId = 900;
		switch (category) {
			// Category "AA" returns true without launching anything.
			case "AA":
				return true;
			case "AB": {
				// tme is the same object as deviceTable, so the caller sees the status flip. The
				// command sent asks for the opposite of the current open state in mStatus. No
				// screen opens, hence the false result.
				DeviceTable tme = deviceTable;
				tme.status = tme.status == 0 ? 1 : 0;
				String[] memeth = new DeviceStatus().setOpen(!tme.mStatus.isOpen()).encode();
				DeviceManager.getManager().deviceControl(tme, tme.deviceId, memeth[0], memeth[1], null);
			}
			return false;
			case "AC": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "AC008":
					case "AC011":
					case "AC012":
					case "AC014":
						// Four multi-gang types share one screen and AC013 has its own; every
						// other AC type uses the plain switch screen.
						BottomSwitchMoreTool.startActivity(activity, deviceTable);
						return true;
					case "AC013":
						BottomSwitchN6Tool.startActivity(activity, deviceTable);
						return true;
					default:
						BottomSwitchTool.startActivity(activity, deviceTable);
						return true;
				}
			}
			// Only "BB001" opens a screen; other BB types break out and still reach the final
			// return true.
			case "BB": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "BB001":
						BottomEleAcbTool.startActivity(activity, deviceTable, functionId);
						break;
				}
				break;
			}
			case "AD":
			case "AE":
			case "AF":
			case "AG":
			case "AH":
			case "AV":
			case "AW":
			case "AX":
			case "AY": {
				BottomLightTool.startActivity(activity, deviceTable);
			}
			return true;
			case "AJ": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "AJ002":
					case "AJ004": {
						BottomSmartLockTool.startActivity(activity, deviceTable, functionId);
						break;
					}
				}
				break;
			}
			// Sensor types map to three screens by exact key. Any unmatched AK type breaks out and
			// returns true with no screen.
			case "AK": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "AK001":
					case "AK002":
					case "AK003":
					case "AK014":
					case "AK015": {
						BottomBodySensorTool.startActivity(activity,deviceTable,functionId);
						return true;
					}
					case "AK012":
						BottomTemHumSensorTool.startActivity(activity,deviceTable,functionId);
						return true;
					case "AK007": {
						BottomGateSensorTool.startActivity(activity, deviceTable, functionId);
						return true;
					}
				}
				break;
			}
			// Each listed air-conditioning, fresh-air, curtain or fireplace type opens its screen
			// and returns. Unlisted AM types break out and still return true.
			case "AM": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "AM002":
					case "AM005":
						BottomAirConTool.startActivity(activity, deviceTable);
						return true;
					case "AM004":
						BottomNewWindTool.startActivity(activity, deviceTable);
						return true;
					case "AM006":
						BottomCurtainTool.startActivity(activity, deviceTable);
						return true;
					case "AM007":
						BottomVRVTool.startActivity(activity, deviceTable);
						return true;
					case "AM010":
					case "AM011":
						BottomAirTouchTool.startActivity(activity, deviceTable);
						return true;
					case "AM013":
						BottomFirePlaceTool.startActivity(activity,deviceTable);
						return true;
				}
				break;
			}
			// Both recognised curtain types open the same screen. Any other AR type returns true
			// without opening one.
			case "AR":
			{
				String type = category + deviceTable.deviceType;
				if("AR001".equals(type)){
					BottomCurtainTool.startActivity(activity, deviceTable);
				}
				if("AR002".equals(type)){
					BottomCurtainTool.startActivity(activity, deviceTable);
				}
				return true;
			}
			case "AQ": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "AQ001":
						BottomEleMeterTool.startActivity(activity, deviceTable, functionId);
						break;
				}
				break;
			}
			// BA001 and BA002 open the same box screen; other BA types open nothing.
			case "BA":{
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "BA001":
					case "BA002":{
						BottomEleBoxTool.startActivity(activity, deviceTable, functionId);
						break;
					}
				}
				break;
			}
			// BC and BD share this block because their full type keys never overlap.
			case "BC":
			case "BD":{
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "BD003":
					case "BD002":
					case "BD001":{
						// Status 254 or 255 marks a breaker fault, and no control screen opens.
						// For 255 the dialog gets true and the partial-fault message; for 254 it
						// gets false and the full-fault message. Passing noCheckElectric as true
						// skips this check and opens the screen regardless.
						if(!noCheckElectric&&(deviceTable.status == 254||deviceTable.status == 255)){
							_Dialog.showFault(activity,deviceTable.status==255,deviceTable.status == 255?activity.getString(R.string.device_fault_part):activity.getString(R.string.device_fault_all)
									,R.color.toolbarBackColorDar2,9890);
							break;
						}
						BottomEleBoxToolSmart.startActivity(activity, deviceTable, functionId);
						break;
					}
					case "BC001":{
						BottomEleBoxTool.startActivity(activity, deviceTable, functionId);
						break;
					}
				}
				break;
			}
			// Types BE001 to BE008 open the controller screen. BE009 has an icon below but no
			// screen here.
			case "BE": {
				String type = category + deviceTable.deviceType;
				switch (type) {
					case "BE001":
					case "BE002":
					case "BE003":
					case "BE004":
					case "BE005":
					case "BE006":
					case "BE007":
					case "BE008":
						BottomControllerActivity.startActivity(activity,deviceTable);
						break;
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * Resolves a drawable for a device. It falls back to the box icon when either argument is
	 * empty, or when the category is "AB" or unlisted. Categories whose inner switch has a default
	 * (AA, AC, AT) always produce an icon; the others break out of the switch on an unmatched
	 * type.
	 */
	public  int getIcon(String category, String deviceType) {
		int defaultIcon = R.drawable.ic_device_current_box;
		if (TextUtils.isEmpty(category) || TextUtils.isEmpty(deviceType)) {
			return defaultIcon;
		}
		String type = category + deviceType;
		// Some device types already carry the category prefix. "AC" with "AC013" makes "ACAC013",
		// longer than five characters, so deviceType alone becomes the key and still matches
		// "AC013". A type such as "0130" gives "AC0130", which is replaced by "0130" and matches
		// no case.
		if (type.length() > 5) {
			type = deviceType;
		}
		switch (category) {
			case "AA":
				switch (type) {
					case "AA002":
						return R.drawable.ic_device_gateway_plug;
					case "AA005":
						return R.drawable.ic_device_gateway_s;
					case "AA009":
						return R.drawable.ic_device_gateway_home;
					default:
						return R.drawable.ic_device_gateway_buss;
				}
			case "AC":
				switch (type) {
					case "AC008":
						return R.drawable.ic_device_four_click_normal;
					case "AC011":
						return R.drawable.ic_device_switch_new_double;
					case "AC012":
						return R.drawable.ic_device_switch_new_four;
					case "AC013":
						return R.drawable.ic_device_switch_new_6;
					case "AC014":
						return R.drawable.ic_device_switch_new_6_2;
					default:
						return R.drawable.ic_device_switch;
				}
			case "AE":
				return R.drawable.ic_device_downlight_normal;
			case "AF":
				return R.drawable.ic_device_spot_normal;
			case "AG":
			case "AH":
			case "AD":
				return R.drawable.ic_device_bulb_normal;
			case "AK":
				switch (type) {
					case "AK001":
					case "AK002":
					case "AK003":
						return R.drawable.ic_device_sensor_radar_normal;
					case "AK007":
						return R.drawable.ic_device_gate_sensor;
					case "AK012":
						return R.drawable.ic_device_sensor_tem_hum_normal;
					case "AK014":
						return R.drawable.ic_device_radar_distance;
				}
				break;
			case "AM":
				switch (type) {
					case "AM002":
					case "AM005":
						return R.drawable.ic_device_control_air_normal;
					case "AM004":
						return R.drawable.ic_device_control_newwind_normal;
					case "AM006":
						return R.drawable.ic_device_curtain_controller;
					case "AM007":
						return R.drawable.ic_device_vrv_normal;
					case "AM010":
						return R.drawable.ic_device_air_con_touch;
					case "AM011":
						return R.drawable.ic_device_air_scon_touch;
					case "AM013":
						return R.drawable.device_fireplace;
				}
				break;
			case "AR":
				switch (type) {
					case "AR001":
						return R.drawable.ic_device_curtain_normal;
					case "AR002":
						return R.drawable.ic_device_curtain_normal2;
				}
				break;
			case "AQ":
				switch (type) {
					case "AQ001":
						return R.drawable.ic_device_ele_meter;
				}
				break;
			case "AT":
				switch (type) {
					case "AT010":
						return R.drawable.ic_device_gateway_second_buss;
					default:
						return R.drawable.ic_device_gateway_second_home;

				}
			case "BA":{
				switch (type) {
					case "BA001":
						return defaultIcon;
					case "BA002":
						return R.drawable.ic_device_nz_switch_3;
				}
				break;
			}
			case "BB":{
				switch (type) {
					case "BB001":
						return R.drawable.ic_device_ele_acb;
				}
				break;
			}
			case "BC":
				return R.drawable.ic_device_ele_box_normal;
			case "BD":{
				switch (type) {
					case "BD001":
						return R.drawable.ic_device_ele_box_smart;
					case "BD002":
						return R.drawable.ic_device_ele_box_smart_gateway;
					case "BD003":
						return R.drawable.ic_device_ele_box_smart_room;
				}
				break;
			}
			case "BE":
				switch (type) {
					case "BE001":
						return R.drawable.ic_device_1_7_light1;
					case "BE002":
						return R.drawable.ic_device_1_7_light2;
					case "BE003":
						return R.drawable.ic_device_1_7_light3;
					case "BE004":
						return R.drawable.ic_device_1_7_light4;
					case "BE005":
						return R.drawable.ic_device_1_7_light5;
					case "BE006":
						return R.drawable.ic_device_1_7_light6;
					case "BE007":
						return R.drawable.ic_device_1_7_light7;
					case "BE008":
						return R.drawable.ic_device_1_7_light8;
					case "BE009":
						return R.drawable.ic_device_1_7_switch;
				}
				break;
			case "AB":
			default:
				return defaultIcon;
		}
		// known category but unknown device type: no icon
		return 0;
	}

	/**
	 * Check levels used by verify. Each value is both a threshold for the level argument and an id
	 * that askPermission can list to skip that one check.
	 */
	public final static int VERIFY_LOGIN = 1;
	public final static int VERIFY_SOCKET = 2;
	public final static int VERIFY_HAS_AREA_LIST = 3;
	public final static int VERIFY_HAS_AREA = 4;
	public final static int VERIFY_IS_AREA_OWNER = 5;

	/**
	 * Returns true when the caller must stop, and false when every required check passed. A check
	 * runs when level is above its threshold and its id is not in askPermission. For example,
	 * level 3 runs the login, socket and user-info checks, while level 5 with {VERIFY_SOCKET} runs
	 * all checks except the socket one. Checks run in order, and the first failure returns.
	 */
	public boolean verify(BaseActivity activity, int level, Integer[] askPermission){
		List<Integer> permission;
		int current = level;
		if(askPermission == null){
			permission = new ArrayList<>();
		}else {
			// Arrays.asList gives a fixed-size view of the array; here it is only read with
			// contains.
			permission = Arrays.asList(askPermission);
		}
		// Only a login failure redirects, opening the login screen after the toast. The socket and
		// user-info failures below return true with no message.
		if(!permission.contains(VERIFY_LOGIN)&&current>0&&!LoginManager.getManager().isLogin()){
			ToastUtil.getManager().showShort(mContext.getString(R.string.public_please_login));
			LoginActivity.startActivity(activity);
			return true;
		}
		if(!permission.contains(VERIFY_SOCKET)&&current>1&&!SocketManager.getManager().isCanUse()){
			return true;
		}
		if(!permission.contains(VERIFY_HAS_AREA_LIST)&&current>2&&LoginManager.getManager().readUserInfo() == null){
			return true;
		}
		// The area check fails, with the same toast each time, when the area list is null or
		// empty, when the user's inAreaId is "0", or when no area is selected.
		if(!permission.contains(VERIFY_HAS_AREA)&&current>3){
			List<AreaTable> areas = AreaManager.getManager().readAreaList();
			if(areas == null){
				ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
				return true;
			}
			if(areas.size()<=0){
				ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
				return true;
			}
			if("0".equals(LoginManager.getManager().readUserInfo().inAreaId)){
				ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
				return true;
			}
			if(AreaManager.getManager().readSelectAreaInfo()==null){
				ToastUtil.getManager().showShort(mContext.getString(R.string.home_no_area));
				return true;
			}
		}
		// Role type 0 is the only value allowed past this check; any other value blocks with a
		// no-permission toast.
		if(!permission.contains(VERIFY_IS_AREA_OWNER)&&current>4){
			if(AreaManager.getManager().readSelectAreaInfo().roleType!=0){
				ToastUtil.getManager().showShort(mContext.getString(R.string.public_no_premission));
				return true;
			}
		}
		return false;
	}


	/**
	 * The home group edit flag and the selection are kept only in memory on this instance and are
	 * not written to preferences.
	 */
	private boolean isHomeGroupEdit;
	private List<String> homeSelect;
	public void setHomeGroupEdit(boolean group){
		this.isHomeGroupEdit = group;
	}
	public boolean isHomeGroupEdited(){
		return isHomeGroupEdit;
	}
	public void setHomeSelect(List<String> select){
		this.homeSelect = select;
	}
	/**
	 * When no selection has been set, each call returns a new empty list, so items added to it are
	 * not kept.
	 */
	public List<String>  getHomeSelect(){
		return homeSelect==null?new ArrayList<>():homeSelect;
	}

	/**
	 * List positions are what setCountry stores, so the order of entries must stay fixed.
	 */
	private List<CountryEntity> countrys = new ArrayList<>();

	private void initContury() {
		// The first entry's name comes from a string resource and the other two are literals; each
		// pairs a name with a dialling prefix.
		countrys.add(new CountryEntity(mContext.getString(R.string.action_china), "+86"));
		countrys.add(new CountryEntity("韩国", "+82"));
		countrys.add(new CountryEntity("日本", "+81"));
	}

	/**
	 * Static handle to the "setting" preferences file. Whichever accessor is called first creates
	 * it, and each accessor repeats the null check so any of them can go first.
	 */
	private static SharedPreferences sp;
	private UserTable userTable;

	/*时区 收集*/
	public static class TimeZoneBean implements Serializable {
		/**
		 * id is a TimeZone identifier and name the display label. GMT holds the formatted offset
		 * text and gmt the raw offset in seconds. The type is Serializable, so instances can be
		 * put into an Intent or Bundle.
		 */
		public String id;
		public String name;
		public String GMT;
		public int gmt;

		public TimeZoneBean(String id,String name,int gmt,String GMT){
			this.id = id;
			this.name = name;
			this.gmt = gmt;
			this.GMT = GMT;
		}
		/**
		 * Used while building the list. It leaves gmt at 0 and GMT null until initTimeZones fills
		 * them.
		 */
		public TimeZoneBean(String id,String name){
			this.id = id;
			this.name = name;
		}
	}

	private ArrayList<TimeZoneBean> zones = new ArrayList<>();


	/**
	 * Returns the live list, not a copy, so changes made by callers affect later lookups.
	 */
	public ArrayList<TimeZoneBean> getTimeZones(){
		return zones;
	}

	/**
	 * Linear search that returns the first zone whose offset in seconds matches, or null. Entries
	 * keep insertion order, so 28800 returns the Asia/Shanghai entry even though Hong Kong and
	 * Taipei share that offset.
	 */
	public TimeZoneBean getTimeZone(int gmt){
		for(int i= 0;i<zones.size();i++){
			if(zones.get(i).gmt == gmt)return zones.get(i);
		}
		return null;
	}

	/**
	 * Clears the list first so that repeated calls rebuild it instead of appending duplicates.
	 * Zones are added with id and label only, and the loop below computes their offsets.
	 */
	public void initTimeZones(){
		zones.clear();
		addTimeZone("Asia/Shanghai","Beijing/China");
		addTimeZone("Asia/Hong_Kong","HongKong/China");
		addTimeZone("Asia/Taipei","Taipei/China");
		addTimeZone("Asia/Seoul","Seoul/South Korea");
		addTimeZone("Asia/Tokyo","Tokyo/Japan");

		addTimeZone("America/Denver","Denver/USA");
		addTimeZone("America/Costa_Rica","Costa_Rica/USA");
		addTimeZone("America/Chicago","Chicago/USA");
		addTimeZone("America/Mexico_City","Mexico_City/USA");
		addTimeZone("America/Regina","Regina/USA");
		addTimeZone("Pacific/Majuro","Majuro");
		addTimeZone("Pacific/Midway","Midway");
		addTimeZone("Pacific/Honolulu","Honolulu");
		addTimeZone("America/Anchorage","Anchorage/USA");
		addTimeZone("America/Los_Angeles","Los_Angeles/USA");
		addTimeZone("America/Tijuana","Tijuana/USA");
		addTimeZone("America/Phoenix","Phoenix/USA");
		addTimeZone("America/Chihuahua","Chihuahua/Mexico");
		addTimeZone("America/Bogota","Bogota/Colombia");
		addTimeZone("America/New_York","New_York/USA");
		addTimeZone("America/Caracas","Caracas/Venezuela");
		addTimeZone("America/Barbados","Barbados/Atlantic");
		addTimeZone("America/Manaus","Manaus/Amazon");
		addTimeZone("America/Santiago","Santiago/Chile");
		addTimeZone("America/St_Johns","St_Johns/Newfoundland");
		addTimeZone("America/Sao_Paulo","Sao_Paulo/Brazil");
		addTimeZone("America/Argentina/Buenos_Aires","Buenos_Aires/Argentina");
		addTimeZone("America/Godthab","Godthab");
		addTimeZone("America/Montevideo","Montevideo/Uruguay");
		addTimeZone("Atlantic/South_Georgia","South_Georgia/UK");
		addTimeZone("Atlantic/Azores","Azores/Portugal");
		addTimeZone("Atlantic/Cape_Verde","Cape_Verde");
		addTimeZone("Africa/Casablanca","Casablanca/Morocco");
		addTimeZone("Europe/London","London/UK");
		addTimeZone("Europe/Amsterdam","Amsterdam/Netherlands");
		addTimeZone("Europe/Belgrade","Belgrade/Serbia");
		addTimeZone("Europe/Brussels","Brussels/Belgium");
		addTimeZone("Europe/Sarajevo","Sarajevo/Bosnia and Herzegovina");
		addTimeZone("Africa/Windhoek","Windhoek/Namibia");
		addTimeZone("Africa/Brazzaville","Brazzaville/the republic of Congo");
		addTimeZone("Asia/Amman","Amman/Jordan");
		addTimeZone("Europe/Athens","Athens/Greece");
		addTimeZone("Asia/Beirut","Beirut/Lebanon");
		addTimeZone("Africa/Cairo","Cairo/Egypt");
		addTimeZone("Europe/Helsinki","Helsinki/Finland");
		addTimeZone("Asia/Jerusalem","Jerusalem/Israel");
		addTimeZone("Europe/Minsk","Minsk/Belarus");
		addTimeZone("Africa/Harare","Harare/Zimbabwe");
		addTimeZone("Asia/Baghdad","Baghdad/Iraq");
		addTimeZone("Europe/Moscow","Moscow/Russia");
		addTimeZone("Asia/Kuwait","Kuwait");
		addTimeZone("Africa/Nairobi","Nairobi/Kenya");
		addTimeZone("Asia/Tehran","Tehran/Iran");
		addTimeZone("Asia/Baku","Baku/Azerbaijan");
		addTimeZone("Asia/Tbilisi","Tbilisi/Georgia");
		addTimeZone("Asia/Yerevan","Yerevan/Armenia");
		addTimeZone("Asia/Dubai","Dubai");
		addTimeZone("Asia/Kabul","Kabul/Afghanistan");
		addTimeZone("Asia/Karachi","Karachi/Pakistan");
		addTimeZone("Asia/Oral","Oral");
		addTimeZone("Asia/Yekaterinburg","Yekaterinburg/Russia");
		addTimeZone("Asia/Calcutta","Calcutta/India");
		addTimeZone("Asia/Colombo","Colombo/Sri Lanka");
		addTimeZone("Asia/Katmandu","Katmandu/Nepal");
		addTimeZone("Asia/Almaty","Almaty/Kazakhstan");
		addTimeZone("Asia/Rangoon","Rangoon/Myanmar");
		addTimeZone("Asia/Krasnoyarsk","Krasnoyarsk/Russia");
		addTimeZone("Asia/Bangkok","Bangkok");
		addTimeZone("Asia/Irkutsk","Irkutsk");
		addTimeZone("Asia/Kuala_Lumpur","Kuala_Lumpur");
		addTimeZone("Australia/Perth","Perth/Australia");
		addTimeZone("Asia/Yakutsk","Yakutsk");
		addTimeZone("Australia/Adelaide","Adelaide");
		addTimeZone("Australia/Darwin","Darwin");
		addTimeZone("Australia/Brisbane","Brisbane");
		addTimeZone("Australia/Hobart","Hobart");
		addTimeZone("Australia/Sydney","Sydney");
		addTimeZone("Asia/Vladivostok","Vladivostok");
		addTimeZone("Pacific/Guam","Guam");
		addTimeZone("Asia/Magadan","Magadan");
		addTimeZone("Pacific/Auckland","Auckland");
		addTimeZone("Pacific/Fiji","Fiji");
		addTimeZone("Pacific/Tongatapu","Tongatapu");

		// SimpleDateFormat formats in the device's default zone, so the device's own raw offset is
		// subtracted to make the output read as a plain duration. With the device at +08:00 and
		// Asia/Tokyo at 32400000 ms: 32400000 − 28800000 = 3600000, which is 01:00 UTC and shows
		// as 09:00 in the device zone, giving "GMT +09:00" and gmt 32400. America/New_York at
		// −18000000 gives "GMT -05:00" and gmt −18000. Raw offsets ignore daylight saving.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		for(int i = 0; i < zones.size(); i++){
			TimeZone timeZone = TimeZone.getDefault();
			timeZone = TimeZone.getTimeZone(zones.get(i).id);
			TimeZoneBean bzone = zones.get(i);
			int value = timeZone.getRawOffset();
			bzone.GMT = "GMT " + (value>=0?"+":"-") + format.format(Math.abs(value) - format.getTimeZone().getRawOffset());
			bzone.gmt = value/1000;
			zones.set(i,bzone);
		}
	}


	/**
	 * Appends in call order, so list order matches the order of calls in initTimeZones.
	 */
	private void addTimeZone(String id,String name){
		TimeZoneBean bean = new TimeZoneBean(id,name);
		zones.add(bean);
	}

	/**
	 * Maps server result codes to user-facing messages; filled once in the constructor.
	 */
	private ArrayMap<Integer, String> errors = new ArrayMap<>();

	private void initError() {
		errors.put(0, "成功");
		errors.put(1, "失败");
		errors.put(100100, "账号或密码错误");
		errors.put(100101, "token失效");
		errors.put(600203,"账户已登录");
		errors.put(100103, "用户已存在");
		errors.put(100104, "用户不存在");
		errors.put(100105, "手机或邮箱已被绑定");
		errors.put(300101, "参数无效");
		errors.put(300102, "数据不存在");
		errors.put(300103, "网关忙碌中");
		errors.put(300100, "增加设备错误");
		errors.put(600100, "服务端异常");
		errors.put(600101, "验证码错误");
		errors.put(600102, "验证码已失效");
		errors.put(600103, "验证码未过期");
		errors.put(10001, "设备未入库");
		errors.put(10002, "设备状态不可用");
		errors.put(10003,"设备已被其他区域绑定");
	}

	/**
	 * Returns null for any code not in the table, such as 2.
	 */
	public String getError(int code) {
		return errors.get(code);
	}

	/**
	 * Written synchronously with commit; isTalking reads it back with a default of false.
	 */
	public void setTalking(BaseActivity activity, boolean isTalking){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean("isTalking", isTalking).commit();
	}
	public boolean isTalking(){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		return sp.getBoolean("isTalking", false);
	}
	/**
	 * Nothing changes unless the flag is written successfully. On success it switches the app-wide
	 * night mode, opens the splash screen with a fade, and then finishes every activity the
	 * application tracks, so the interface restarts under the new mode.
	 */
	public void setChangeNightMode(final HomeActivity activity, boolean isNightMode){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		if(sp.edit().putBoolean("isNight", isNightMode).commit()){
			AppCompatDelegate.setDefaultNightMode(isNightMode?AppCompatDelegate.MODE_NIGHT_YES:AppCompatDelegate.MODE_NIGHT_NO);
			activity.startActivity(new Intent(activity,SplashActivity.class));
			activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
			for(Activity act : X2Application.getApp().activitys){
				act.finish();
			}
		}
	}
	public boolean isNightMode(){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		return sp.getBoolean("isNight", false);
	}

	public void setWelcome(BaseActivity activity, boolean isWelcome){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean("isWelcome", isWelcome).commit();
	}
	/**
	 * Reports true until setWelcome stores another value.
	 */
	public boolean isWelcome(){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		return sp.getBoolean("isWelcome", true);
	}
	
	public List<CountryEntity> getCountrys() {
		return countrys;
	}

	/**
	 * getCountry looks up the stored index directly, so it must fall within countrys; values
	 * outside 0 to 2 make getCountry throw.
	 */
	public void setCountry(int index) {
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		sp.edit().putInt("country", index).commit();
	}

	public CountryEntity getCountry() {
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		int index = sp.getInt("country", 0);
		return countrys.get(index);
	}
	/**
	 * Returns the stored list index, not the dialling prefix.
	 */
	public int getCountryCode() {
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		return sp.getInt("country", 0);
	}

	public void setLastServer(int index) {
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		sp.edit().putInt("lastServer", index).commit();
	}

	/**
	 * Reads the index as an int; a missing key gives 0. If the key was stored as a boolean, getInt
	 * throws ClassCastException, and the catch maps true to 1 and false to 0.
	 */
	public int isLastServer() {
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		try{
			return sp.getInt("lastServer", 0);
		}catch (Exception e){
			return sp.getBoolean("lastServer",true)?1:0;
		}
	}

	/**
	 * Increments the stored counter by one; the first call on a fresh install stores 1.
	 */
	public void updateImgSigture(){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		int index = getImgSigture() + 1;
		sp.edit().putInt("sigture", index).commit();
	}
	public int getImgSigture(){
		if (sp == null) {
			sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		}
		int index = sp.getInt("sigture", 0);
		return index;
	}

	/**
	 * Uses the external storage root when it is mounted and the download cache directory
	 * otherwise, appending the same subfolder in both cases.
	 */
	public String getRootFolder() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString()+"/yuos";
		} else {
			return Environment.getDownloadCacheDirectory().toString()+"/yuos";
		}
	}

	/**
	 * Creates the temp folder on demand and returns a fixed file name inside it. Every call points
	 * at the same file, so each new write replaces the previous one.
	 */
	public File getTempFile() {
		String path = getRootFolder() + "/temp/";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, "avatar_temp.png");
	}
	/**
	 * Same pattern as getTempFile, under a screensaver folder with its own fixed file name.
	 */
	public File getScreenSaverFile() {
		String path = getRootFolder() + "/screensaver/";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, "screensaver_temp.png");
	}
}
