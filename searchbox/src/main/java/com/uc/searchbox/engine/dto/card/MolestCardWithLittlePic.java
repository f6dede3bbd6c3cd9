/*
 * Small-picture reminder layout. Its constructor fixes type to WITH_LITTLE_PIC, and it adds
 * content, time, optContent and picUrl.
 */
package com.uc.searchbox.engine.dto.card;

public class MolestCardWithLittlePic extends IMolestCard {
  private static final long serialVersionUID = -8289546431188874154L;
  public String content;
  public long time;
  public String optContent;
  public String picUrl;

  public MolestCardWithLittlePic() {
    super(WITH_LITTLE_PIC);
  }
}
