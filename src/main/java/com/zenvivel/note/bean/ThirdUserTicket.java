/*
 * The public fields let Kotlin code read the ticket directly. Gson leaves any field absent from
 * the JSON at its default, so a missing vipExpireTime reads as 0 and the membership counts as
 * ended.
 */
package com.zenvivel.note.bean;

/**
 * The order service's answer for a logged-in user, as Gson reads it:
 * {"data":{"userDo":{"customerId":..,"nickName":..,"headImgUrl":..,"vipExpireTime":..}}}.
 * An empty ticket (no data or no userDo) means nobody is logged in.
 */
public class ThirdUserTicket {

    public DataBean data;

    public static class DataBean {
        public UserDo userDo;
    }

    public static class UserDo {
        public String customerId;
        public String nickName;
        public String headImgUrl;
        /** Membership end, in milliseconds since the epoch; 0 for a customer who never paid. */
        public long vipExpireTime;
    }
}
