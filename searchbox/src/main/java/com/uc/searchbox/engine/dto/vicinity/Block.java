/*
 * One card block with a type, title, a Local deal, Content items and nested Block children, so
 * blocks can form a tree.
 */
package com.uc.searchbox.engine.dto.vicinity;

import java.io.Serializable;
import java.util.List;

public class Block implements Serializable{
	
	private static final long serialVersionUID = 1423262384535308975L;
/*	type 卡片的类型
 *  1、天气
	2、服务/周边栏的最热组件	
	3、特殊推荐组件

	title：卡片标题，在home_page类型为3时，作为楼层标题在列表显示
*/
	public int type;
	public String title;
	public Local local;
	public List<Content> contents;
	public List<Block> subBlocks;
}
