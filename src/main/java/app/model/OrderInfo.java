/*
 * Plain holder of public string fields with no logic; callers fill and read each field directly.
 */
package app.model;

/**
 * Google 订单信息，提交服务器校验
 */
public class OrderInfo {
    public String packageName;
    public String productId;
    public String purchaseState;
    public String purchaseTime;
    public String purchaseToken;
    public String orderId;
    public String signature;
}
