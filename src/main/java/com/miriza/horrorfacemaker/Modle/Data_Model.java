package com.miriza.horrorfacemaker.Modle;

/**
 * One sticker of the strip: the drawable resource id of its image.
 */
public class Data_Model {

    private final Integer image;

    public Data_Model(Integer image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
