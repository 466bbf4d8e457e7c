/*
 * Keeps each region name, as it appears in an address line, with its region code; the
 * LinkedHashMap holds insertion order, so getKeyName gives the names in the order the constructor
 * puts them.
 */
package com.cydenex.weatheralarm;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The 17 top-level regions as an address line writes them without spaces, each to its
 * administrative region code. No name is contained in another, so the order of the keys only
 * fixes which is tried first.
 */
public class AddressMap {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public AddressMap(){
        map.put("서울특별시", "1100000000");
        map.put("부산광역시", "2600000000");
        map.put("대구광역시", "2700000000");
        map.put("인천광역시", "2800000000");
        map.put("광주광역시", "2900000000");
        map.put("대전광역시", "3000000000");
        map.put("울산광역시", "3100000000");
        map.put("세종특별자치시", "3611000000");
        map.put("경기도", "4100000000");
        map.put("충청북도", "4300000000");
        map.put("충청남도", "4400000000");
        map.put("전라남도", "4600000000");
        map.put("경상북도", "4700000000");
        map.put("경상남도", "4800000000");
        map.put("제주특별자치도", "5000000000");
        map.put("강원특별자치도", "5100000000");
        map.put("전북특별자치도", "5200000000");
    }

    /**
     * This is the map's live key view, so removing a name from the set also removes its entry.
     */
    public Set<String> getKeyName(){
        return map.keySet();
    }

    /**
     * Returns null for any string that is not exactly one of the keys, such as a name with spaces
     * or a district.
     */
    public String getAddress(String key){
        return map.get(key);
    }
}
