/*
 * Immutable year, month and day with no range checks, so any ints are kept as given, month 13
 * included.
 */
package com.ss.union.gamecommon.model;

/**
 * 隐私政策时间（年、月、日）
 */
public class PrivacyTime {
    private final int year;
    private final int month;
    private final int day;

    public PrivacyTime(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
