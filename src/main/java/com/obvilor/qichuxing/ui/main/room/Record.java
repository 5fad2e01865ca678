/*
 * Holds one list entry. Its type says which payload applies: 1 a car in product, 2 an image in
 * imageMaterial, 3 text in wordMaterial.
 */
package com.obvilor.qichuxing.ui.main.room;

import com.obvilor.qichuxing.ui.main.home.select.Car;

public class Record {
    public int         materialId;
    public int         type;                      // 1 车辆，2 图片，3 文字
    public String      clickUrl;
    public String      impressionUrl;
    public ImageMaterial imageMaterial;
    public WordMaterial wordMaterial;

    /**
     * The fragment reads this only for type 1 records, using its collected, saleable and
     * productId.
     */
    public Car product;



    //图片
    public class ImageMaterial {
        public String     landingPage;
        public String     imageUrl;
    }


    //文字
    public class WordMaterial {
        public String     landingPage;// 落地页URL
        public String     sentence;
    }
}
