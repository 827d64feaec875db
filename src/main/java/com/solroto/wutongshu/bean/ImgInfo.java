package com.solroto.wutongshu.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImgInfo implements Serializable {
    /** 图片路径 */
    public String imagePath;
}
