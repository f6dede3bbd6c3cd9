/*
 * Big-picture reminder layout. Its constructor fixes type to WITH_BIG_PIC, and it adds content,
 * time, optContent and picUrl.
 */
package com.uc.searchbox.engine.dto.card;

public class MolestCardWithBigPic extends IMolestCard {
  private static final long serialVersionUID = -7114690969283397160L;
  public String content;
  public long time;
  public String optContent;
  public String picUrl;

  public MolestCardWithBigPic() {
    super(WITH_BIG_PIC);
  }
}
