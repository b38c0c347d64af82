/*
 * Plain pair of an id and a name, readable and writable through getters and setters, with no logic
 * of its own.
 */
package com.misanor.youbangbang.bean.responsen;

public class SupportService {
    private int serviceid;
    private String servicename;

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }
}
