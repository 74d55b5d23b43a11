package com.selvivex.ktv.utils;

/**
 * Parses integers and longs from strings, falling back to a default instead of throwing.
 */
public class NumberParser {
    /**
     * Trims first, so " 42 " gives 42. Blank input, non-numeric text like "4x", or values outside
     * int range like "3000000000" return defaultValue.
     */
    public static int parseInt(String value, int defaultValue){
        if(StringUtils.isBlank(value)){
            return defaultValue;
        }
        int intValue = defaultValue;
        try{
            intValue = Integer.parseInt(value.trim());
        }
        catch(Exception e){

        }
        return intValue;
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * Returns 0 for blank or unparseable input, printing the stack trace on a parse failure.
     */
    public static long parseLong(String value){
        if(StringUtils.isBlank(value)){
            return 0;
        }
        long longValue = 0;
        try{
            longValue = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue;

    }
}
