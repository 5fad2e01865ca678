/*
 * Vehicle attributes held as plain strings, nested in a Product and serialized with it.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;

class Model implements Serializable {
    public String level;  //等级

    public String gearbox; //变速

    public String displacement;  //排量

    public String seats; //座位
}
