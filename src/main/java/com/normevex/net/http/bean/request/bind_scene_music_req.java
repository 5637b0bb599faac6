package com.normevex.net.http.bean.request;

import java.util.List;

/**
 * Has no constructor; callers set the public fields directly before sending.
 */
public class bind_scene_music_req {
    /**
     * shareId : string
     * type : 0
     * typeId : string
     * songId : ["string"]
     */

    public String shareId;
    public int type;
    public String typeId;
    public List<String> songId;
}
