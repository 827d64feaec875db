package com.solroto.wutongshu.bean;

import java.util.List;

/**
 * 图片文件夹信息
 */
public class AlbumInfo {
    /** 文件夹名称 */
    public String bucketName;
    /** 改文件夹下图片数量 */
    public int count = 0;
    /** 图片集合 */
    public List<ImgInfo> imageList;
}
