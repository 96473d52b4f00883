/*
 * Not a BaseView; one callback hands over bank data as an array, a list, a grouped map and index
 * lookups.
 */
package com.zalteria.xcleaner.view;

import java.util.List;
import java.util.Map;

public interface RoomDataView {

    void onBankDataLoaded(String[] array,List<String> list, Map<String, List<String>> map,
                      List<Integer> indexList, Map<String, Integer> indexMap);
}
