/*
 * Single-method mapping from TFrom to TTo; ListConverter drops null results.
 */
package com.uc.searchbox.message.base;

public interface Converter<TFrom,TTo> {
    public TTo convert(TFrom item);
}
