/*
 * Turns a string into a boolean, where only "true", in any letter case, gives true.
 */
package com.selvivex.ktv.utils;

public class BooleanParser {
    public static boolean parseBoolean(String value){
        boolean booleanValue = false;
        try{
            booleanValue = Boolean.valueOf(value);
        }
        catch (Exception e){

        }
        return booleanValue;
    }
}
