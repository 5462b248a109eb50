/*
 * Holds a city name and numeric ID; the no-argument form gives an empty name and ID -1.
 */
package com.talvitor.mabdullahkhalil.soop;

class City {
    public String name;
    public int id;

    City() {
        this.name = "";
        this.id = -1;
    }

    City(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
