// Stand-in for AppsFlyer's AFInAppEventParameterName: names of in-app event values.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
}
