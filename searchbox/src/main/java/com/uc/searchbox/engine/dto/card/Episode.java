/*
 * Holds one episode's fields. All of them are strings except item_images, a list of untyped
 * objects, so Gson fills it with generic maps, lists, numbers or strings rather than a specific
 * class.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;
import java.util.List;

public class Episode implements Serializable {
  private static final long serialVersionUID = -5196034898340227470L;
  // 期数、链接、主持、嘉宾、时长、创建时间、更新时间、编号、免费、节目图片
  public String period;
  public String url;
  public String comperes;
  public String guests;
  public String duration;
  public String create_time;
  public String update_time;
  public String sn;
  public String free;
  public List<Object> item_images;
  public String title;
  public String id;
}
