/*
 * Holds a pair of training ids, item and module, as ints. Both read 0 until set, so 0 cannot be
 * told apart from an absent value.
 */
package com.zalteria.xcleaner.bean;

public class TrainOnlineInfo {
    private int trainingItem; //": 进度Id，
    private int trainingModule;//": 模块Id

    public int getTrainingItem() {
        return trainingItem;
    }

    public int getTrainingModule() {
        return trainingModule;
    }

    public void setTrainingItem(int trainingItem) {
        this.trainingItem = trainingItem;
    }

    public void setTrainingModule(int trainingModule) {
        this.trainingModule = trainingModule;
    }
}
