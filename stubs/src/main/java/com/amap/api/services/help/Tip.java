// Stand-in for the map SDK's input tip (the map search service can't be had): a place name.
package com.amap.api.services.help;

public class Tip {
    private final String name;

    public Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
