/*
 * Subscription state of one card's entity: ids, names, the isSub flag and an errorCode; with no
 * serialVersionUID declared, the JVM derives one from the class shape.
 */
package com.uc.searchbox.engine.dto.subscribe;

import java.io.Serializable;

public class Subscriber implements Serializable {
	public int cardId;
	public int cardType;
	public long entityId;
	public String entityExt;
	public String desc;
	public String entityName;
	public boolean isSub;

	public int errorCode;
}
