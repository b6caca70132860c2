/*
 * Singleton wrapper for the paged recommended-game list. getRecommendGames converts page and count
 * through the inherited pagedParams and hands the map to NetRequest.
 */
package com.zenvono.commonapi.recommend;

import android.content.Context;

import com.zenvono.commonapi.PageParams;
import com.zenvono.commonapi.net.NetRequest;
import com.zenvono.commonapi.net.RequestCallback;

public class RecommendApi extends PageParams {
    private static RecommendApi instance = new RecommendApi();

    public static RecommendApi getInstance() {
        return instance;
    }

    public void getRecommendGames(Context context, int page, int count, RequestCallback<String> callback) {
        NetRequest.requestData(context, "msa/v4/recommend_game_list", pagedParams(page, count), callback);
    }
}
