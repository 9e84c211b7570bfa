package com.elvano.lua.framework;

/**
 * One plugin module: its id, version and (installed ones only) the folder that holds its versions.
 * Entries are the same module when their module_id is.
 */
public class PluginConfigBean {
    private String module_id;
    private String version;
    private String HEAD_PATH;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHEAD_PATH() {
        return HEAD_PATH;
    }

    public void setHEAD_PATH(String HEAD_PATH) {
        this.HEAD_PATH = HEAD_PATH;
    }

    /**
     * The bundled zip's name, e.g. "100000.zip".
     */
    public String getPlugin_name() {
        return module_id + ".zip";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluginConfigBean)) {
            return false;
        }
        String other = ((PluginConfigBean) o).module_id;
        return module_id == null ? other == null : module_id.equals(other);
    }

    @Override
    public int hashCode() {
        return module_id == null ? 0 : module_id.hashCode();
    }
}
