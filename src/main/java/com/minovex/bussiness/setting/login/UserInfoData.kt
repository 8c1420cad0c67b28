/*
 * Holds one user identifier, which the type allows to be null.
 */
package com.minovex.bussiness.setting.login

data class UserInfoData(
   val user_id: String?
)
