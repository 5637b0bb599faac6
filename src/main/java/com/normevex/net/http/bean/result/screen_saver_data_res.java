/*
 * Response whose data is one ScreenSaver: ids, status, the long values standbyTime and
 * rotationTime, a list of SaverImg entries and an untyped imgFiles. screen_saver_upload_res reuses
 * SaverImg as its data type, so changing SaverImg changes both responses.
 */
package com.normevex.net.http.bean.result;

import java.util.List;

public class screen_saver_data_res extends base_res {

    public ScreenSaver data;

    public static class ScreenSaver {
        public String areaId;
        public String shareId;
        public int status;
        public long standbyTime;
        public long rotationTime;
        public List<SaverImg> imgUrlList;
        public Object imgFiles;
    }

    public static class SaverImg {
        public String imgId;
        public String typeId;
        public long created;
        public String imgUrl;
        public String imgPath;
        public int type;
        public int sortNumber;
    }
}
