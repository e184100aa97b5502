package P7

import yo.lib.mp.model.YoModel

enum class StoreType {
    PLAY_STORE, BETA, RUSTORE, APPBAZAR, HUAWEI
}

object StoreConfig {
    /** The store this build is for. */
    var store = StoreType.PLAY_STORE

    /** A build for a Russian store, or a user from Russia. */
    fun isRussia(): Boolean = store == StoreType.RUSTORE || store == StoreType.APPBAZAR || isRussiaStrict()

    /** The user's origin is Russia. */
    fun isRussiaStrict(): Boolean = YoModel.licenseManager.userOrigin == "RU"
}
