/*
 * Gson TypeToken subclass that captures ServiceList as a full type so JSON responses can be parsed
 * into it; it also keeps a reference to the list fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.ServiceList;

class MyServiceListTypeToken extends TypeToken<ServiceList> {
    final MyServiceListFragment outerFragment;

    MyServiceListTypeToken(MyServiceListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }
}
