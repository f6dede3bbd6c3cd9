/*
 * Groups subscribed cards by kind, with one list per card type; any list that is never assigned
 * stays null rather than empty.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;
import java.util.List;

public class SubscribeCards implements Serializable {
	private static final long serialVersionUID = 7602163600122576243L;
	public List<Novel> novel;
	public List<Star> star;
	public List<NBAStar> nbaStar;
	public List<NBATeam> nbaTeam;
	public List<SoapOpera> soapOpera;
	public List<OperationNoPicCard> onlyText;
	public List<OperationSmallPicCard> smallPic;
	public List<OperationBigPicCard> bigPic;
}
