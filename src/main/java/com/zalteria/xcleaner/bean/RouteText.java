/*
 * Plain holder for one step of a transit route: display text, a count of stations passed, and the
 * RouteStepKind that says what sort of step it is.
 */
package com.zalteria.xcleaner.bean;

public class RouteText {
    /**
     * 描述公交某一段行程的类型
     */
    public enum RouteStepKind {
        /**
         * 起始公交站点
         */
        DepartureBusStation,

        /**
         * 途经站点
         */
        passStation,

        /**
         * 换乘站点
         */
        TransferStation,

        /**
         * 终到公交站点
         */
        ArrivalBusStation,

        /**
         * 目的地公交站
         */
        FinalBusStation,

        /**
         * 步行
         */
        Walk,
    }

    private String text;
    /**
     * Defaults to 0 when never set, which is also what a step with no stations passed would hold.
     */
    private int passStationNum;
    private RouteStepKind station;


    public int getPassStationNum() {
        return passStationNum;
    }


    public RouteStepKind getStation() {
        return station;
    }

    public String getText() {
        return text;
    }


    public void setPassStationNum(int passStationNum) {
        this.passStationNum = passStationNum;
    }

    public void setStation(RouteStepKind station) {
        this.station = station;
    }

    public void setText(String text) {
        this.text = text;
    }
}
