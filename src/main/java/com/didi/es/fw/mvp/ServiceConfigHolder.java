/*
 * At construction, looks up the ServiceConfig for the given key and keeps it in serviceConfig for
 * subclasses. An empty key leaves serviceConfig null, and no lookup happens after construction.
 */
package com.didi.es.fw.mvp;

import android.content.Context;

import com.didi.es.psngr.esbase.config.service.ServiceConfig;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class ServiceConfigHolder {

  protected Context context;

  protected String configKey;

  protected ServiceConfig serviceConfig;

  public ServiceConfigHolder(Context context, String configKey) {
    this.context = context;
    this.configKey = configKey;
    getVersion();
  }

  private void getVersion() {
    if (!StringUtils2.isEmpty(configKey)) {
      serviceConfig = ServiceConfig.getInstance(context, configKey);
    }
  }
}
