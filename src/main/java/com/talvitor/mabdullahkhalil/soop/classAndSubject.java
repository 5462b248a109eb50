package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

/** The class a test screen was opened for, passed on between the test screens as "selectedClass". */
public class classAndSubject implements Serializable {
}
