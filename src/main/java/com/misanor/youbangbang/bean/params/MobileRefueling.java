/*
 * Holds a position, coordinates, date, time and oil mass, all strings set once by the constructor.
 * No parsing or format check happens here, so callers must pass them already formatted.
 */
package com.misanor.youbangbang.bean.params;

/*
    电话邮油
 */
public class MobileRefueling extends UserNameParams {

    private String position;
    private String coordinatex;
    private String coordinatey;
    private String date;
    private String time;
    private String oilMass;

    public MobileRefueling(String position, String coordinatex, String coordinatey, String date, String time, String oilMass) {
        this.position = position;
        this.coordinatex = coordinatex;
        this.coordinatey = coordinatey;
        this.date = date;
        this.time = time;
        this.oilMass = oilMass;
    }
}
