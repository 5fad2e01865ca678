/*
 * Carries one rental order: identifiers, pick-up and return places and times, store contacts,
 * money amounts and an optional list of status steps. Boxed fields such as phase, status and the
 * times can be null. The primitive amounts default to zero, and ChargeActivity treats a zero
 * actualAmount or discountAmount as absent. clone builds a separate Order from a chosen set of
 * fields.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    public String orderNo; //订单号
    public Integer phase;  //阶段
    public Integer status; //状态

    public Long      productId;     //产品id

    public String    productName;   //订单产品名称

    public String    productNameEn;

    public String    returnLocation; //还车地址

    public String    getLocation;   //取车地址
    public Long      returnTime;    //预计还车时间
    public Long      getTime;       //预计取车时间
    public Long      submitTime;    //下单时间
    public String    getKeeperName; //取车门店

    public String    getKeeperMobile; //取车门店电话

    public String    returnKeeperName; //还车门店

    public String    returnKeeperMobile; //还车门店电话
    public long      planPayTime;
    public long      totalFee;      //订单总价

    public long      dailyAvePrice; //日均价

    public long      poundage;      //手续费

    public long      carDeposit;    //租车押金

    public long      violationDeposit; //违章押金


    public int       payChannel;          //支付渠道 0无 1支付宝 2微信
    public long      totalRentFee;        // 总租金
    public Integer   allowCancel;         //1允许取消
    public String    firstOrderInvitationCode; //邀请码
    public int       activityId;

    public long      discountAmount;
    public long      activityAmount;

    public long      actualAmount;


    public String lng;

    public String lat;


    /**
     * Defaults to the empty string rather than null, so a new Order has a non-null value here
     * unless one is assigned.
     */
    public String apiVersion ="";
    /**
     * Overrides Object.clone without calling super, so Order needs no Cloneable. It assigns each
     * field listed below into a new Order and shares references such as strings. Every field not
     * assigned keeps its declared default, for example apiVersion stays the empty string and
     * orderResume stays null.
     */
    public Order clone(){
        Order order   = new Order();
        order.totalRentFee = totalRentFee;
        order.allowCancel  = allowCancel;

        order.getLocation = getLocation;
        order.getTime     = getTime;
        order.orderNo     = orderNo;
        order.phase       = phase;
        order.status      = status;
        order.productId   = productId;
        order.productName = productName;

        order.returnLocation       = returnLocation;
        order.returnTime           = returnTime;
        order.submitTime           = submitTime;
        order.getKeeperName        = getKeeperName;
        order.getKeeperMobile       = getKeeperMobile;
        order.returnKeeperName     = returnKeeperName;
        order.returnKeeperMobile    = returnKeeperMobile;
        order.totalFee             = totalFee;
        order.dailyAvePrice        = dailyAvePrice;
        order.poundage             = poundage;
        order.carDeposit           = carDeposit;
        order.violationDeposit     = violationDeposit;

        order.firstOrderInvitationCode = firstOrderInvitationCode;
        order.activityId=activityId;
        order.totalRentFee=totalRentFee;
        return order;
    }
    public List<OrderStep> orderResume;
    /**
     * An inner, non-static class: each OrderStep keeps a hidden reference to its enclosing Order,
     * so it can only be built through one, and serializing a step also serializes that Order.
     */
    public class OrderStep implements Serializable {
        public int mCurrentState = 0;
        public int    state;
        public long   executeTime;
        public String stateDesc;
    }

}
