/*
 * Holds the string identifiers for courses as public constants. The class has no behaviour, and
 * code that matches on a course uses these exact lowercase values, so changing one changes what
 * that code accepts.
 */
package ru.briteto.android.localization;

/**
 * Course identifiers.
 */
public class BritetoCourses {
    public static final String BUSINESS = "business";
    public static final String ENGLISH_TEENS = "en-teens";
    public static final String ENGLISH_KIDS = "en-kids";
    public static final String ENGLISH_JUNIOR = "en-junior";
    public static final String YOUNG_ADULTS = "young-adults";
    public static final String SKY = "sky";
    public static final String FORWARD = "forward";

    public static final String FRENCH = "french";
    public static final String DEUTSCH = "deutsch";

    public static final String SPANISH = "spanish";
    public static final String ITALIAN = "italian";
}
