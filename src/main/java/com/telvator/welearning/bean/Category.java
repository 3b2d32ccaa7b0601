/*
 * Plain holder for a main category and its SubCategory list, with no methods and no Parcel
 * support.
 */
package com.telvator.welearning.bean;

import java.util.List;

/**
 * 分类
 *
 */
public class Category {

    public int MainCategoryId;
    public String CategoryName;
    public String PublishDate;
    public String Picture;
    public List<SubCategory> SubCategories;
}
