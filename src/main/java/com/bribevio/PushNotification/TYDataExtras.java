/*
 * Holds string key constants, namely a plain "data" key, a numbered set of data and id keys, and
 * the keys "pid" and "status"; the class has no behaviour of its own.
 */
package com.bribevio.PushNotification;

public class TYDataExtras {
    public static final String DATA = "data";
    /**
     * Each numbered name is one ahead of its value: DATA1 holds "data0" and DATA10 holds "data9".
     */
    public static final String DATA1 = "data0";
    public static final String DATA10 = "data9";
    public static final String DATA2 = "data1";
    public static final String DATA3 = "data2";
    public static final String DATA4 = "data3";
    public static final String DATA5 = "data4";
    public static final String DATA6 = "data5";
    public static final String DATA7 = "data6";
    public static final String DATA8 = "data7";
    public static final String DATA9 = "data8";
    public static final String ID = "id";
    /**
     * The same offset applies here: ID1 holds "id0" and ID10 holds "id9".
     */
    public static final String ID1 = "id0";
    public static final String ID10 = "id9";
    public static final String ID2 = "id1";
    public static final String ID3 = "id2";
    public static final String ID4 = "id3";
    public static final String ID5 = "id4";
    public static final String ID6 = "id5";
    public static final String ID7 = "id6";
    public static final String ID8 = "id7";
    public static final String ID9 = "id8";
    /**
     * The constant name PAGES maps to the key "pid".
     */
    public static final String PAGES = "pid";
    public static final String STATUS = "status";
}
