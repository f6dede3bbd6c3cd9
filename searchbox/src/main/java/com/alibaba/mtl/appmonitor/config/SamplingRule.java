/*
 * Base for rules that keep a sample when it falls below a rate, which may be replaced by a
 * "sampling" field in JSON config.
 */
package com.alibaba.mtl.appmonitor.config;

import com.alibaba.fastjson.JSONObject;

/**
 *
 * 采样的基类
 *
 */
public abstract class SamplingRule<T extends JSONObject > {

	/**
	 * 采样率
	 */
	protected int samplingRate = 0;
	/**
	 * 构造函数
	 * @param samplingRate 采样的比例
	 */
	public SamplingRule(int samplingRate) {
		this.samplingRate = samplingRate;
	}
	
	/**
	 * 从配置中读取采样率。
	 * */
	protected void applyConfig(T jsonObject) {
		// A missing or unreadable "sampling" leaves the current rate unchanged; exceptions are
		// swallowed.
		try {
			Integer sampling = jsonObject.getInteger("sampling");
			if (sampling != null) {
				samplingRate = sampling.intValue();
			}
		} catch (Exception e) {
		}
	}
	

	/**
	 * 通过sample值，判断是否进行保留
	 */
	protected boolean isSampled(int sample) {
		// Strict less-than: a rate of 0 keeps nothing, and with rate 50 a sample of 49 is kept and
		// 50 is not.
		return sample < this.samplingRate;
	}	
}
