/*
 * A province named by name, whose cities sit in subList as an ArrayList of City.
 */
package com.uc.searchbox.engine.dto.lbs;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {
	private static final long serialVersionUID = 4393505400482094073L;
	public String name;
	public ArrayList<City> subList;
}
