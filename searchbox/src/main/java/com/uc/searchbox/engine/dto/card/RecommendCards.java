/*
 * Groups recommended cards into five typed lists, one per card kind. A kind missing from the data
 * leaves its list null.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;
import java.util.List;

public class RecommendCards implements Serializable {
    private static final long serialVersionUID = 7602163600122576243L;
    public List<Novel> novel;
    public List<NBATeam> nbaTeam;
    public List<NBAStar> nbaStar;
    public List<Star> star;
    public List<SoapOpera> soapOpera;
}
