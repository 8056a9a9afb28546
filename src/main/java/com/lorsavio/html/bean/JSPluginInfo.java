/*
 * Holds one plugin entry built by JSPluginManager.loadPlugins: its name, handler class name,
 * export details and the BridgeHandler instance created for it.
 */
package com.lorsavio.html.bean;

import com.lorsavio.html.JSPluginManager;

import web.bridge.BridgeHandler;

import java.util.HashMap;

public class JSPluginInfo
{

  public String pluginName;
  public String pluginClass;
  /**
   * Keyed by the export string, which is also each detail's showMethod; setExports replaces the
   * whole map object rather than merging into it.
   */
  public HashMap<String, JSPluginManager.LDJSExportDetail> exports = new HashMap<String, JSPluginManager.LDJSExportDetail>();

  /**
   * Null when the plugin class couldn't be created; this instance is shared by every manager that
   * resolves the plugin.
   */
  public BridgeHandler instance;

  public HashMap<String, JSPluginManager.LDJSExportDetail> getExports() {
    return this.exports;
  }

  public BridgeHandler getInstance() {
    return this.instance;
  }

  public String getPluginClass() {
    return this.pluginClass;
  }

  public String getPluginName() {
    return this.pluginName;
  }

  public void setExports(HashMap<String, JSPluginManager.LDJSExportDetail> exports) {
    this.exports = exports;
  }

  public void setInstance(BridgeHandler instance) {
    this.instance = instance;
  }

  public void setPluginClass(String pluginClass) {
    this.pluginClass = pluginClass;
  }

  public void setPluginName(String pluginName) {
    this.pluginName = pluginName;
  }
}
