/*
 * Hands out one shared StringBuilder for the whole process.
 */
package com.cy.parking.util;

public class SBUtil {
    private static StringBuilder stringBuilder;
    public static StringBuilder getSB(){
        if(stringBuilder==null){
            stringBuilder = new StringBuilder();
        }
        return stringBuilder;
    }

    /**
     * 获取清空之后的StringBuilder
     */
    public static StringBuilder getNewSB(){
        StringBuilder sb = getSB();
        // Clearing empties the builder for every holder, so any text built earlier must be used
        // before this call.
        sb.setLength(0);
        return stringBuilder;
    }

}
