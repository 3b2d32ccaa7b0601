/*
 * Plain holder for one course file's ints and strings, with no methods and no Parcel support.
 */
package com.telvator.welearning.bean;

/**
 * 课程文件
 *
 */
public class Trainfile {
    public int TrainFileId;
    public int Sort;
    public int TrainId;
    public int FileSize;
    public int FileSecond;
    public String FileType;
    public String FileName;
    public String FileTitle;
}
