/*
 * String tags under which RxBus events are posted and subscribed, plus small integer result codes
 * that some events carry. JsBridge's @Subscribe handlers match on these tags, so the side that
 * posts an event and the handler that receives it must use the same constant.
 */
package app.bridge;

/**
 * 全局事件名
 */
public class EventNames {

    public static final String AD_VIDEO_REWARD_EVENT = "AD_VIDEO_REWARD";
    public static final String AD_VIDEO_LOAD_EVENT = "AD_VIDEO_LOAD";
    public static final String AD_INTERACTION_SHOW_EVENT = "AD_INTERACTION_SHOW";
    public static final String AD_BANNER_SHOW_EVENT = "AD_BANNER_SHOW";
    public static final String GAME_LOAD_EVENT = "GAME_LOAD";
    public static final String GAME_LOAD_CONFIG_EVENT = "GAME_LOAD_CONFIG";
    public static final String GAME_LOAD_ERROR_EVENT = "GAME_LOAD_ERROR";
    public static final String DOWNLOAD_PROGRESS_EVENT = "DOWNLOAD_PROGRESS";
    public static final String DOWNLOAD_STATUS_EVENT = "DOWNLOAD_STATUS";
    public static final String EXIT_LOADING_EVENT = "EXIT_LOADING";

    /**
     * JsBridge compares the Integer carried by AD_VIDEO_LOAD events with CODE_SUCCESS to decide
     * whether to show the loaded reward video.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    // 权限申请成功
    public static final String PERMISSION_SUCCESS_EVENT = "PERMISSION_SUCCESS";
    // 权限申请失败
    public static final String PERMISSION_FAILED_EVENT = "PERMISSION_FAILED";
    // 微信登录回调事件
    public static final String LOGIN_CALLBACK_EVENT = "LOGIN_CALLBACK";
    public static final String SHARE_CALLBACK_EVENT = "SHARE_CALLBACK";


}
