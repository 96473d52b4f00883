/*
 * Serializable record of one repository entry with its name, location text and distance, all
 * stored and returned as Strings.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the id is computed from the class shape, and any member
 * change breaks reading copies serialized earlier.
 */
public class RepositoryItem implements Serializable {
    private String distance;    //"distance": 0,
    private String repositoryLocation;  // _wgsLat, _wgsLng
    private String repositoryName;  //"repositoryName": "测试仓库的名字"

    public String getDistance() {
        return distance;
    }

    public String getRepositoryLocation() {
        return repositoryLocation;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setRepositoryLocation(String repositoryLocation) {
        this.repositoryLocation = repositoryLocation;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }
}
