/*
 * Pairs one Train with its list of Trainfile entries.
 */
package com.telvator.welearning.bean;

import java.util.List;

public class WrapTrainDetail {

    public Train train;
    public List<Trainfile> trainfiles;
}
