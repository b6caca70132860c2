/*
 * Holds static settings read by Platform: app_id and share_url build share links in share, and
 * app_data is a JSON string that getStartupData hands to script unchanged. The fields are public
 * and non-final, so any code can change them before they are read.
 */
package com.game.platform;

public class PlatformConfig {
    public static int app_id = 0;

    public static String share_url = "http://share.game.example/share.php";

    public static String app_data = "{\"pf\": \"zhangyouwdgq\",\"historyPrefix\": \"zhangyouwdgq\",\"pft\": \"afhw\", \"apiPath1\": \"http://cdn1.game.example/zhtw/cgame/channel/afhw/andr_wdgq.json\",\"apiPath2\": \"http://cdn2.game.example/zhtw/cgame/channel/afhw/andr_wdgq.json\",\"apiPath3\": \"http://203.0.113.5/zhtw/cgame/channel/afhw/andr_wdgq.json\", \"apiPathNum\" : 3, \"login_by_sdk\" : true,\"DEBUG\": false,\"showChangeAccount\": false,\"showKeFu\": false,\"isObbExt\": true}";
}
