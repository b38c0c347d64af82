// Stand-in for the city picker module's City: a city's name and its pinyin.
package io.model;

public class City {

    private final String name;
    private final String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    /** upper-case first letter of the pinyin, the city's index letter */
    public String getLetter() {
        return pinyin.substring(0, 1).toUpperCase();
    }
}
