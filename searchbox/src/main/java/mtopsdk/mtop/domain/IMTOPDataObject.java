package mtopsdk.mtop.domain;

/**
 * Mtop请求或返回数据对象的标记接口
 */
public interface IMTOPDataObject {
}
