package net.jalvovia;

/**
 * @Description http 头部
 */
public interface Header extends NameValuePair {
}
