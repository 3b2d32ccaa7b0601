/*
 * Plain holder for a main scene with a Sort value and its SubScene list, with no methods.
 */
package com.telvator.welearning.bean;

import java.util.List;

/**
 * 场景
 *
 */
public class Scene {

    public int MainSceneId;
    public String SceneName;
    public int Sort;
    public String Picture;
    public String CreateDate;
    public List<SubScene> SubScenes;
}
