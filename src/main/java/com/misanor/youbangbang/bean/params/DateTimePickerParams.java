/*
 * Holds a pair of coordinates as strings. One constructor also passes a user name to
 * UserNameParams, and the other sets only the coordinates and relies on the parent's no-argument
 * constructor.
 */
package com.misanor.youbangbang.bean.params;

public class DateTimePickerParams extends UserNameParams {

    public DateTimePickerParams(String userName,String coordinatex, String coordinatey) {
        super(userName);
        this.coordinatex = coordinatex;
        this.coordinatey = coordinatey;
    }

    private String coordinatex;
    private String coordinatey;

    public DateTimePickerParams(String coordinatex, String coordinatey) {
        this.coordinatex = coordinatex;
        this.coordinatey = coordinatey;
    }

}
