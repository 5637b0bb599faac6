/*
 * Holds one device's set of function values and converts them between three forms. The first is a
 * pair of pipe-separated strings: numeric function codes in a key string and the matching values
 * in a value string. The second is typed fields, each with a has-flag. The third is localized
 * display text built from the application's string resources. decode splits the pair and, for each
 * recognized code, stores the parsed value and raises that function's flag. The public setters do
 * the same from app code and also drop the none marker. encode walks the flags in a fixed order
 * and writes back only the flagged functions, while toString and toShortString walk them again to
 * build text. decode never resets flags itself, so an instance reused for several decodes keeps
 * adding functions until clearAll, clear or a per-function clear method lowers them.
 */
package com.normevex.ui.bean;

import android.text.TextUtils;

import com.normevex.R;
import com.normevex.ui.base.X2Application;

import java.io.Serializable;

public class DeviceStatus implements Serializable {
    /**
     * The has-flags record which function codes this status carries. encode, toString and
     * toShortString emit a function only when its flag is true, so a stored value whose flag is
     * false is kept but ignored by all three. hasNone marks the empty action that travels as code
     * "0".
     */
    private boolean hasNone = false;
    private boolean hasPower = false;
    private boolean hasLight = false;
    private boolean hasColorTempure = false;
    private boolean hasColor = false;
    private boolean hasSwitch = false;
    private boolean hasPlay = false;
    private boolean hasCurtainOpen = false;
    private boolean hasWindSpeed = false;
    private boolean hasWindDirection = false;
    private boolean hasTempure = false;
    private boolean hasPM = false;
    private boolean hasVOC = false;
    private boolean hasVOCValue = false;
    private boolean hasFilterData = false;
    private boolean hasWarningTempure = false;
    private boolean hasPresetTempure = false;
    private boolean hasLinkNode = false;
    private boolean hasRealTimeTempure = false;
    private boolean hasHumidity = false;
    private boolean hasBodyCatch = false;
    private boolean hasFaceCatch = false;
    private boolean hasSmartSocket = false;
    private boolean hasMode = false;
    private boolean hasClodTempure = false;
    private boolean hasDryTempure = false;
    private boolean hasHotTempure = false;
    private boolean hasCurtainAlign = false;
    private boolean hasGateSensor = false;
    private boolean hasRadarDistanceLevel = false;
    private boolean hasMachineNo = false;
    private boolean hasControlIndex = false;
    private boolean hasBattery = false;
    private boolean hasWhiteBrigness= false;

    /**
     * Flags for code 43 (elePn), code 44 (shutMode), code 45 (brageness) and code 47
     * (tramsformer), matched in decode and encode.
     */
    private boolean hasElePn= false;
    private boolean hasShutMode= false;
    private boolean hasBrageness= false;
    private boolean hasTramsformer = false;

    /**
     * Flags for code 42 (eleInterval), code 41 (eleUsage), code 40 (underVol) and code 39
     * (overVol).
     */
    private boolean hasEleInterval = false;
    private boolean hasEleUsage = false;
    private boolean hasUnderVol = false;
    private boolean hasOverVol = false;



    /**
     * Power state for code 1; encode writes it as "1" when true and "0" when false.
     */
    private boolean Open = false;

    /**
     * Numeric fields keep their initial values until a decode or setter overwrites them, and the
     * getters return them whether or not the matching flag is raised.
     */
    private int PresetTempure = 0;
    private int WarningTempure = 0;

    /**
     * Light, ColorTempure and whiteBrigness start at 100, and clear() puts them back to 100.
     */
    private int Light = 100;
    private int ColorTempure = 100;
    /**
     * Holds the raw text of code 15 without parsing, so encode and the text builders write back
     * exactly what was decoded or set.
     */
    private String Switch;
    private int CurtainOpen = 100;
    private int SmartSocket;

    private int Tempure = 0;
    private int HotTempure;
    private int ClodTempure;
    private int DryTempure;
    private int PM = 0;

    /**
     * VOC keeps code 22 as text, while VOCVALUE keeps the numeric form from code 46; both are
     * shown under the same VOC label.
     */
    private String VOC = "0";

    private float VOCVALUE = 0f;

    private int Play = 0;
    private int WindSpeed = 0;
    private int WindDirection = 0;
    /**
     * Humidity and RealTimeTempure are floats, so encode and the text builders print them with a
     * decimal point; for example, 45 becomes "45.0".
     */
    private float Humidity;
    private float RealTimeTempure;
    private boolean BodyCatch;
    private boolean FaceCatch;
    private String Color = "#ffffff";
    /**
     * Comparison marker shared by humidity (code 19) and real-time temperature (code 26): -1 means
     * none, 0 means "<", 1 means "=", 2 means ">". A decode of either code, or setThan, overwrites
     * it for both.
     */
    private int Than = -1;
    private String LinkNode;
    private int Mode;
    private int CurtainAlign;

    private boolean GateSensor;
    private int RadarDistanceLevel;
    /**
     * MachineNo starts at 255, which both text builders show as "ALL".
     */
    private int MachineNo = 255;
    private int ControlIndex;
    private int Battery;
    private int whiteBrigness = 100;


    private float eleUsage;
    private int underVol;
    private int overVol;
    private int eleInterval;
    private String elePn;

    /**
     * shutMode starts at 1, which the text builders show with the same label they use for any
     * value other than 2 or 3.
     */
    private int shutMode=1;
    private String brageness = "0";
    private int tramsformer=1;


    private int FilterData;


    /**
     * Split arrays from the last decode, returned by getFunctions and getValues; they are null
     * before the first decode.
     */
    private String[] functions;
    private String[] values;
    /**
     * Unsplit key and value from the last decode, used only by getFunction.
     */
    private String kString;
    private String vString;

    /**
     * Resets only the lighting group. The power, light, color temperature, color and
     * white-brightness flags go to false, and their values return to Open false, 100 and
     * "#ffffff". Every other flag, hasNone included, keeps its state; clearAll lowers them all.
     */
    public void clear() {
        hasPower = false;
        hasLight = false;
        hasColorTempure = false;
        hasColor = false;
        hasWhiteBrigness = false;
        Open = false;
        Light = 100;
        ColorTempure = 100;
        Color = "#ffffff";
        whiteBrigness = 100;
    }

