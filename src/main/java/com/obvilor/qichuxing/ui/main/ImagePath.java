package com.obvilor.qichuxing.ui.main;

import java.io.Serializable;

/**
 * Reply of the image upload: imagePath is the path the server keeps and that is sent back with
 * later requests, imageUrl the address the image is shown from.
 */
public class ImagePath implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing a field can break reading of copies
     * serialized earlier.
     */
    public String imagePath;
    public String imageUrl;
}
