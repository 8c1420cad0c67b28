package gatekeeper

/**
 * 开关
 *
 * name: 名称
 * value: 值
 */
data class GateKeeper(val name: String, val value: Boolean)
