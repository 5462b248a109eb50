// Stand-in for com.leo.simplearcloader (not served by any registry here): the loader's style and speed
// constants that ArcConfiguration takes. Only the members the app calls.
package com.leo.simplearcloader;

public class SimpleArcLoader {
    public static final int SPEED_SLOW = 1;
    public static final int SPEED_MEDIUM = 2;
    public static final int SPEED_FAST = 3;

    public enum STYLE { SIMPLE_ARC, COMPLETE_ARC }
}
