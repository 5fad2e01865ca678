/*
 * Carries the reservation data that OrderPlacePresenter receives and passes unchanged to the view:
 * service items, the chosen and available discounts, the car, a price calendar of months with a
 * today value, order info, a recommended service item, a fee and tips.
 */
package com.obvilor.qichuxing.ui.main.home.orderplace;

import com.obvilor.qichuxing.ui.main.home.calender.Month;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;

import java.util.List;

public class BooKData {

    public List<ServiceItem> serviceItems;
    public Car.Discount optimalActivity;
    public List<Car.Discount> availableActivities;
    public Car product;
    public PriceCalendar priceCalendar;
    public Order orderInfo;
    public int checkCommand;
    public int poundage;//手续费
    public RecommendServiceItem recommendServiceItem;
    public List<Tip> tips;

    public class PriceCalendar {
        public List<Month> priceList;
        public long today;
    }

    public class RecommendServiceItem{
        /**
         * Starts false on every new instance.
         */
        public boolean isHandClosed=false;
        public int recommendServiceItemId;
        public String recommendTitle;
        public String recommendMessage;
    }
}
