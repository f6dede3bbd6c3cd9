/*
 * Holds one order: both parties, timestamps, amount, progress Schedule and a content string,
 * printed as JSON through the shared Gson. Equality and hashing use orderId alone, so copies whose
 * other fields differ still match in sets and maps. For speech orders content holds JSON that
 * getSpeech parses once into a cached Speech.
 */
package com.uc.searchbox.engine.dto.order;

import com.uc.searchbox.baselib.task.GsonProvider;

import java.io.Serializable;

public class Order implements Serializable, Cloneable {

	private static final long serialVersionUID = -1454553987366002915L;

	/**
	 * Shared mutable default; writing its public fields changes it for every caller.
	 */
	public static final Order EMPTY = new Order();

	public static final int ACTOR_TYPE_BUYER = 1;
	public static final int ACTOR_TYPE_SELLER = 2;

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SPEECH = 2;
//	用户id
	public long userId;
//	订单id
	public long orderId;
	public long spId;
	public long createTime;
	public long paidTime;
	public long closeTime;
	public long deleteTime;
	public String spName;
	public String spImg;
	public String userName;
	public String userImg;
	public String serviceId;
	public int orderType;
	public long amount;
	private int couldComment;
	public String content;

	public Schedule schedule;
//	添加时间
	public long startTime;
	private Speech speech;

	public int status;

	/**
	 * Caches the first result: for orderType 2 it parses content as Speech JSON, and for any other
	 * type it makes an empty Speech.
	 */
	public Speech getSpeech() {
		if (speech == null) {
			if (orderType == TYPE_SPEECH)
			{	
				speech = GsonProvider.getGson().fromJson(content, Speech.class);
			}
				
			else
				speech = new Speech();
		}

		return speech;
	}

	/**
	 * @see hashCode() must be override if method is override
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (o != this) {
			if (o instanceof Order) {
				Order item = (Order) o;
				result = this.orderId == item.orderId;
			} else
				result = super.equals(o);
		}

		return result;
	}

	@Override
	public int hashCode() // just simply implement this method, use
							// Order.hashCode directly
	{
		return Long.valueOf(orderId).hashCode();
	}

	@Override
	public Order clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares schedule and the cached speech with this order.
		return (Order) super.clone();
	}

	public boolean couldComment(){
		// True only when the private flag equals 1; 0 or any other value gives false.
		return couldComment == 1;
	}
	
	@Override
	public String toString() {
		return GsonProvider.getGson().toJson(this);
	}

	public static class Schedule implements Serializable{

		private static final long serialVersionUID = 1987892510738930827L;
		public boolean isCreated;
		public boolean isPaid;
		public boolean isConfirmed;
		public boolean isReplied;
		public boolean isCommented;
	}

	public static class Speech implements Serializable{

		private static final long serialVersionUID = 1467585510441353462L;
		
		public String url;
		public int time;

	}
}
