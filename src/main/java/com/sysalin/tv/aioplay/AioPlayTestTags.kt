/*
 * Tag strings that tests use to find the AioPlay sign-in fields, the catalog list, the content
 * grid and the episode list.
 */
package com.sysalin.tv.aioplay

object AioPlayTestTags {
    const val USERNAME_INPUT = "aioplay_username_input"
    const val PASSWORD_INPUT = "aioplay_password_input"
    const val CATALOG_LIST = "aioplay_catalog_list"
    const val CONTENT_GRID = "aioplay_content_grid"
    const val EPISODE_LIST = "aioplay_episode_list"
}
