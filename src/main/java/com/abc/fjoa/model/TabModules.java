/*
 * Describes one module inside a tab: its name, privilege, action and image name, read from
 * explicit values or from a JsonUtil row's columns. The image name resolves through ReflectUtil
 * under TabModel.pgk.
 */
package com.abc.fjoa.model;

import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.ReflectUtil;

public class TabModules {

    private String privilege;
    private String module_name;
    private String module_action;
    private String module_img;

    /**
     * The name comes first here, ahead of privilege, which differs from the order of the fields.
     */
    public TabModules(String module_name, String privilege, String module_action, String module_img) {
        super();
        this.module_name = module_name;
        this.privilege = privilege;
        this.module_action = module_action;
        this.module_img = module_img;
    }

    public TabModules(JsonUtil util) {
        this.module_name = util.getStringColumn("module_name");
        this.privilege = util.getStringColumn("privilege");
        this.module_action = util.getStringColumn("module_action");
        this.module_img = util.getStringColumn("module_img");
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    /**
     * Parses the stored string on every call, so a null or non-numeric privilege throws
     * NumberFormatException.
     */
    public int getPrivilege() {
        return Integer.parseInt(privilege);
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getModule_action() {
        return module_action;
    }

    public void setModule_action(String module_action) {
        this.module_action = module_action;
    }

    /**
     * Uses TabModel.pgk, so changing that field changes how module images resolve.
     */
    public int getModule_img() {
        return ReflectUtil.getInstance().getMPRDrawable(TabModel.pgk, module_img);
    }

    public void setModule_img(String module_img) {
        this.module_img = module_img;
    }

}
