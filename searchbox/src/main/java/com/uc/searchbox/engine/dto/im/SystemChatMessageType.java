/*
 * Integer codes 1 through 7 naming message kinds. Instances hold no fields, so only the static
 * constants matter.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

/**
 * 服务圈和订单系统消息类型
 * 
 */
public class SystemChatMessageType implements Serializable {

	private static final long serialVersionUID = 7943464636440066175L;

	/**
	 * The codes run consecutively from 1, so 0 matches no kind.
	 */
	public static final int TEXT = 1;//文本
	public static final int PICTURE = 2;//图片
	public static final int AUDIO = 3; //音频
	public static final int VEDIO = 4;//视频
	public static final int LOGIN = 5; //登录
	public static final int SERVICE_DETAIL = 6; //服务详情
	public static final int OPEN_ORDER = 7; //开启订单

}
