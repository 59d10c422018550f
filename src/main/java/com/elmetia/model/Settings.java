/*
 * Plain key, value, flag and level holder with one static instance.
 */
package com.elmetia.model;

public class Settings {
    public String key;
    public String value;
    public boolean flag;
    public int level = 0;
    
    public static Settings instance;
}
