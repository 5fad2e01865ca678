/*
 * Product shown for an order: ids, names in two forms, picture references and a nested Model of
 * vehicle attributes.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;

public class Product  implements  Serializable{
    public long   productId;
    public String description;
    public String productName;
    public String productNameEn;
    public String productPicture;

    public String picture;                 //下单产品图片地址
    public String productIcon;
    public Model  model;
}
