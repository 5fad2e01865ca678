/*
 * An optional service with a fee and a unit. ChargeActivity multiplies the fee by the rental days
 * when unit is 1 and adds it once otherwise.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;

public class ServiceItem implements Serializable {
    public boolean isCheck;
    public int     serviceTermId;
    public int     fee;
    public int     productId;
    public int     unit;
    public int     requisite;
    public String  termDescription;
    public String  termContent;

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ServiceItem)){
            return false;
        }else {
            ServiceItem serviceItem = (ServiceItem) obj;
            if(serviceTermId == serviceItem.serviceTermId){
                return true;
            }else return false;
        }
    }
}
