/*
 * Carries one group record in short public fields. The constructor fills them from a group id,
 * name, remark, value, status and comma-separated id list. isOiContainsId checks whether a given
 * id belongs to that list.
 */
package com.taobao.wswitch.model;

import com.taobao.wswitch.config2.StringUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class XcmdGroupEntity implements IMTOPDataObject {
    public long i;
    public String g;
    public String r;
    public String v;
    public int s;
    public String oi;  // 逗号分隔的ID列表

    public XcmdGroupEntity() {

    }

    public XcmdGroupEntity(long groupId, String groupName, String remark, String value, int status, String containedIds) {
        this.i = groupId;
        this.g = groupName;
        this.r = remark;
        this.v = value;
        this.s = status;
        this.oi = containedIds;
    }

    /**
     * A null, zero or negative id is never contained, even when the list is blank.
     */
    public boolean isOiContainsId(Long id) {
        if (id == null || id <= 0) {
            return false;
        }
        // 列表为空时视为包含
        if(StringUtils.isBlank(this.oi)){
        	return true;
        }
        // For example, with oi "5,12" and id 12 the result is true; entries are compared exactly
        // as written, so "5, 12" with a space would not match 12.
        String[] idArray = this.oi.split(",");
        String oriId = String.valueOf(id);
        for(String curId : idArray){
        	if(curId.equalsIgnoreCase(oriId)){
        		return true;
        	}
        }
        return false;
    }
}
