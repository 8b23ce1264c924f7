/*
 * Config reply holding one project string, read back by ApiUrlBuilder.getProjectName.
 */
package com.pridelix.wspay.model.vms;

import java.io.Serializable;

public class ConfigInfoResEntity implements Serializable {

    private String project; //* 项目名，下单时上报

    public String getProject() {
        return project;
    }
}
