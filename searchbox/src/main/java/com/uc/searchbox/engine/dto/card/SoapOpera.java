/*
 * Holds one TV-series card decoded by Gson, where each annotated field is filled from the JSON key
 * named in its annotation. The no-argument constructor hands a fixed value to ICard. toString
 * prints a chosen subset of the fields for logging.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoapOpera extends ICard {
	private static final long serialVersionUID = 897607065154333893L;
	
	@SerializedName("pic_path_field")
	public String img;  // 封套图片
	/**
	 * Despite its name, desc is filled from the datetime_field key.
	 */
	@SerializedName("datetime_field")
	public String desc;  // 描述
	@SerializedName("id_field")
	public String vid;  // 电视id
	@SerializedName("src_id_field")
	public String sid;  // 电视id
	@SerializedName("total_num_field")
	public String total;  // 电视剧总集数
	@SerializedName("now_num_field")
	public String update;  // 更新至多少集
	@SerializedName("smapp_detail_url")
	public String detailUrl;  // 详情链接
	@SerializedName("smapp_latest_episode_url")
	public String latestEpisodeUrl;  // 最新集链接
	@SerializedName("name_field")
	public String name; // 电视剧名称
	@SerializedName("platform_field")
	public String platForm; //播放平台
	/**
	 * history, isUpdate and episodes carry no annotation, so Gson matches them by their own field
	 * names under its default naming.
	 */
	public int history; //播放历史
	public boolean isUpdate;
	public List<Episode> episodes;
	
	/**
	 * Gson builds objects through a no-argument constructor when one exists, so every SoapOpera,
	 * decoded or not, passes 500003 to ICard.
	 */
	public SoapOpera() {
		super(500003);
	}

	@Override
	public String toString() {
		// Only img and desc are quoted; vid, total and update print bare, so a null vid shows as
		// null. sid, both URLs, name and platForm are left out.
		return "SoapOpera{" +
				"img='" + img + '\'' +
				", desc='" + desc + '\'' +
				", vid=" + vid +
				", total=" + total +
                ", update=" + update +
                ", history=" + history +
				", isUpdate=" + isUpdate +
				", episodes=" + episodes +
				'}';
	}
}
