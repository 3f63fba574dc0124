/*
 * Builds and fires a "GetStatistic" DataRequest whose only parameter is the app type, sent under
 * the "app_type" key. The method returns nothing, so any StatisticsResponse is handled by the
 * request itself.
 */
package ru.briteto.android.alibrasdk.services;

import java.util.HashMap;
import java.util.Map;

import ru.briteto.android.alibrasdk.base.DataRequest;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsResponse;

public class AchievementsService {

    public void loadStatistics(String appType) {
        //get request for statistics
        DataRequest<StatisticsResponse> request =
                new DataRequest<>(StatisticsResponse.class, "GetStatistic");

        Map<String, Object> data = new HashMap<>();
        data.put("app_type", appType);
        request.setData(data);

        request.call();
    }
}
