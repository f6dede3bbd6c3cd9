/*
 * Maps every element through a Converter into a new ArrayList, dropping null results, so the
 * output can be shorter than the input.
 */
package com.uc.searchbox.message.base;

import java.util.ArrayList;
import java.util.List;

public class ListConverter {
    public static <TFrom,TTo> List<TTo> convertAll(List<TFrom> tsList,Converter<TFrom,TTo> converter){
        List<TTo> ttoList = new ArrayList<TTo>();
        // A null input list throws a NullPointerException here.
        for(TFrom item : tsList){
            TTo convertedItem = converter.convert(item);
            if(convertedItem != null) {
                ttoList.add(convertedItem);
            }
        }
        return ttoList;
    }
}
