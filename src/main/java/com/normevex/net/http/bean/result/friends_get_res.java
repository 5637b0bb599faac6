/*
 * Friend beans: data is a FriendsBean page of FriendBean records with size, current, pages, total
 * and searchCount, while AddFriendBean is an object the caller builds. FriendBean and
 * AddFriendBean implement Serializable; FriendsBean does not.
 */
package com.normevex.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class friends_get_res extends base_res {
    public FriendsBean data;

    public static class FriendsBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<FriendBean> records;
    }

    public static class FriendBean implements Serializable {
        public String keyUserId;
        public String relationId;
        public int relationType;
        public int high;
        public int width;
        public String nick;
        public String phone;
        public String email;
        public String avatar;
        public String relatedUserId;
    }

    public static class AddFriendBean implements Serializable {
        public String keyUserId;
        public int high;
        public int width;
        public String value;//账号
        public String userEnum;

        /**
         * Arguments come as userEnum, value, width, high, the reverse of the field order, so
         * swapped width and high still compile; keyUserId is left null.
         */
        public AddFriendBean(String userEnum, String value, int width, int high) {
            this.high = high;
            this.width = width;
            this.value = value;
            this.userEnum = userEnum;
        }
    }
}
