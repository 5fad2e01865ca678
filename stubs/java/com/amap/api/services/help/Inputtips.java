/*
 * Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK (com.amap.api:search),
 * whose input tips need AMap's servers. The app only implements its listener interface and never
 * requests tips, so nothing else is here.
 */
package com.amap.api.services.help;

import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
