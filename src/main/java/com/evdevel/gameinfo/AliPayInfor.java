package com.evdevel.gameinfo;

/**
 * 支付宝下单结果，由 DealWithJsonData.dealAliPayData 用 Gson 填充。
 */
public class AliPayInfor {
}
