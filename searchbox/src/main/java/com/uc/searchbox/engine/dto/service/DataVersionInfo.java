/*
 * Two flags reporting whether category data and city data were updated.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;

public class DataVersionInfo implements Serializable{

	private static final long serialVersionUID = 2529639355566910740L;
	public boolean categoryUpdated;
	public boolean cityUpdated;

}
