// Stand-in for the map SDK's input tips listener (the map search service can't be had):
// onTips(tips, code) gets the tips, code 0 for success.
package com.amap.api.services.help;

import java.util.List;

public interface InputTipsListener {
    void onTips(List<Tip> tips, int code);
}
