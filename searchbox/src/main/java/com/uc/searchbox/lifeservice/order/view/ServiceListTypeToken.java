/*
 * Gives Gson the ServiceList type through a TypeToken subclass, which CacheLoadTask uses to parse
 * cached JSON; the loader reference is only stored.
 */
package com.uc.searchbox.lifeservice.order.view;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.ServiceList;

class ServiceListTypeToken extends TypeToken<ServiceList> {
    final CacheLoadTask loader;

    ServiceListTypeToken(CacheLoadTask loader) {
        this.loader = loader;
    }
}
