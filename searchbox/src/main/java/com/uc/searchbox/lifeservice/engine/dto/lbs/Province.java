/*
 * Serializable province with a name and an ArrayList of City entries in subList, which stays null
 * until set.
 */
package com.uc.searchbox.lifeservice.engine.dto.lbs;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable{

    private static final long serialVersionUID = 4393505400482094073L;
    
    public String name;
    
    public ArrayList<City> subList;
}
