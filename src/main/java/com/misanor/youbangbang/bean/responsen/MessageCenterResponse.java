/*
 * Message center data: a message count kept as a string and a list of Message entries. Each
 * Message holds an int id, master and slave titles, a push date string, a boolean read flag and an
 * int table flag, all read-only. The count is text, so it must be parsed before it can be compared
 * with the list size.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class MessageCenterResponse extends BaseResponse{
    /**
     * messagenum : 0
     * messages : [{"messageid":40,"mastername":"订单管理","slavetitle":"测试推送","pushdate":"2016-12-22 12:17","isread":true,"tableflag":1}]
     */

    private String messagenum;
    private List<Message> messages;

    public String getMessagenum() {
        return messagenum;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Message is a non-static inner class, so creating one needs an enclosing
     * MessageCenterResponse instance.
     */
    public class Message {

        /**
         * messageid : 40
         * mastername : 订单管理
         * slavetitle : 测试推送
         * pushdate : 2016-12-22 12:17
         * isread : true
         * tableflag : 1
         */

        private int messageid;
        private String mastername;
        private String slavetitle;
        private String pushdate;
        private boolean isread;
        private int tableflag;

        public int getMessageid() {
            return messageid;
        }

        public String getMastername() {
            return mastername;
        }

        public String getSlavetitle() {
            return slavetitle;
        }

        public String getPushdate() {
            return pushdate;
        }

        /**
         * The getter name isIsread comes from prefixing the boolean field isread; an unset field
         * reads false.
         */
        public boolean isIsread() {
            return isread;
        }

        public int getTableflag() {
            return tableflag;
        }
    }
}
