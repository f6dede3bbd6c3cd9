/*
 * Int codes for the kinds of system chat message, numbered 1 through 7 from TEXT to OPEN_ORDER;
 * despite being Serializable, the class holds only these constants and no instance state.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import java.io.Serializable;

public class SystemChatMessageType implements Serializable{

    private static final long serialVersionUID = 7943464636440066175L;
    
    public static final  int TEXT			 = 1;
    
    public static final  int PICTURE		 = 2;
    
    public static final  int AUDIO			= 3;
    
    public static final  int VEDIO			= 4;
    
    public static final  int LOGIN			= 5;
    
    public static final  int SERVICE_DETAIL = 6;
    
    public static final  int OPEN_ORDER	 = 7;
    
    
}