    /**
     * Parses a key string of function codes and a value string aligned with it by position. For
     * example, key "1|3" with value "1|80" sets Open true and Light 80 and raises hasPower and
     * hasLight. Flags already raised stay raised, so results add to earlier state. Returns this so
     * calls can be chained.
     */
    public DeviceStatus decode(String key, String value) {
        // A null or empty key is treated as the none action: both strings are replaced with "0",
        // even a non-empty value, so the loop hits case "0" once and raises hasNone.
        if (TextUtils.isEmpty(key)) {
            key = "0";
            value = "0";
        }
        this.kString = key;
        this.vString = value;
        // The pipe is escaped because split takes a regular expression. String.split drops
        // trailing empty fields, so "1|" yields a single code.
        functions = key.split("\\|");
        values = value.split("\\|");
        // The loop runs over the key's parts and reads values at the same index. The value string
        // must therefore split into at least as many parts as the key, or values[i] throws
        // ArrayIndexOutOfBoundsException. Extra value parts are ignored.
        for (int i = 0; i < functions.length; i++) {
            String tempFunction = functions[i];
            String tempValue = values[i];
            // There is no default branch, so codes without a case, such as "5" or "9", are skipped
            // silently while their parts still remain in functions and values.
            switch (tempFunction) {
                // Only raises hasNone. Unlike setNone, it lowers no other flag, so a key like
                // "0|1" leaves both hasNone and hasPower true.
                case "0":
                    hasNone = true;
                    break;
                case "1":
                    decodePower(tempValue);
                    break;
                case "2":
                    // Color temperature and light pass the raw text to their helpers, which parse
                    // it themselves and store 0 for text that is not an integer.
                    decodeColorTempure(tempValue);
                    break;
                case "3":
                    decodeLight(tempValue);
                    break;
                case "4":
                    // The color text is stored as given, with no check of its format, and encode
                    // writes it back unchanged.
                    decodeColor(tempValue);
                    break;
                case "6":
                    // parseInt maps text that is not an integer to 0. A malformed value therefore
                    // still raises the flag, with 0 as its value.
                    decodeMode(parseInt(tempValue));
                    break;
                case "7":
                    decodeWindSpeed(parseInt(tempValue));
                    break;
                case "8":
                    decodeWindDircetion(parseInt(tempValue));
                    break;
                case "12":
                    decodePlay(parseInt(tempValue));
                    break;
                case "15":
                    // Switch keeps the raw value text, so anything after the code survives the
                    // round trip through encode.
                    Switch = tempValue;
                    hasSwitch = true;
                    break;
                case "16":
                    decodeSmartSocket(parseInt(tempValue));
                    break;
                case "17":
                    decodeCurtainOpen(parseInt(tempValue));
                    break;
                case "18":
                    decodeBodyCatch(parseInt(tempValue));
                    break;
                case "19":
                    // indexOf finds the sign anywhere in the text, but substring(1) always drops
                    // the first character, so the sign is expected at the front. For example,
                    // "<45.5" sets Than to 0 and leaves "45.5". With no sign, Than keeps whatever
                    // it held before.
                    if (tempValue.indexOf("<") != -1) {
                        Than = 0;
                        tempValue = tempValue.substring(1);
                    } else if (tempValue.indexOf("=") != -1) {
                        Than = 1;
                        tempValue = tempValue.substring(1);
                    } else if (tempValue.indexOf(">") != -1) {
                        Than = 2;
                        tempValue = tempValue.substring(1);
                    }
                    // parseFloat already returns 0 for malformed numbers. The catch also turns any
                    // other exception raised while parsing into a humidity of 0, so the flag is
                    // always raised.
                    try {
                        decodeHumidity(parseFloat(tempValue));
                    } catch (Exception e) {
                        decodeHumidity(0);
                    }
                    break;
                case "20":
                    // Codes 20, 21, 23, 24, 25 and 28 through 30 all store a plain integer through
                    // parseInt, with 0 for bad text.
                    decodeTempure(parseInt(tempValue));
                    break;
                case "21":
                    decodePM(parseInt(tempValue));
                    break;
                case "22":
                    decodeVOC(tempValue);
                    break;
                case "23":
                    decodeFilterData(parseInt(tempValue));
                    break;
                case "24":
                    decodePresetTempure(parseInt(tempValue));
                    break;
                case "25":
                    decodeWarningTempure(parseInt(tempValue));
                    break;
                case "26":
                    // Same prefix handling as code 19, writing the same Than field, so a status
                    // carrying both codes keeps only the last sign seen. For example, key "19|26"
                    // with value "<40|>25" ends with Than 2, and encode then writes ">40.0" and
                    // ">25.0".
                    if (tempValue.indexOf("<") != -1) {
                        Than = 0;
                        tempValue = tempValue.substring(1);
                    } else if (tempValue.indexOf("=") != -1) {
                        Than = 1;
                        tempValue = tempValue.substring(1);
                    } else if (tempValue.indexOf(">") != -1) {
                        Than = 2;
                        tempValue = tempValue.substring(1);
                    }
                    decodeRealTimeTempure(parseFloat(tempValue));
                    break;
                case "27":
                    decodeLinkNode(tempValue);
                    break;
                case "28":
                    decodeClodTempure(parseInt(tempValue));
                    break;
                case "29":
                    decodeDryTempure(parseInt(tempValue));
                    break;
                case "30":
                    decodeHotTempure(parseInt(tempValue));
                    break;
                case "31":
                    decodeCurtainAlign(parseInt(tempValue));
                    break;
                case "32":
                    // The gate flag becomes true only for the value 1. Any other number, or text
                    // that parses to 0, gives false.
                    decodeGateSensor(parseInt(tempValue) == 1);
                    break;
                case "33":
                    decodeRadarDistanceLevel(parseInt(tempValue));
                    break;
                case "34":
                    decodeMachineNo(parseInt(tempValue));
                    break;
                case "35":
                    decodeControlIndex(parseInt(tempValue));
                    break;
                case "36":
                    // Code 36 goes through decodeEnergy into the Battery field, the same field
                    // that setBattery and getBattery use.
                    decodeEnergy(parseInt(tempValue));
                    break;
                case "37":
                    decodeFaceCatch(parseInt(tempValue));
                    break;
                case "38":
                    decodeWhiteBrigness(parseInt(tempValue));
                    break;
                case "39":
                    decodeOverVol(parseInt(tempValue));
                    break;
                case "40":
                    decodeUnderVol(parseInt(tempValue));
                    break;
                case "41":
                    // Code 41 is parsed as a float, so "12.5" is stored as 12.5f; bad text gives
                    // 0.
                    decodeEleUsage(parseFloat(tempValue));
                    break;
                case "42":
                    decodeEleInterval(parseInt(tempValue));
                    break;
                case "43":
                    // Codes 43 and 45 are stored as plain text with no parsing.
                    decodeElePn(tempValue);
                    break;
                case "44":
                    decodeShutMode(parseInt(tempValue));
                    break;
                case "45":
                    decodeBrageness(tempValue);
                    break;
                case "46":
                    // Code 46 is the numeric VOC value. It is parsed as a float and kept apart
                    // from the text VOC of code 22.
                    decodeVOCValue(parseFloat(tempValue));
                    break;
                case "47":
                    decodeTramsFormer(parseInt(tempValue));
                    break;
            }
        }
        // Returns the same instance, with the new values merged into whatever it already held.
        return this;
    }


    /**
     * Returns 0 for any text that Integer.parseInt rejects, including null, empty text, decimals
     * such as "2.5" and numbers beyond int range. Callers therefore cannot tell a bad value from a
     * real 0.
     */
    private int parseInt(String s) {
        int res = 0;
        try {
            res = Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }
        return res;
    }

    /**
     * Returns 0 for malformed text. Float.parseFloat throws NullPointerException rather than
     * NumberFormatException for a null argument, so only malformed non-null text falls back to 0.
     * The values passed from decode come from split and are never null.
     */
    private float parseFloat(String s) {
        float res = 0;
        try {
            res = Float.parseFloat(s);
        } catch (NumberFormatException e) {
        }
        return res;
    }

    /**
     * Joins the raw key and value from the last decode with " - ", for example "1|3 - 1|80".
     * Before any decode, both halves print as "null".
     */
    public String getFunction() {
        return kString + " - " + vString;
    }

    /**
     * Returns the array field itself, not a copy, so a caller's changes to it are seen by later
     * calls. It is null before the first decode.
     */
    public String[] getFunctions() {
        return functions;
    }

    public String[] getValues() {
        return values;
    }

