package com.talvitor.mabdullahkhalil.soop;

/** A class (section) offered in the sign-up forms. */
class Classes {
    private final int id;
    private final String name;

    Classes(int id, String name) {
        this.id = id;
        this.name = name;
    }

    int getId() { return id; }

    String getName() { return name; }
}
