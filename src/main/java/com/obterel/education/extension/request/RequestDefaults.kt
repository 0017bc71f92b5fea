package com.obterel.education.extension.request

/**
 * 配置类 [BaseRequest] 的基本配置
 */
object RequestDefaults {
    /**
     * Getter returns a fresh empty lambda on each read.
     */
    inline val DefaultConstructor: BaseRequest.() -> Unit
        get() = { /* do nothing */ }
    inline val DefaultBlock: BaseRequest.() -> Unit
        get() = { /* do nothing */ }
}