    /**
     * Rebuilds the key and value strings from the flags, one code-value pair per raised flag.
     * Pairs come out in the fixed order of the checks below, not in the order they were decoded or
     * set; for instance, code 46 follows code 22. Example: hasPower with Open true and hasLight
     * with Light 80 give {"1|3", "1|80"}. The key string comes first in the returned array.
     */
    public String[] encode() {
        StringBuilder kBuilder = new StringBuilder();
        StringBuilder vBuilder = new StringBuilder();
        // The none marker always leads when raised, and other raised flags still follow it, for
        // example "0|1" when hasPower is also true.
        if (hasNone) {
            kBuilder.append("0");
            vBuilder.append("0");
        }
        if (hasPower) {
            // fillLine adds "|" to both builders only when the key builder already holds text.
            // This keeps the first pair unprefixed and keeps the two strings aligned pair by pair.
            fillLine(kBuilder, vBuilder);
            kBuilder.append("1");
            vBuilder.append(Open ? "1" : "0");
        }
        if (hasColorTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("2");
            vBuilder.append(ColorTempure);
        }
        if (hasLight) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("3");
            vBuilder.append(Light);
        }
        if (hasColor) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("4");
            // Color is written as stored text, so the default gives "#ffffff".
            vBuilder.append(Color);
        }
        if (hasMode) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("6");
            // Mode, wind speed, wind direction and play are written as plain decimal integers,
            // with no mapping to labels.
            vBuilder.append(Mode);
        }
        if (hasWindSpeed) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("7");
            vBuilder.append(WindSpeed);
        }
        if (hasWindDirection) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("8");
            vBuilder.append(WindDirection);
        }
        if (hasPlay) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("12");
            vBuilder.append(Play);
        }
        if (hasSwitch) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("15");
            vBuilder.append(Switch);
        }
        if (hasSmartSocket) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("16");
            vBuilder.append(SmartSocket);
        }
        if (hasCurtainOpen) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("17");
            // CurtainOpen defaults to 100, so setting only the flag through decodeCurtainOpen or
            // setCurtainOpen writes whatever value came with it.
            vBuilder.append(CurtainOpen);
        }
        if (hasBodyCatch) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("18");
            // Booleans travel as 1 for true and 0 for false, matching the "== 1" test decode uses
            // on the way in.
            vBuilder.append(BodyCatch ? 1 : 0);
        }
        if (hasHumidity) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("19");
            // Than is turned back into its sign, and -1 or any other value adds no prefix. For
            // example, Than 0 with Humidity 40.5 writes "<40.5", which decode reads back to the
            // same two fields.
            String than = "";
            switch (Than) {
                case 0:
                    than = "<";
                    break;
                case 1:
                    than = "=";
                    break;
                case 2:
                    than = ">";
                    break;
            }
            vBuilder.append(than + Humidity);
        }
        if (hasTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("20");
            vBuilder.append(Tempure);
        }
        if (hasPM) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("21");
            vBuilder.append(PM);
        }
        if (hasVOC) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("22");
            vBuilder.append(VOC);
        }
        // Code 46 is emitted right after code 22, not in numeric order, so encoded keys are not
        // sorted by code.
        if (hasVOCValue) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("46");
            vBuilder.append(VOCVALUE);
        }
        if (hasFilterData) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("23");
            vBuilder.append(FilterData);
        }
        if (hasPresetTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("24");
            vBuilder.append(PresetTempure);
        }
        if (hasWarningTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("25");
            vBuilder.append(WarningTempure);
        }
        if (hasRealTimeTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("26");
            String than = "";
            switch (Than) {
                case 0:
                    than = "<";
                    break;
                case 1:
                    than = "=";
                    break;
                case 2:
                    than = ">";
                    break;
            }
            // Uses the same Than as humidity, so both entries carry the same sign when both flags
            // are raised.
            vBuilder.append(than + RealTimeTempure);
        }
        if (hasLinkNode) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("27");
            vBuilder.append(LinkNode);
        }

        if (hasClodTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("28");
            vBuilder.append(ClodTempure);
        }
        if (hasDryTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("29");
            vBuilder.append(DryTempure);
        }
        if (hasHotTempure) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("30");
            vBuilder.append(HotTempure);
        }
        if (hasCurtainAlign) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("31");
            vBuilder.append(CurtainAlign);
        }

        if (hasGateSensor) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("32");
            vBuilder.append(GateSensor ? 1 : 0);
        }
        if (hasRadarDistanceLevel) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("33");
            vBuilder.append(RadarDistanceLevel);
        }
        if (hasMachineNo) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("34");
            // MachineNo 255 is written as the number "255"; only the text builders turn it into
            // "ALL".
            vBuilder.append(MachineNo);
        }
        if (hasControlIndex) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("35");
            vBuilder.append(ControlIndex);
        }
        if (hasBattery) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("36");
            vBuilder.append(Battery);
        }
        if (hasBattery) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("36");
            vBuilder.append(Battery);
        }


        if (hasFaceCatch) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("37");
            vBuilder.append(FaceCatch ? 1 : 0);
        }

        if (hasWhiteBrigness) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("38");
            // White brightness travels under code 38 and defaults to 100.
            vBuilder.append(whiteBrigness);
        }


        if (hasOverVol) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("39");
            vBuilder.append(overVol);
        }
        if (hasUnderVol) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("40");
            vBuilder.append(underVol);
        }
        if (hasEleUsage) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("41");
            // eleUsage is a float, so it is written with a decimal point, for example "12.5".
            vBuilder.append(eleUsage);
        }
        if (hasEleInterval) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("42");
            vBuilder.append(eleInterval);
        }
        if (hasElePn) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("43");
            // elePn and brageness are written as stored text; brageness defaults to "0".
            vBuilder.append(elePn);
        }
        if (hasShutMode) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("44");
            vBuilder.append(shutMode);
        }
        if (hasBrageness) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("45");
            vBuilder.append(brageness);
        }

        if (hasTramsformer) {
            fillLine(kBuilder, vBuilder);
            kBuilder.append("47");
            // tramsformer is written as an integer and defaults to 1.
            vBuilder.append(tramsformer);
        }


        // With nothing flagged, the result is {"0", "0"}. This is the same pair that decode
        // produces for an empty key, so the output decodes back to the none action.
        if (kBuilder.length() <= 0 && vBuilder.length() <= 0) {
            kBuilder.append("0");
            vBuilder.append("0");
        }
        // A new two-element array is built on each call.
        return new String[]{kBuilder.toString(), vBuilder.toString()};
    }

    /**
     * Keeps the key and value strings aligned by adding a separator to both at once, and only
     * after the first pair, so no string starts with "|".
     */
    private void fillLine(StringBuilder kBuilder, StringBuilder vBulder) {
        if (kBuilder.length() > 0) {
            kBuilder.append("|");
            vBulder.append("|");
        }
    }

    /**
     * Each isHas method reports whether a function was decoded or set since its flag was last
     * lowered. The value getters further down return stored fields regardless of these flags.
     */
    public boolean isHasNone() {
        return hasNone;
    }

    public boolean isHasPower() {
        return hasPower;
    }

    public boolean isHasLight() {
        return hasLight;
    }

    public boolean isHasWhiteBrigness() {
        return hasWhiteBrigness;
    }

    public boolean isHasColorTempure() {
        return hasColorTempure;
    }

    public boolean isHasColor() {
        return hasColor;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public boolean isHasWindSpeed() {
        return hasWindSpeed;
    }

    public boolean isHasWindDirection() {
        return hasWindDirection;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public boolean isHasCurtainOpen() {
        return hasCurtainOpen;
    }

    public boolean isHasTempure() {
        return hasTempure;
    }

    public boolean isHasPM() {
        return hasPM;
    }

    public boolean isHasVOC() {
        return hasVOC;
    }

    public boolean isHasVOCValue() {
        return hasVOCValue;
    }

    public boolean isHasFilterData() {
        return hasFilterData;
    }

    public boolean isHasWarningTempure() {
        return hasWarningTempure;
    }

    public boolean isHasPresetTempure() {
        return hasPresetTempure;
    }

    public boolean isHasLinkNode() {
        return hasLinkNode;
    }

    public boolean isHasRealTimeTempure() {
        return hasRealTimeTempure;
    }

    public boolean isHasHumidity() {
        return hasHumidity;
    }

    public boolean isHasBodyCatch() {
        return hasBodyCatch;
    }

    public boolean isHasFaceCatch() {
        return hasFaceCatch;
    }

    public boolean isHasSmartSocket() {
        return hasSmartSocket;
    }

    public boolean isHasMode() {
        return hasMode;
    }

    public boolean isHasCurtainAlign() {
        return hasCurtainAlign;
    }

    public boolean isHasClodTempure() {
        return hasClodTempure;
    }

    public boolean isHasDryTempure() {
        return hasDryTempure;
    }

    public boolean isHasHotTempure() {
        return hasHotTempure;
    }

    public boolean isHasGateSensor() {
        return hasGateSensor;
    }

    public boolean isHasRadarDistanceLevel() {
        return hasRadarDistanceLevel;
    }

    public boolean isHasMachineNo() {
        return hasMachineNo;
    }

    public boolean isHasControlIndex() {
        return hasControlIndex;
    }

    public boolean isHasBattery() {
        return hasBattery;
    }

    public boolean isHasElePn() {
        return hasElePn;
    }

    public boolean isHasShutMode() {
        return hasShutMode;
    }

    public boolean isHasBrageness() {
        return hasBrageness;
    }

    public boolean isHasEleInterval() {
        return hasEleInterval;
    }

    public boolean isHasEleUsage() {
        return hasEleUsage;
    }

    public boolean isHasUnderVol() {
        return hasUnderVol;
    }

    public boolean isHasOverVol() {
        return hasOverVol;
    }


    /**
     * The private decode helpers each store the value and raise the flag. None of them lowers
     * hasNone, unlike the public setters, and some return this while others return nothing.
     */
    private DeviceStatus decodeMode(int mode) {
        Mode = mode;
        hasMode = true;
        return this;
    }

    private DeviceStatus decodeHumidity(float humidity) {
        Humidity = humidity;
        hasHumidity = true;
        return this;
    }

    /**
     * Body and face detection become true only for the value 1; every other number gives false.
     */
    private DeviceStatus decodeBodyCatch(int state) {
        BodyCatch = state == 1;
        hasBodyCatch = true;
        return this;
    }

    private DeviceStatus decodeFaceCatch(int state) {
        FaceCatch = state == 1;
        hasFaceCatch = true;
        return this;
    }

    private DeviceStatus decodeSmartSocket(int state) {
        SmartSocket = state;
        hasSmartSocket = true;
        return this;
    }

    private DeviceStatus decodeLinkNode(String node) {
        LinkNode = node;
        hasLinkNode = true;
        return this;
    }

    private DeviceStatus decodeRealTimeTempure(float current) {
        RealTimeTempure = current;
        hasRealTimeTempure = true;
        return this;
    }

    private DeviceStatus decodeWarningTempure(int current) {
        WarningTempure = current;
        hasWarningTempure = true;
        return this;
    }

    private DeviceStatus decodePresetTempure(int current) {
        PresetTempure = current;
        hasPresetTempure = true;
        return this;
    }

    private DeviceStatus decodeClodTempure(int current) {
        ClodTempure = current;
        hasClodTempure = true;
        return this;
    }

    private DeviceStatus decodeDryTempure(int current) {
        DryTempure = current;
        hasDryTempure = true;
        return this;
    }

    private DeviceStatus decodeHotTempure(int current) {
        HotTempure = current;
        hasHotTempure = true;
        return this;
    }

    private DeviceStatus decodeCurtainAlign(int align) {
        CurtainAlign = align;
        hasCurtainAlign = true;
        return this;
    }

    private DeviceStatus decodeFilterData(int align) {
        FilterData = align;
        hasFilterData = true;
        return this;
    }

    /**
     * Stores the decoded integer for code 20; decodePM below does the same for code 21.
     */
    private void decodeTempure(int Tempure) {
        this.Tempure = Tempure;
        hasTempure = true;
    }

    private void decodePM(int PM) {
        this.PM = PM;
        hasPM = true;
    }

    private void decodeVOC(String VOC) {
        this.VOC = VOC;
        hasVOC = true;
    }

    private void decodeVOCValue(float VOCVALUE) {
        this.VOCVALUE = VOCVALUE;
        hasVOCValue = true;
    }

    /**
     * Only the exact text "1" turns power on. "0", " 1", "on" or "true" all give false, and the
     * flag is raised in every case.
     */
    private void decodePower(String open) {
        Open = "1".equals(open);
        hasPower = true;
    }

    /**
     * Code 36 arrives here and is stored as Battery.
     */
    private void decodeEnergy(int energy) {
        this.Battery = energy;
        hasBattery = true;
    }

    private void decodeControlIndex(int num) {
        this.ControlIndex = num;
        hasControlIndex = true;
    }

    /**
     * A decoded 255 is shown as "ALL" by both text builders.
     */
    private void decodeMachineNo(int num) {
        this.MachineNo = num;
        hasMachineNo = true;
    }


    private void decodeRadarDistanceLevel(int current) {
        RadarDistanceLevel = current;
        hasRadarDistanceLevel = true;
    }

    private void decodeGateSensor(boolean gate) {
        GateSensor = gate;
        hasGateSensor = true;
    }


    /**
     * Lowers every flag first, so the none action carries no other function, and encode then
     * yields {"0", "0"}.
     */
    public DeviceStatus setNone() {
        clearAll();
        this.hasNone = true;
        return this;
    }

    /**
     * Lowers only the none marker. Each setter below calls it, so setting any function turns a
     * none action into a real one.
     */
    public DeviceStatus clearNone() {
        this.hasNone = false;
        return this;
    }

    /**
     * Each setter follows the same pattern: drop hasNone, store the value, raise the flag and
     * return this. For example, new DeviceStatus().setOpen(true).setLight(80).encode() gives
     * {"1|3", "1|80"}.
     */
    public DeviceStatus setOpen(boolean open) {
        clearNone();
        this.Open = open;
        this.hasPower = true;
        return this;
    }

    /**
     * The switch state is kept as given and written back unchanged by encode.
     */
    public DeviceStatus setSwitch(String state) {
        clearNone();
        this.Switch = state;
        this.hasSwitch = true;
        return this;
    }

    public DeviceStatus setWindSpeed(int speed) {
        clearNone();
        this.WindSpeed = speed;
        this.hasWindSpeed = true;
        return this;
    }

    public DeviceStatus setWindDirection(int direction) {
        clearNone();
        this.WindDirection = direction;
        this.hasWindDirection = true;
        return this;
    }

    public DeviceStatus setCurtainOpen(int direction) {
        clearNone();
        this.CurtainOpen = direction;
        this.hasCurtainOpen = true;
        return this;
    }

    public DeviceStatus setTempure(int t) {
        clearNone();
        this.Tempure = t;
        this.hasTempure = true;
        return this;
    }

    public DeviceStatus setBodyCatch(boolean catchState) {
        clearNone();
        this.BodyCatch = catchState;
        this.hasBodyCatch = true;
        return this;
    }


    public DeviceStatus setFaceCatch(boolean catchState) {
        clearNone();
        this.FaceCatch = catchState;
        this.hasFaceCatch = true;
        return this;
    }

    public DeviceStatus setWhiteBrigness(int whiteBrigness) {
        clearNone();
        this.whiteBrigness = whiteBrigness;
        this.hasWhiteBrigness = true;
        return this;
    }

    public DeviceStatus setPM(int PM) {
        clearNone();
        this.PM = PM;
        this.hasPM = true;
        return this;
    }

    public DeviceStatus setVOC(String VOC) {
        clearNone();
        this.VOC = VOC;
        this.hasVOC = true;
        return this;
    }

    public DeviceStatus setVOCValue(float VOCVALUE) {
        clearNone();
        this.VOCVALUE = VOCVALUE;
        this.hasVOCValue = true;
        return this;
    }

    public DeviceStatus setPlay(int play) {
        clearNone();
        this.Play = play;
        this.hasPlay = true;
        return this;
    }

    public DeviceStatus setPresetTempure(int current) {
        clearNone();
        this.PresetTempure = current;
        this.hasPresetTempure = true;
        return this;
    }

    public DeviceStatus setClodTempure(int current) {
        clearNone();
        this.ClodTempure = current;
        this.hasClodTempure = true;
        return this;
    }

    public DeviceStatus setDryTempure(int current) {
        clearNone();
        this.DryTempure = current;
        this.hasDryTempure = true;
        return this;
    }

    public DeviceStatus setHotTempure(int current) {
        clearNone();
        this.HotTempure = current;
        this.hasHotTempure = true;
        return this;
    }

    public DeviceStatus setCurtainAlign(int align) {
        clearNone();
        this.CurtainAlign = align;
        this.hasCurtainAlign = true;
        return this;
    }

    public DeviceStatus setWarningTempure(int current) {
        clearNone();
        this.WarningTempure = current;
        this.hasWarningTempure = true;
        return this;
    }

    public DeviceStatus setLinkNode(String node) {
        clearNone();
        this.LinkNode = node;
        this.hasLinkNode = true;
        return this;
    }

    public DeviceStatus setRealTimeTempure(float tempure) {
        clearNone();
        this.RealTimeTempure = tempure;
        this.hasRealTimeTempure = true;
        return this;
    }

    public DeviceStatus setHumidity(float humidity) {
        clearNone();
        this.Humidity = humidity;
        this.hasHumidity = true;
        return this;
    }

    public DeviceStatus setColor(String color) {
        clearNone();
        this.Color = color;
        this.hasColor = true;
        return this;
    }

    /**
     * Raises no flag. It only changes the sign used by humidity and real-time temperature, so it
     * shows up in encode or text only while one of those two flags is raised. It still lowers
     * hasNone.
     */
    public DeviceStatus setThan(int than) {
        clearNone();
        this.Than = than;
        return this;
    }

    public DeviceStatus setLight(int light) {
        clearNone();
        this.Light = light;
        this.hasLight = true;
        return this;
    }


    public DeviceStatus setColorTempure(int colorTempure) {
        clearNone();
        this.ColorTempure = colorTempure;
        this.hasColorTempure = true;
        return this;
    }

    public DeviceStatus setMode(int mode) {
        clearNone();
        Mode = mode;
        hasMode = true;
        return this;
    }

    public DeviceStatus setGateSensor(boolean gateSensor) {
        clearNone();
        GateSensor = gateSensor;
        hasGateSensor = true;
        return this;
    }

    public DeviceStatus setRadarDistanceLevel(int radarDistanceLevel) {
        clearNone();
        RadarDistanceLevel = radarDistanceLevel;
        hasRadarDistanceLevel = true;
        return this;
    }

    public DeviceStatus setMachineNo(int no) {
        clearNone();
        MachineNo = no;
        hasMachineNo = true;
        return this;
    }

    /**
     * The text overload parses with parseInt, so non-numeric text sets MachineNo to 0, not to the
     * 255 that prints as "ALL".
     */
    public DeviceStatus setMachineNo(String no) {
        clearNone();
        MachineNo = parseInt(no);
        hasMachineNo = true;
        return this;
    }

    public DeviceStatus setControlIndex(int index) {
        clearNone();
        ControlIndex = index;
        hasControlIndex = true;
        return this;
    }


    /**
     * Battery is encoded under code 36, the same code that decode routes through decodeEnergy.
     */
    public DeviceStatus setBattery(int battery) {
        clearNone();
        Battery = battery;
        hasBattery = true;
        return this;
    }

    public DeviceStatus setEleUsage(float eleUsage) {
        clearNone();
        this.eleUsage = eleUsage;
        this.hasEleUsage = true;
        return this;
    }

    public DeviceStatus setUnderVol(int underVol) {
        clearNone();
        this.underVol = underVol;
        this.hasUnderVol = true;
        return this;
    }

    public DeviceStatus setOverVol(int overVol) {
        clearNone();
        this.overVol = overVol;
        this.hasOverVol = true;
        return this;
    }

    public DeviceStatus setEleInterval(int eleInterval) {
        clearNone();
        this.eleInterval = eleInterval;
        this.hasEleInterval = true;
        return this;
    }

    public DeviceStatus setElePn(String pn) {
        clearNone();
        this.elePn = pn;
        this.hasElePn = true;
        return this;
    }


    public DeviceStatus setShutMode(int shutMode) {
        clearNone();
        this.shutMode = shutMode;
        this.hasShutMode = true;
        return this;
    }


    /**
     * Writes brageness for code 45; getBragness reads it back.
     */
    public DeviceStatus setBragness(String brageness) {
        clearNone();
        this.brageness = brageness;
        this.hasBrageness = true;
        return this;
    }


    /**
     * Sets the code 47 value, which toString prints after a fixed label.
     */
    public DeviceStatus setTramsFormer(int tramsformer) {
        clearNone();
        this.tramsformer = tramsformer;
        this.hasTramsformer = true;
        return this;
    }


    /**
     * Lowers every has-flag, hasNone included, but leaves every stored value, Than and the last
     * decode arrays as they are. A later setter or decode raises flags again on top of those
     * leftover values. Returns this.
     */
    public DeviceStatus clearAll() {
        hasNone = false;
        hasPower = false;
        hasSwitch = false;
        hasWindSpeed = false;
        hasWindDirection = false;
        hasCurtainOpen = false;
        hasTempure = false;
        hasBodyCatch = false;
        hasPM = false;
        hasVOC = false;
        hasVOCValue = false;
        hasFilterData = false;
        hasSmartSocket = false;
        hasPlay = false;
        hasPresetTempure = false;
        hasClodTempure = false;
        hasDryTempure = false;
        hasHotTempure = false;
        hasCurtainAlign = false;
        hasWarningTempure = false;
        hasLinkNode = false;
        hasRealTimeTempure = false;
        hasHumidity = false;
        hasColor = false;
        hasLight = false;
        hasColorTempure = false;
        hasMode = false;
        hasGateSensor = false;
        hasRadarDistanceLevel = false;
        hasMachineNo = false;
        hasControlIndex = false;
        hasBattery = false;
        hasFaceCatch = false;
        hasWhiteBrigness = false;
        hasOverVol = false;
        hasUnderVol = false;
        hasEleUsage = false;
        hasEleInterval = false;
        hasElePn = false;
        hasShutMode = false;
        hasBrageness = false;
        hasTramsformer = false;
        return this;
    }

    /**
     * Each per-function clear lowers one flag, so encode and the text builders skip that function.
     * The value stays, so the getter still returns it. These methods return nothing and leave
     * hasNone untouched.
     */
    public void clearPower() {
        hasPower = false;
    }


    public void clearLight() {
        hasLight = false;
    }

    public void clearColorTempure() {
        hasColorTempure = false;
    }

    public void clearColor() {
        hasColor = false;
    }

    public void clearSwitch() {
        hasSwitch = false;
    }

    public void clearPlay() {
        hasPlay = false;
    }

    public void clearCurtainOpen() {
        hasCurtainOpen = false;
    }

    public void clearWindSpeed() {
        hasWindSpeed = false;
    }

    public void clearWindDirection() {
        hasWindDirection = false;
    }

    public void clearTempure() {
        hasTempure = false;
    }

    public void clearPM() {
        hasPM = false;
    }

    public void clearVOC() {
        hasVOC = false;
    }

    public void clearVOCValue() {
        hasVOCValue = false;
    }

    public void clearFilterData() {
        hasFilterData = false;
    }

    public void clearWarningTempure() {
        hasWarningTempure = false;
    }

    public void clearPresetTempure() {
        hasPresetTempure = false;
    }

    public void clearLinkNode() {
        hasLinkNode = false;
    }

    public void clearRealTimeTempure() {
        hasRealTimeTempure = false;
    }

    public void clearHumidity() {
        hasHumidity = false;
    }

    public void clearBodyCatch() {
        hasBodyCatch = false;
    }

    public void clearFaceCatch() {
        hasFaceCatch = false;
    }

    public void clearSmartSocket() {
        hasSmartSocket = false;
    }

    public void clearMode() {
        hasMode = false;
    }

    public void clearClodTempure() {
        hasClodTempure = false;
    }

    public void clearDryTempure() {
        hasDryTempure = false;
    }

    public void clearHotTempure() {
        hasHotTempure = false;
    }

    public void clearCurtainAlign() {
        hasCurtainAlign = false;
    }

    public void clearGateSensor() {
        hasGateSensor = false;
    }

    public void clearRadarDistanceLevel() {
        hasRadarDistanceLevel = false;
    }

    public void clearMachineNo() {
        hasMachineNo = false;
    }

    public void clearControlIndex() {
        hasControlIndex = false;
    }

    public void clearBattery() {
        hasBattery = false;
    }

    public void clearWhiteBrigness() {
        hasWhiteBrigness = false;
    }

    public void clearOverVol() {
        hasOverVol = false;
    }

    public void clearUnderVol() {
        hasUnderVol = false;
    }

    public void clearEleUsage() {
        hasEleUsage = false;
    }

    public void clearEleInterval() {
        hasEleInterval = false;
    }


    public void clearElePn() {
        hasElePn = false;
    }

    public void clearShutMode() {
        hasShutMode = false;
    }

    /**
     * Light and color temperature take raw text and parse it here, storing 0 when the text is not
     * an integer.
     */
    private void decodeLight(String light) {
        this.Light = parseInt(light);
        this.hasLight = true;
    }

    private void decodeWindSpeed(int windSpeed) {
        this.WindSpeed = windSpeed;
        this.hasWindSpeed = true;
    }

    private void decodeWindDircetion(int windDirection) {
        this.WindDirection = windDirection;
        this.hasWindDirection = true;
    }

    private void decodeColorTempure(String colorTempure) {
        this.ColorTempure = parseInt(colorTempure);
        this.hasColorTempure = true;
    }

    /**
     * Public, and unlike setColor it does not lower hasNone. If the none marker is still raised,
     * toString prints only the none text, while encode gives key "0|4".
     */
    public void decodeColor(String color) {
        Color = color;
        this.hasColor = true;
    }

    /**
     * Like decodeColor, this method, decodePlay and decodeWhiteBrigness are public, raise their
     * flag and leave hasNone as it is.
     */
    public void decodeCurtainOpen(int curtainOpen) {
        CurtainOpen = curtainOpen;
        this.hasCurtainOpen = true;
    }

    public void decodePlay(int play) {
        Play = play;
        this.hasPlay = true;
    }

    public void decodeWhiteBrigness(int whiteBrigness) {
        this.whiteBrigness = whiteBrigness;
        this.hasWhiteBrigness = true;
    }

    private void decodeElePn(String pn) {
        this.elePn = pn;
        this.hasElePn = true;
    }

    private void decodeShutMode(int shutMode) {
        this.shutMode = shutMode;
        this.hasShutMode = true;
    }

    private void decodeBrageness(String brageness) {
        this.brageness = brageness;
        this.hasBrageness = true;
    }


    /**
     * Stores the code 47 value into tramsformer.
     */
    private void decodeTramsFormer(int zoom) {
        this.tramsformer = zoom;
        this.hasTramsformer = true;
    }


    private void decodeEleInterval(int interval) {
        this.eleInterval = interval;
        this.hasEleInterval = true;
    }

    /**
     * eleUsage keeps the float from code 41, including fractions.
     */
    private void decodeEleUsage(float eleUsage) {
        this.eleUsage = eleUsage;
        this.hasEleUsage = true;
    }

    private void decodeUnderVol(int underVol) {
        this.underVol = underVol;
        this.hasUnderVol = true;
    }

    private void decodeOverVol(int overVol) {
        this.overVol = overVol;
        this.hasOverVol = true;
    }

    public boolean isOpen() {
        return Open;
    }

    public int getLight() {
        return Light;
    }

    public int getColorTempure() {
        return ColorTempure;
    }

    public String getColor() {
        return Color;
    }

    public String getSwitch() {
        return Switch;
    }

    public int getCurtainOpen() {
        return CurtainOpen;
    }

    public int getPlay() {
        return Play;
    }

    public int getWindSpeed() {
        return WindSpeed;
    }

    public int getWindDirection() {
        return WindDirection;
    }

    public int getTempure() {
        return Tempure;
    }

    public int getHotTempure() {
        return HotTempure;
    }


    public int getClodTempure() {
        return ClodTempure;
    }

    public int getDryTempure() {
        return DryTempure;
    }

    /**
     * PM is stored as an int and widened to float here.
     */
    public float getPM() {
        return PM;
    }

    public String getVOC() {
        return VOC;
    }

    public float getVOCValue() {
        return VOCVALUE;
    }

    public int getPresetTempure() {
        return PresetTempure;
    }

    public int getWarningTempure() {
        return WarningTempure;
    }

    public int getFilterData() {
        return FilterData;
    }

    public String getLinkNode() {
        return LinkNode;
    }

    /**
     * Returns the shared comparison marker: -1 for none, or 0, 1 or 2 for "<", "=" and ">".
     */
    public int getThan() {
        return Than;
    }

    public float getRealTimeTempure() {
        return RealTimeTempure;
    }

    public int getSmartSocket() {
        return SmartSocket;
    }


    public boolean getBodyCatch() {
        return BodyCatch;
    }

    public boolean getFaceCatch() {
        return FaceCatch;
    }


    public int getWhiteBrigness() {
        return whiteBrigness;
    }

    public float getHumidity() {
        return Humidity;
    }

    public int getMode() {
        return Mode;
    }

    public int getCurtainAlign() {
        return CurtainAlign;
    }

    public boolean getGateSensor() {
        return GateSensor;
    }

    public int getRadarDistanceLevel() {
        return RadarDistanceLevel;
    }

    /**
     * Returns 255 until a decode or setter changes it.
     */
    public int getMachineNo() {
        return MachineNo;
    }

    public int getControlIndex() {
        return ControlIndex;
    }

    public int getBattery() {
        return Battery;
    }

    public float getEleUsage() {
        return eleUsage;
    }

    public int getUnderVol() {
        return underVol;
    }

    public int getOverVol() {
        return overVol;
    }


    public int getEleInterval() {
        return eleInterval;
    }
    public String getElePn() {
        return elePn;
    }
    public int getShutMode() {
        return shutMode;
    }
    public String getBragness() {
        return brageness;
    }
    public int getTramsformer() {return tramsformer; }

    /**
     * Builds a localized, space-separated description of every flagged function, in the same order
     * as encode, with each label read from the application's string resources. When hasNone is
     * raised, it returns only the none-action text and ignores every other flag. Example: power on
     * with light 80 gives the on label, a space, then the light label followed by ":80".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (hasNone) return builder.append(X2Application.getApp().getResources().getString(R.string.public_none_action)).toString();
        if (hasPower) {
            builder.append(isOpen() ? X2Application.getApp().getResources().getString(R.string.public_on) : X2Application.getApp().getResources().getString(R.string.public_off));
        }
        if (hasColorTempure) {
            // A space is added only once some text exists, so the result never starts with a
            // space.
            if (builder.length() > 0) builder.append(" ");
            // The label and the value are joined with a colon, for example the color-temperature
            // label followed by ":100".
            builder.append(X2Application.getApp().getResources().getString(R.string.public_color_tempure) + ":" + ColorTempure);
        }
        if (hasLight) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_light) + ":" + Light);
        }
        if (hasColor) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_color) + ":" + Color);
        }
        if (hasMode) {
            if (builder.length() > 0) builder.append(" ");
            // Modes 0 through 5 map to the clod, dry, hot, wind, auto and lock labels. Any other
            // mode leaves the name empty, so only the mode label and a colon appear.
            String name = "";
            switch (Mode) {
                case 0:
                    name = X2Application.getApp().getResources().getString(R.string.public_clod);
                    break;
                case 1:
                    name = X2Application.getApp().getResources().getString(R.string.public_dry);
                    break;
                case 2:
                    name = X2Application.getApp().getResources().getString(R.string.public_hot);
                    break;
                case 3:
                    name = X2Application.getApp().getResources().getString(R.string.public_wind);
                    break;
                case 4:
                    name = X2Application.getApp().getResources().getString(R.string.public_auto);
                    break;
                case 5:
                    name = X2Application.getApp().getResources().getString(R.string.public_lock);
                    break;
            }
            builder.append(X2Application.getApp().getResources().getString(R.string.public_mode) + ":" + name);
        }
        if (hasWindSpeed) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_wind_speed) + ":");
            // Wind speeds 0 to 3 map to the auto, low, mid and high labels. Speed 4 prints the
            // number followed by the level label, for example "4" and then that label. Any other
            // speed leaves only the label and colon.
            switch (WindSpeed) {
                case 0:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_auto));
                    break;
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_low));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_mid));
                    break;
                case 3:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_high));
                    break;
                case 4:
                    builder.append(WindSpeed + X2Application.getApp().getResources().getString(R.string.public_level));
                    break;
            }
        }
        if (hasWindDirection) {
            if (builder.length() > 0) builder.append(" ");
            // The wind direction is printed as a number here, whereas toShortString maps 0 and 1
            // to direction labels.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_wind_direction) + ":" + WindDirection);
        }
        if (hasPlay) {
            if (builder.length() > 0) builder.append(" ");
            // A Play value of 1 shows the run label; any other value shows the pause label.
            builder.append(X2Application.getApp().getResources().getString(R.string.device_motion_runstate)).append(":").append(Play == 1 ? X2Application.getApp().getResources().getString(R.string.device_motion_runstate_run) : X2Application.getApp().getResources().getString(R.string.device_motion_runstate_pause));
        }
        if (hasSwitch) {
            if (builder.length() > 0) builder.append(" ");
            // Switch is printed as its raw stored text.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_switch) + ":" + Switch);
        }
        if (hasSmartSocket) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_smart_socket) + ":" + SmartSocket);
        }
        if (hasCurtainOpen) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_curtain_current) + ":" + CurtainOpen);
        }
        if (hasBodyCatch) {
            if (builder.length() > 0) builder.append(" ");
            // True shows the public_body_sensor1 label and false shows the public_body_sensor0
            // label.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_body_sensor) + ":").append(BodyCatch ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0));
        }
        if (hasHumidity) {
            if (builder.length() > 0) builder.append(" ");
            String than = "";
            // Than picks a comparison word that goes between the humidity label and the number,
            // with no colon. With Than at -1, nothing goes between them, for example the humidity
            // label directly followed by "40.5".
            switch (Than) {
                case 0:
                    than = X2Application.getApp().getResources().getString(R.string.public_than_less);
                    break;
                case 1:
                    than = X2Application.getApp().getResources().getString(R.string.public_than_allow);
                    break;
                case 2:
                    than = X2Application.getApp().getResources().getString(R.string.public_than_more);
                    break;
            }
            builder.append(X2Application.getApp().getResources().getString(R.string.public_hum) + than + Humidity);
        }

        if (hasTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + Tempure);
        }
        if (hasPM) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_PM) + ":" + PM);
        }
        if (hasVOC) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + VOC);
        }

        if (hasVOCValue) {
            if (builder.length() > 0) builder.append(" ");
            // The numeric VOC uses the same label as the text VOC, so a status with both codes
            // shows that label twice.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + VOCVALUE);
        }

        if (hasFilterData) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_Filter_Data) + ":" + FilterData);
        }
        if (hasPresetTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_preset_tempure) + ":" + PresetTempure);
        }
        if (hasWarningTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_warning_tempure) + ":" + WarningTempure);
        }
        if (hasRealTimeTempure) {
            if (builder.length() > 0) builder.append(" ");
            String than = "";
            switch (Than) {
                case 0:
                    than = X2Application.getApp().getResources().getString(R.string.public_than_less);
                    break;
                case 1:
                    than = X2Application.getApp().getResources().getString(R.string.public_than_allow);
                    break;
                case 2:
                    than = X2Application.getApp().getResources().getString(R.string.public_than_more);
                    break;
            }
            builder.append(X2Application.getApp().getResources().getString(R.string.public_real_tempure) + than + RealTimeTempure);
        }
        if (hasLinkNode) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_link_node) + ":" + LinkNode);
        }

        if (hasClodTempure) {
            if (builder.length() > 0) builder.append(" ");
            // Cold, dry and hot temperatures combine the matching mode label with the temperature
            // label, then a colon and the value.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_clod) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + ClodTempure);
        }

        if (hasDryTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_dry) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + DryTempure);
        }

        if (hasHotTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_hot) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + HotTempure);
        }
        if (hasCurtainAlign) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_curtain_align) + ":" + CurtainAlign);
        }

        if (hasGateSensor) {
            if (builder.length() > 0) builder.append(" ");
            // The gate label is followed directly by the open or the close label, depending on
            // GateSensor.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_gate)).append(getGateSensor() ? X2Application.getApp().getResources().getString(R.string.public_gate_open) : X2Application.getApp().getResources().getString(R.string.public_gate_close));
        }

        if (hasRadarDistanceLevel) {
            if (builder.length() > 0) builder.append(" ");
            // Radar level, control index and battery numbers follow their labels directly, with no
            // colon.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_radar_distance_level) + RadarDistanceLevel);
        }

        if (hasMachineNo) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_machine_no));
            // 255 prints as "ALL". The empty-string concatenation turns other numbers into text so
            // both branches of the conditional are strings.
            builder.append(":").append(MachineNo == 255 ? "ALL" : "" + MachineNo);
        }

        if (hasControlIndex) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_ctrl_pad_no) + ControlIndex);
        }

        if (hasBattery) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_battery_power) + Battery);
        }
        if (hasFaceCatch) {
            if (builder.length() > 0) builder.append(" ");
            // Face detection reuses the body-sensor state labels for true and false.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_face_sensor) + ":").append(FaceCatch ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0));
        }
        if (hasWhiteBrigness) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_white_light) + ":" + whiteBrigness);
        }

        if (hasOverVol) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_overvol) + ":" + overVol);
        }

        if (hasUnderVol) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_undervol) + ":" + underVol);
        }

        if (hasEleUsage) {
            if (builder.length() > 0) builder.append(" ");
            // The float is printed in Java's default float form, for example "12.5".
            builder.append(X2Application.getApp().getResources().getString(R.string.public_usage) + ":" + eleUsage);
        }

        if (hasEleInterval) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_post_inter) + ":" + eleInterval);
        }

        if (hasElePn) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_pn) + ":" + elePn);
        }


        if (hasShutMode) {
            if (builder.length() > 0) builder.append(" ");
            // shutMode 2 uses the on label and 3 uses the close label. Value 1 and every other
            // value show the shutmode-before label.
            switch (shutMode) {
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_shutmode_before));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_on));
                    break;
                case 3:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_close));
                    break;
                default:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_shutmode_before));
            }
        }

        // These two entries are appended with no space before them, and their labels are fixed
        // text written in the code rather than resources.
        if (hasBrageness) {
            builder.append("ssid:" + brageness);
        }


        if (hasTramsformer) {
            builder.append("互感器倍数:" + tramsformer);
        }

        // Returns an empty string when no flag is raised and hasNone is false.
        return builder.toString();
    }



    /**
     * Builds the same description as toString, in the same order and with the same none shortcut,
     * but differs in two entries: wind direction 0 and 1 become direction labels instead of the
     * number, and the run state shows fixed words instead of resource labels.
     */
    public String toShortString() {
        StringBuilder builder = new StringBuilder();
        if (hasNone) return builder.append(X2Application.getApp().getResources().getString(R.string.public_none_action)).toString();
        if (hasPower) {
            builder.append(isOpen() ? X2Application.getApp().getResources().getString(R.string.public_on) : X2Application.getApp().getResources().getString(R.string.public_off));
        }
        if (hasColorTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_color_tempure) + ":" + ColorTempure);
        }
        if (hasLight) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_light) + ":" + Light);
        }
        if (hasColor) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_color) + ":" + Color);
        }
        if (hasMode) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_mode) + ":");
            // The mode label is appended before the switch, so an unknown mode leaves just the
            // label and a colon.
            switch (Mode) {
                case 0:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_clod));
                    break;
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_dry));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_hot));
                    break;
                case 3:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_wind));
                    break;
                case 4:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_auto));
                    break;
                case 5:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_lock));
                    break;
            }
        }
        if (hasWindSpeed) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_wind_speed) + ":");
            // Wind speed maps the same way as in toString, with 4 printed as the number followed
            // by the level label.
            switch (WindSpeed) {
                case 0:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_auto));
                    break;
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_low));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_mid));
                    break;
                case 3:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_high));
                    break;
                case 4:
                    builder.append(WindSpeed + X2Application.getApp().getResources().getString(R.string.public_level));
                    break;
            }
        }
        if (hasWindDirection) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_wind_direction) + ":");
            // Direction 0 shows the public_dir_lr label and 1 the public_dir_ud label. Other
            // values leave only the label and colon.
            switch (WindDirection) {
                case 0:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_dir_lr));
                    break;
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_dir_ud));
                    break;
            }
        }
        if (hasPlay) {
            if (builder.length() > 0) builder.append(" ");
            // The run state uses the literal words "Play" and "Pause" rather than resource
            // strings.
            builder.append(X2Application.getApp().getResources().getString(R.string.device_motion_runstate)).append(":").append(Play == 1 ? "Play" : "Pause");
        }
        if (hasSwitch) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_switch) + ":" + Switch);
        }
        if (hasSmartSocket) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_smart_socket) + ":" + SmartSocket);
        }
        if (hasCurtainOpen) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_curtain_current) + ":" + CurtainOpen);
        }
        if (hasBodyCatch) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_body_sensor) + ":").append(BodyCatch ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0));
        }
        if (hasHumidity) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_hum));
            // The comparison word comes between the humidity label and the value, and is omitted
            // when Than is -1.
            switch (Than) {
                case 0:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_than_less));
                    break;
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_than_allow));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_than_more));
                    break;
            }
            // The float is appended directly, for example "40.5".
            builder.append(Humidity);
        }

        if (hasTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + Tempure);
        }
        if (hasPM) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_PM) + ":" + PM);
        }
        if (hasVOC) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + VOC);
        }


        if (hasVOCValue) {
            if (builder.length() > 0) builder.append(" ");
            // The numeric VOC shares the text VOC label here as well.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_VOC) + ":" + VOCVALUE);
        }


        if (hasFilterData) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_Filter_Data) + ":" + FilterData);
        }

        if (hasPresetTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_preset_tempure) + ":" + PresetTempure);
        }
        if (hasWarningTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_warning_tempure) + ":" + WarningTempure);
        }
        if (hasRealTimeTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_real_tempure));
            switch (Than) {
                case 0:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_than_less));
                    break;
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_than_allow));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_than_more));
                    break;
            }
            // Real-time temperature ends with its float value after the optional comparison word,
            // for example the real-temperature label, a greater-than word and "25.0".
            builder.append(RealTimeTempure);
        }
        if (hasLinkNode) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_link_node) + ":" + LinkNode);
        }
        if (hasClodTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_clod) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + ClodTempure);
        }

        if (hasDryTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_dry) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + DryTempure);
        }

        if (hasHotTempure) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_hot) + X2Application.getApp().getResources().getString(R.string.public_tem) + ":" + HotTempure);
        }


        if (hasCurtainAlign) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_curtain_align) + ":" + CurtainAlign);
        }

        if (hasGateSensor) {
            if (builder.length() > 0) builder.append(" ");
            // The gate state is shown the same way as in toString.
            builder.append(X2Application.getApp().getResources().getString(R.string.public_gate)).append(getGateSensor() ? X2Application.getApp().getResources().getString(R.string.public_gate_open) : X2Application.getApp().getResources().getString(R.string.public_gate_close));
        }

        if (hasRadarDistanceLevel) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_radar_distance_level) + RadarDistanceLevel);
        }
        if (hasMachineNo) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_machine_no));
            // Uses the same 255-to-"ALL" rule as toString.
            builder.append(":").append(MachineNo == 255 ? "ALL" : "" + MachineNo);
        }
        if (hasControlIndex) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_ctrl_pad_no) + ControlIndex);
        }
        if (hasBattery) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_battery_power) + Battery);
        }
        if (hasFaceCatch) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_face_sensor) + ":").append(FaceCatch ? X2Application.getApp().getResources().getString(R.string.public_body_sensor1) : X2Application.getApp().getResources().getString(R.string.public_body_sensor0));
        }


        if (hasWhiteBrigness) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_white_light) + ":" + whiteBrigness);
        }


        if (hasOverVol) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_overvol) + ":" + overVol);
        }


        if (hasUnderVol) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_undervol) + ":" + underVol);
        }


        if (hasEleUsage) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_usage) + ":" + eleUsage);
        }


        if (hasEleInterval) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_post_inter) + ":" + eleInterval);
        }


        if (hasElePn) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(X2Application.getApp().getResources().getString(R.string.public_pn) + ":" + elePn);
        }



        if (hasShutMode) {
            if (builder.length() > 0) builder.append(" ");
            // shutMode is shown with the same three-way mapping as in toString.
            switch (shutMode) {
                case 1:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_shutmode_before));
                    break;
                case 2:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_on));
                    break;
                case 3:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_close));
                    break;
                default:
                    builder.append(X2Application.getApp().getResources().getString(R.string.public_shutmode_before));
            }
        }

        // As in toString, these two entries are appended without a leading space.
        if (hasBrageness) {
            builder.append("ssid:" + brageness);
        }


        if (hasTramsformer) {
            builder.append("互感器倍数:" + tramsformer);
        }


        // Returns an empty string when no flag is raised and hasNone is false.
        return builder.toString();
    }
}
