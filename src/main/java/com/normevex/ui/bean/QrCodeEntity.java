/*
 * Builds and parses the JSON text carried by QR codes of three kinds: a name card with a user id,
 * an XPAD entry with an identifier and screen size, and a list of coordinate points. The make
 * methods and toString produce outgoing text. The static verify methods sniff incoming text by
 * substring, and the decode methods fill one payload field from its "msg" value. Each make or
 * decode call sets qrcode_type, and toString switches on that field to choose which payload fields
 * to write.
 */
package com.normevex.ui.bean;

import android.text.TextUtils;

import com.normevex.db.table.LocationMapping;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeEntity extends BaseEntity{
    private CardBean msg_card;
    private XPADBean msg_xpad;
    private ArrayList<LocationMapping> msg_locations;
    /**
     * Written into every generated code and tested by verify_xxsmart; the decode methods never
     * read it back.
     */
    private String company_tag = "xxsmart";
    /**
     * Null until a make or decode method runs. A fresh instance's toString therefore lacks msg,
     * because the switch on null throws and the broad catch swallows the exception.
     */
    private String qrcode_type;

    public CardBean getCard(){
        return msg_card;
    }

    public XPADBean getXpad(){
        return msg_xpad;
    }

    public QrCodeEntity makeCard(CardBean card) {
        this.qrcode_type = "NAME_CARD";
        this.msg_card = card;
        return this;
    }

    /**
     * Expects text shaped like {"msg":{"user_id":...}}. If msg or user_id is missing, the
     * JSONException is only logged, leaving msg_card unchanged even though qrcode_type is already
     * NAME_CARD.
     */
    public QrCodeEntity decodeCard(String json) {
        try {
            this.qrcode_type = "NAME_CARD";
            JSONObject jsonObject = new JSONObject(json);
            JSONObject msgObject = jsonObject.getJSONObject("msg");
            msg_card = new CardBean(msgObject.getString("user_id"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Reads imei, w and h from the msg object. user_type is not read, so it keeps the XPADBean
     * default of 3. On a parse failure qrcode_type is already XPAD, but msg_xpad stays as it was.
     */
    public QrCodeEntity decodeXpad(String json) {
        try {
            this.qrcode_type = "XPAD";
            JSONObject jsonObject = new JSONObject(json);
            JSONObject msgObj = jsonObject.getJSONObject("msg");
            msg_xpad = new XPADBean(msgObj.getString("imei"),msgObj.getInt("w"),msgObj.getInt("h"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Expects msg to be a string of x,y pairs joined by underscores; for example "1.5,2_3,4"
     * yields points (1.5,2) and (3,4). An empty msg leaves msg_locations as it was, and points
     * parsed before a failure stay in the list.
     */
    public QrCodeEntity decodeLocations(String json) {
        try {
            this.qrcode_type = "COORDINATES";
            JSONObject jsonObject = new JSONObject(json);
            String locations = jsonObject.getString("msg");
            if (TextUtils.isEmpty(locations)) {
                return this;
            }
            String[] allLocation = locations.split("_");
            // A msg made only of underscores, such as "__", splits to an empty array because
            // trailing empty strings are removed, so decoding returns here without creating a
            // list.
            if (allLocation.length <= 0 ) {
                return this;
            }
            msg_locations = new ArrayList<>();
            for (String location : allLocation) {
                if (!TextUtils.isEmpty(locations)) {
                    String[] xy = location.split(",");
                    // Entries without exactly one comma are dropped. A non-numeric part throws
                    // NumberFormatException, which the catch below handles and ends decoding.
                    if (xy.length == 2) {
                        LocationMapping mapping = new LocationMapping();
                        mapping.x = Float.parseFloat(xy[0]);
                        mapping.y = Float.parseFloat(xy[1]);
                        msg_locations.add(mapping);
                    }
                }
            }
        }catch (JSONException | NumberFormatException e){
            e.printStackTrace();
        }
        return this;
    }

    public QrCodeEntity makeXPad(XPADBean pad) {
        this.qrcode_type = "XPAD";
        this.msg_xpad = pad;
        return this;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("company_tag",company_tag);
            jsonObject.put("qrcode_type",qrcode_type);

            JSONObject msgObject = new JSONObject();
            // Only name-card and XPAD payloads are written; for COORDINATES or any other type, msg
            // is an empty object. A null payload for the chosen type throws inside the try, so msg
            // is omitted.
            switch (qrcode_type){
                case "NAME_CARD":
                    msgObject.put("user_id",msg_card.user_id);
                    break;
                case "XPAD":
                    msgObject.put("imei",msg_xpad.imei);
                    msgObject.put("user_type",msg_xpad.user_type);
                    msgObject.put("w",msg_xpad.w);
                    msgObject.put("h",msg_xpad.h);
                    break;
                default:
                    break;
            }

            jsonObject.put("msg",msgObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * These are substring tests, not JSON parsing: any text containing the marker passes, even
     * when the marker appears inside a value. A null text throws NullPointerException.
     */
    public static boolean verify_xxsmart(String text){
        return text.indexOf("xxsmart") != -1;
    }

    public static boolean verify_user(String text){
        return text.indexOf("NAME_CARD") != -1;
    }

    public static boolean verify_xpad(String text){
        return text.indexOf("XPAD") != -1;
    }

    public static boolean verify_locations(String text){
        return text.indexOf("COORDINATES") != -1;
    }

    /**
     * True only after decodeLocations has run, since no make method sets the COORDINATES type.
     */
    public boolean isLocations(){
        return "COORDINATES".equals(qrcode_type);
    }

    public static class CardBean implements Serializable {
        public String user_id;

        public CardBean(String userId) {
            this.user_id = userId;
        }
    }

    public static class XPADBean implements Serializable {
        public String imei;
        /**
         * The constructor overwrites w and h, so only user_type keeps its initial value.
         */
        public int user_type = 3;
        public int w = 1280;
        public int h = 800;

        public XPADBean(String imei,int w,int h) {
            this.imei = imei;
            this.w = w;
            this.h = h;
        }
    }

    /**
     * Null unless decodeLocations got past its empty-input checks.
     */
    public ArrayList<LocationMapping> getMsglocations() {
        return msg_locations;
    }
}
