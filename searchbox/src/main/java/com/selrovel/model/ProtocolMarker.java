/*
 * Empty interface that declares no methods.
 */
package com.selrovel.model;

public interface ProtocolMarker {
    
}
