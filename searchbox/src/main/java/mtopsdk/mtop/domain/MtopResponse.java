package mtopsdk.mtop.domain;

/**
 * Mtop请求返回结果包装类
 */
public class MtopResponse {
}
