/*
 * Holds one config received over MTOP: its id, name and version, a status, a refer string, a map
 * from key to ValidConfigUnit, and sync timing. getValueByKey and selectAllValues both delegate to
 * ValidConfigUnit.selectValidValue, so they return only what each unit selects. The full
 * constructor stamps lastUpdateTime, and SyncPeriodChecker compares it with syncPeriod to decide
 * when to sync again. equals and hashCode cover every field, lastUpdateTime included, so two
 * otherwise identical copies built at different times are unequal.
 */
package com.taobao.wswitch.model;

import com.taobao.wswitch.api.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ValidConfig implements IMTOPDataObject{
	private Long id;
	private String configName;
	
	private Map<String, ValidConfigUnit> kcfgWithTimerMap;
	private String refer;
	private long version;
	private int status;
	private long lastUpdateTime;
	/**
	 * A null or non-positive value makes SyncPeriodChecker use its ten-minute default instead.
	 */
	private Long syncPeriod;
	
	public Long getSyncPeriod() {
		return syncPeriod;
	}
	public void setSyncPeriod(Long syncPeriod) {
		this.syncPeriod = syncPeriod;
	}
	public ValidConfig(Long id, String configName,
			Map<String, ValidConfigUnit> kcfgWithTimerMap, String refer,
			long version, int status) {
		super();
		this.id = id;
		this.configName = configName;
		this.kcfgWithTimerMap = kcfgWithTimerMap;
		this.refer = refer;
		this.version = version;
		this.status = status;
		// The no-argument constructor leaves lastUpdateTime at 0, so a sync check on such an
		// object reports it as due.
		this.lastUpdateTime = System.currentTimeMillis();
	}
	public ValidConfig() {}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getConfigName() {
		return configName;
	}
	public void setConfigName(String configName) {
		this.configName = configName;
	}
	public Map<String, ValidConfigUnit> getKcfgWithTimerMap() {
		return kcfgWithTimerMap;
	}
	public void setKcfgWithTimerMap(
			Map<String, ValidConfigUnit> kcfgWithTimerMap) {
		this.kcfgWithTimerMap = kcfgWithTimerMap;
	}
	public String getRefer() {
		return refer;
	}
	public void setRefer(String refer) {
		this.refer = refer;
	}
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	/**
	 * 获取配置值
	 */
	public String getValueByKey(String key){
		// A blank key, a missing map or an unknown key all yield null rather than an exception.
		if(StringHelper.isBlank(key) || kcfgWithTimerMap == null){
			return null;
		}
		ValidConfigUnit validConfigUnit = kcfgWithTimerMap.get(key);
		return validConfigUnit == null ? null : validConfigUnit.selectValidValue();
	}
	/**
	 * 转换成key/value map
	 * 注意：过程中，如果value无效、或者key无效，都不会输出
	 */
	public Map<String, String> selectAllValues(){
		Map<String, String> nvs = new HashMap<String, String>();
		if(kcfgWithTimerMap == null || kcfgWithTimerMap.isEmpty()){
			return nvs;
		}
		// An entry is skipped when its unit is null, its selected value is blank or its key is
		// blank; the result is never null, only possibly empty.
		for(Map.Entry<String, ValidConfigUnit> kcfg : kcfgWithTimerMap.entrySet()){
			ValidConfigUnit unit = kcfg.getValue();
			if(unit == null){
				continue;
			}
			String value = unit.selectValidValue();
			if(StringHelper.isBlank(value)){
				continue;
			}
			String key = kcfg.getKey();
			if(StringHelper.isBlank(key)){
				continue;
			}
			//满足数据有效性条件，收集
			nvs.put(key, value);
		}
		return nvs;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((configName == null) ? 0 : configName.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime
				* result
				+ ((kcfgWithTimerMap == null) ? 0 : kcfgWithTimerMap.hashCode());
		// Folds the 64-bit long into an int by XORing its high and low halves.
		result = prime * result
				+ (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
		result = prime * result + ((refer == null) ? 0 : refer.hashCode());
		result = prime * result + status;
		result = prime * result
				+ ((syncPeriod == null) ? 0 : syncPeriod.hashCode());
		result = prime * result + (int) (version ^ (version >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance never equals an instance of a
		// subclass.
		if (getClass() != obj.getClass())
			return false;
		ValidConfig other = (ValidConfig) obj;
		if (configName == null) {
			if (other.configName != null)
				return false;
		} else if (!configName.equals(other.configName))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (kcfgWithTimerMap == null) {
			if (other.kcfgWithTimerMap != null)
				return false;
		} else if (!kcfgWithTimerMap.equals(other.kcfgWithTimerMap))
			return false;
		if (lastUpdateTime != other.lastUpdateTime)
			return false;
		if (refer == null) {
			if (other.refer != null)
				return false;
		} else if (!refer.equals(other.refer))
			return false;
		if (status != other.status)
			return false;
		if (syncPeriod == null) {
			if (other.syncPeriod != null)
				return false;
		} else if (!syncPeriod.equals(other.syncPeriod))
			return false;
		if (version != other.version)
			return false;
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ValidConfig [").append(" id=").append(id);
		builder.append(",configName=").append(configName);
		builder.append(",kCfgWithTimerMap=").append(kcfgWithTimerMap);
		builder.append(",refer=").append(refer);
		builder.append(",version=").append(version);
		builder.append(",status=").append(status);
		builder.append(",lastUpdateTime=").append(lastUpdateTime);
		builder.append(",syncPeriod=").append(syncPeriod);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * 获取配置的唯一标识
	 */
	public String getConfigUniqueKey(){
		// For example, id 12, name "abc" and version 3 give "12.abc.3"; a null id gives a key
		// starting with "null.".
		StringBuilder builder = new StringBuilder(id + "");
		builder.append(".").append(configName).append(".").append(version);
		return builder.toString();
	}
}
