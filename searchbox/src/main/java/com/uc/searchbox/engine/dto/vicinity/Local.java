/*
 * Flat record for one local deal: coupon, brand, item and POI ids, click url, sales count,
 * original and real prices as floats, distance and short address.
 */
package com.uc.searchbox.engine.dto.vicinity;

import java.io.Serializable;

public class Local implements Serializable{

	private static final long serialVersionUID = 5676121018074961259L;
		
	public long coupon_id;
	public String title;
	public long brand_id;
	public String pic;
	public String click_url;
	public long item_id;
	public int totalsold;
	public float original_price;
	public float real_price;	
	public long poiid;
	public String poiname;
	public String distance;
	public String brief_address;
}
